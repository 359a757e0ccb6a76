package com.talrivan.action.fragments;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrivan.action.R;
import com.talrivan.action.activities.AddRoleActivity;
import com.talrivan.action.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.dialog.ActionDialog;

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
		if(isAdded())
			return getString(R.string.no_creat_role);
		return "你还没有创建角色";
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(userId  != 0)
			return;
		if(isVisibleToUser){
			readUnreadDrama();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void readUnreadDrama() {
		ActionApi.readUnreadUgcMessage(3, new AsynHttpHandler() {

			@Override
			public void onSuccess() {
				readUnreadSuccess();
			}

			@Override
			public void onFailure(int code) {

			}
		});
	}

	private void readUnreadSuccess() {
		if(getContext() instanceof MyCommitRoleAndStoryActivity){
			((MyCommitRoleAndStoryActivity) getContext()).loadUnreadCount();
		}
	}

	@Override
	public void onItemClick(int position, final ActorModel item) {
		if(userId  != 0)
			return;
		if(item.getStatus() == 2){
			new ActionDialog(getContext()).setBigTitle(R.string.check_failed_reason)
			.setContentRes(item.getVerifytext())
			.setCancelClickListener(R.string.close, new OnClickListener() {
				@Override
				public void onClick(View paramView) {

				}
			}).setOkClickListener(R.string.re_edit, new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					toEditRole(item);
				}
			});
		}else if(item.getStatus() == 0 || item.getStatus() == 1){
			new ActionChooseDialog(getContext()).setCanceledOnTouchOutside(true)
			.setCancelable(true).setTitle(R.string.operate).
			addItem(R.string.re_edit, new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					toEditRole(item);
				}
			}).addItem(R.string.close, new OnClickListener() {
				@Override
				public void onClick(View paramView) {
				}
			},true);
		} 
	}

	private void toEditRole(ActorModel item) {
		Intent intent = new Intent(getContext(),AddRoleActivity.class);
		intent.putExtra("sName", item.getActionname());
		intent.putExtra("roleName", item.getName());
		intent.putExtra("avatarUrl", item.getAvatar());
		intent.putExtra("gender", item.getGender());
		intent.putExtra("id", item.getId());
		getContext().startActivity(intent);
	}
}
