package com.talrivan.newaction.legacy.fragments;

import android.content.Context;
import android.content.Intent;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.AddStoryActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.util.List;

import org.json.JSONArray;

public class MyCommitStoryFragment extends AllStoryFragment {
    public int userId;

    @Override
    protected void requestData() {
        ActionApi.ugcDevotedActionplays(userId, mHandler);
    }

    @Override
    protected List<StoryUIModel> loadDataFromJsonObjectOrJsonArray(Object object) {
        JSONArray array = (JSONArray) object;
        return parseList(array, new StoryUIModel());
    }


    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        return "你还没有创建剧情";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (this.userId != 0) {
            return;
        }
        if (isVisibleToUser) {
            readUnreadDrama();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void readUnreadDrama() {
        ActionApi.readUnreadUgcMessage(2, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                readUnreadSuccess();
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    private void readUnreadSuccess() {
        Context context = getContext();
        if (context instanceof MyCommitRoleAndStoryActivity) {
            MyCommitRoleAndStoryActivity activity = (MyCommitRoleAndStoryActivity) context;
            activity.loadUnreadCount();
        }
    }


    @Override
    public void onItemClick(int position, final StoryUIModel item) {
        if (userId != 0) {
            return;
        }

        if (item.getStatus() == 2) {// 审核失败
            new ActionDialog(getContext()).setBigTitle(R.string.check_failed_reason).setContentRes(item.getVerifytext())
                    .setCancelClickListener(R.string.close, v -> {

                    })
                    .setOkClickListener(R.string.re_edit, v -> {

                        toEditStory(item);

                    });
        } else if (item.getStatus() == 0 || item.getStatus() == 1) {// 审核中，审核成功
            new ActionChooseDialog(getContext())
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setTitle(R.string.operate)
                    .addItem(R.string.re_edit, v -> {

                        toEditStory(item);
                    })
                    .addItem(R.string.close, v -> {

                    }, true);
        }
    }

    private void toEditStory(StoryUIModel item) {
        Intent intent = new Intent(getContext(), AddStoryActivity.class);
        intent.putExtra("actionId", item.getActionid());
        intent.putExtra("id", item.getActionplayid());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("content", item.getContent());
        intent.putExtra("tags", item.getTags());
        intent.putExtra("roleId1", item.getRole1());
        intent.putExtra("roleId2", item.getRole2());
        getContext().startActivity(intent);
    }


}
