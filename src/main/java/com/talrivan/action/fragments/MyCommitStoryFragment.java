package com.talrivan.action.fragments;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrivan.action.R;
import com.talrivan.action.activities.AddStoryActivity;
import com.talrivan.action.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.models.StoryUIModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.dialog.ActionDialog;

import java.util.List;

import org.json.JSONArray;

public class MyCommitStoryFragment extends
		AllStoryFragment {

	public int userId;

	@Override
	protected void requestData() {
		ActionApi.ugcDevotedActionplays(userId, mHandler);
	}

	@Override
	protected List<StoryUIModel> getDatas(Object data) {
		JSONArray array = (JSONArray) data;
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(userId  != 0)
			return;
		if(isVisibleToUser){
			readUnreadDrama();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void readUnreadDrama() {
		ActionApi.readUnreadUgcMessage(2, new AsynHttpHandler() {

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
	public void onItemClick(int position, final StoryUIModel item) {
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
					toEditStory(item);
				}
			});
		}else if(item.getStatus() == 0 || item.getStatus() == 1){
			new ActionChooseDialog(getContext()).setCanceledOnTouchOutside(true)
			.setCancelable(true).setTitle(R.string.operate).
			addItem(R.string.re_edit, new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					toEditStory(item);
				}
			}).addItem(R.string.close, new OnClickListener() {
				@Override
				public void onClick(View paramView) {
				}
			},true);
		}
	}

	private void toEditStory(StoryUIModel item) {
		Intent intent = new Intent(getContext(),AddStoryActivity.class);
		intent.putExtra("actionId", item.getActionid());
		intent.putExtra("id", item.getActionplayid());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("content", item.getContent());
		intent.putExtra("tags", item.getTags());
		intent.putExtra("roleId1", item.getRole1());
		intent.putExtra("roleId2", item.getRole2());
		getContext().startActivity(intent);
	}

	@Override
	protected String getEmptyTip() {
		return "你还没有创建剧情";
	}
}
