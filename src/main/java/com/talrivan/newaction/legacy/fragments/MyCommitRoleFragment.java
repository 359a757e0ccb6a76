package com.talrivan.newaction.legacy.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.AddRoleActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

public class MyCommitRoleFragment extends AllRoleFragment {

    public int userId;


    @Override
    protected void requestData() {
        ActionApi.ugcDevotedRoles(userId, mHandler);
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
        return isAdded() ? getString(R.string.no_creat_role) : "你还没有创建角色";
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
        ActionApi.readUnreadUgcMessage(3, new ActionRequestCallback() {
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
    public void onItemClick(int position, final ActorModel item) {

        if (userId != 0) {
            return;
        }
        if (item.getStatus() == 2) {// 审核失败
            new ActionDialog(getContext()).setBigTitle(R.string.check_failed_reason)
                    .setContentRes(item.getVerifytext())
                    .setCancelClickListener(R.string.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setOkClickListener(R.string.re_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            toEditRole(item);
                        }
                    });
        } else if (item.getStatus() == 0
                || item.getStatus() == 1) {// 审核中，审核成功
            new ActionChooseDialog(getContext())
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setTitle(R.string.operate)
                    .addItem(R.string.re_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            toEditRole(item);
                        }
                    })
                    .addItem(R.string.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, true);
        }
    }

    private void toEditRole(ActorModel item) {
        Intent intent = new Intent(getContext(), AddRoleActivity.class);
        intent.putExtra("sName", item.getActionname());
        intent.putExtra("roleName", item.getName());
        intent.putExtra("avatarUrl", item.getAvatar());
        intent.putExtra("gender", item.getGender());
        intent.putExtra("id", item.getId());
        getContext().startActivity(intent);
    }
}
