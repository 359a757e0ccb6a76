package com.talrivan.newaction.legacy.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.view.MyCreateDramaListAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.util.List;

import org.json.JSONArray;

public class MyCommitDramaFragment extends BaseSwipeRefreshFragment<DramaVo> {
    public int userId;


    @Override
    protected List<DramaVo> loadDataFromJsonObjectOrJsonArray(Object object) {
        JSONArray jsonArray = (JSONArray) object;
        readUnreadDrama();
        return parseList(jsonArray, new DramaVo());
    }



    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(int position, DramaVo data) {


        if (userId != 0) {// 查看ta人
            Intent intent = new Intent(getContext(), DramasDetailsActivity.class);
            intent.putExtra("actionId", data.getId());
            startActivity(intent);
        } else {//查看自己
            if (data.getStatus() == 2) {// 审核失败
                new ActionDialog(getContext()).setBigTitle(R.string.check_failed_reason)
                        .setContentRes(data.getVerifytext())
                        .setCancelClickListener(R.string.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setOkClickListener(R.string.re_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                toEditDrama(data);
                            }
                        });
            } else if (data.getStatus() == 0
                    || data.getStatus() == 1) {// 审核中，审核成功
                new ActionChooseDialog(getContext())
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true)
                        .setTitle(R.string.operate)
                        .addItem(R.string.re_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                toEditDrama(data);
                            }
                        })
                        .addItem(R.string.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, true);
            }
        }

    }

    private void toEditDrama(DramaVo data) {
        Intent intent = new Intent(getContext(), DramaCreateActivity.class);
        intent.putExtra("param_drama_before", data);
        getContext().startActivity(intent);
    }

    @Override
    public CommonAdapter<DramaVo> getAdapter() {
        return new MyCreateDramaListAdapter(getActivity(), R.layout.item_my_create_drama_list);
    }

    @Override
    protected void requestData() {
        ActionApi.ugcdevotedactions(userId, mHandler);
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        return isAdded() ? getString(R.string.no_creat_drama) : "你还没有创建剧本";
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
        ActionApi.readUnreadUgcMessage(1, new ActionRequestCallback() {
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
}
