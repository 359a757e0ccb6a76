package com.talrivan.action.fragments;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrivan.action.R;
import com.talrivan.action.activities.DramasDetailsActivity;
import com.talrivan.action.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.action.adapters.CommonAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseSwipeRefreshFragment;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.dialog.ActionDialog;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.view.MyCreateDramaListAdapter;

import java.util.List;

import org.json.JSONArray;

public class MyCommitDramaFragment extends
		BaseSwipeRefreshFragment<DramaVo> {

	public int userId;
	
	@Override
	protected List<DramaVo> getDatas(Object data) {
		JSONArray array =(JSONArray)data;
		readUnreadDrama();

		return parseList(array, new DramaVo());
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
	public void onItemClick(int position, final DramaVo data) {
		if(userId != 0){
			Intent intent = new Intent(getContext(),DramasDetailsActivity.class);
			intent.putExtra("actionId", data.getId());
			startActivity(intent);
			return;
		}
		
		if(data.getStatus() == 2){
			new ActionDialog(getContext()).setBigTitle(R.string.check_failed_reason)
			.setContentRes(data.getVerifytext())
			.setCancelClickListener(R.string.close, new OnClickListener() {
				@Override
				public void onClick(View paramView) {

				}
			}).setOkClickListener(R.string.re_edit, new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					toEditDrama(data);
				}
			});
		}else if(data.getStatus() == 0){
			new ActionChooseDialog(getContext()).setCanceledOnTouchOutside(true)
			.setCancelable(true).setTitle(R.string.operate).
			addItem(R.string.re_edit, new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					toEditDrama(data);
				}
			}).addItem(R.string.close, new OnClickListener() {
				@Override
				public void onClick(View paramView) {

				}
			},true);
		}else if(data.getStatus() == 1){
			new ActionChooseDialog(getContext()).setCanceledOnTouchOutside(true)
			.setCancelable(true).setTitle(R.string.operate).
			addItem(R.string.re_edit, new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					toEditDrama(data);
				}
			}).addItem(R.string.close, new OnClickListener() {
				@Override
				public void onClick(View paramView) {
				}
			},true);
		}
	}

	private void toEditDrama(DramaVo data) {
		Intent intent = new Intent(getContext(),DramaCreateActivity.class);
		intent.putExtra("param_drama_before", data);
		getContext().startActivity(intent);
	}

	@Override
	protected int setEmptyImage() {
		return ActionUtils.getCommonEmptyBg();
	}

	@Override
	protected String getEmptyTip() {
		if(isAdded())
			return getString(R.string.no_creat_drama);
		return "你还没有创建剧本";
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
		ActionApi.readUnreadUgcMessage(1, new AsynHttpHandler() {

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
	public void onClick(View paramView) {
	}
}
