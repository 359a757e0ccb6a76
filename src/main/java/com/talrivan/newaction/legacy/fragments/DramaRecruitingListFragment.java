/*
 * Shows the recruiting plays for one action as a list, loaded page by page through
 * ActionApi.getActionUserPlays, with results delivered to mHandler and parsed by the base class
 * into RecruitModel rows. A tap routes either to the actor-choosing screen or to the play detail,
 * depending on the open role and on whether the viewer posted the play. A long press on the
 * viewer's own play offers cancel or delete; the row is removed locally and the server is told.
 * Vertical scrolling is tied to the hosting activity. The header count doubles as the state of the
 * empty placeholder.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionDetailActivity;
import com.talrivan.newaction.activities.ActorMeChooseActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.RecruitAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.ArrayList;
import java.util.List;

import observablescrollview.ObservableScrollViewCallbacks;

import org.json.JSONArray;

/**
 * 可接列表
 */
public class DramaRecruitingListFragment extends BaseSwipeRefreshFragment<RecruitModel> {

	/**
	 * Set by the creator before the first request; it is the action id sent to getActionUserPlays.
	 */
	public int actionId;
	private View emptyview;

	@Override
	protected int setContentView() {
		return R.layout.drama_list_recruiting;
	}

	@Override
	protected void addHeaderView() {
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.empty_header,null,false);
		mListView.addHeaderView(header);
		// The host activity must implement ObservableScrollViewCallbacks, or this cast throws
		// ClassCastException.
		mListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
		super.addHeaderView();
	}

	@Override
	protected List<RecruitModel> loadDataFromJsonObjectOrJsonArray(Object o) {
		// A detached fragment has no context for inflating views, so it yields an empty list.
		if (getActivity()== null){
			return new ArrayList<>();
		}
		JSONArray args = (JSONArray) o;
		// A result of zero to two items gets an extra empty footer, skipped when the list already
		// holds two footers.
		if (args.length() <= 2) {
			View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty, null);
			if (mListView.getFooterViewsCount() != 2) {
				mListView.addFooterView(footer);
			}
		}
		return parseList(args, new RecruitModel());
	}

	@Override
	public CommonAdapter<RecruitModel> getAdapter() {
		return new RecruitAdapter(getActivity(),R.layout.recruit_item);
	}

	@Override
	public void requestData() {
		currentCategory = 0;
		ActionApi.getActionUserPlays(mCurrentPage, actionId, mHandler);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(int position, RecruitModel data) {
		MineModel myinfo = ActionUserInfoDb.getInstance().getMineModel();
		// Stays 0 when no user info is stored, so the viewer is never taken for the poster.
		int mineid = 0;
		if (myinfo != null) {
			mineid = myinfo.getUserId();
		}

		// Example: role2Id -1 and a poster other than the viewer opens the chooser, with player1
		// passed as the opponent. Any other case opens the detail screen, with me_post added when
		// the viewer is player1.
		if (data.getRole2Id() == -1 && mineid != data.getPlayer1Id()) {
			Intent intent = new Intent(getActivity(), ActorMeChooseActivity.class);
			intent.putExtra("actionId", data.getActionId());
			intent.putExtra("oppRoleId", data.getRole1Id());
			intent.putExtra("oppRoleName", data.getActorL());
			intent.putExtra("oppRoleAvatar", data.getAvatorL());
			intent.putExtra("opPlayerId", data.getPlayer1Id());
			intent.putExtra("oppPlayerName", data.getNicknameL());
			intent.putExtra("oppPlayerAvatar", data.getPlayer1Avatar());
			intent.putExtra("oppPlayerGender",data.getPlayer1_gender());
			intent.putExtra("userplayid",data.getPlayId());
			intent.putExtra("player1_isvip",data.isPlayer1_isvip());
			intent.putExtra("player2_isvip",data.isPlayer2_isvip());
			intent.putExtra("recruit",data);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
			if (mineid == data.getPlayer1Id()) {
				intent.putExtra("me_post", true);
			}
			intent.putExtra("restore",true);
			intent.putExtra("data",data);
			intent.putExtra("playId",data.getPlayId());
			startActivity(intent);
		}
	}

	@Override
	public void setScrollY(final int scrollH) {
		int floatH = (int) getResources().getDimension(R.dimen.float_height);
		// With the first row visible, row 0 is shifted up by scrollH (e.g. 100 gives a -100
		// offset) to follow the host's scroll. Otherwise it only snaps to the top while scrollH is
		// below float_height.
		if (mListView.getFirstVisiblePosition() == 0) {
			mListView.setSelectionFromTop(0, -scrollH);

		} else if (scrollH < floatH) {
			mListView.setSelection(0);
		}
	}

	@Override
	protected boolean setTextVisible() {
		return false;
	}

	@Override
	protected int getMaxDataSize() {
		return ActionConstant.COMMON_PAGE_SIZE;
	}

	@Override
	protected void setupListView() {
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		needFootView = true;
		// Pull-to-refresh is turned off here, before super runs, so the base setup sees these
		// settings.
		swipeRefreshLayout.setEnabled(false);
		mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
		super.setupListView();
	}

	@Override
	protected int setEmptyImage() {
		return R.drawable.bg_empty_recuite;
	}

	@Override
	protected void onItemLongClick(int position, final RecruitModel data) {
		// Only the poster gets a menu. Status 0 offers cancel via quitCreateSole, and any other
		// status offers delete via hidemeuserplay. Both remove the row before the request returns.
		if (data.getPlayer1Id()== ActionUserInfoDb.getInstance().getUserId()){
			if (data.getStatus()==0) {
				new ActionChooseDialog(getActivity()).setTitle(R.string.operate).addItem(R.string.cancel_recruit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAdapter.removeItem(data);
						ActionApi.quitCreateSole(data.getPlayId(), mHandler);
					}
				}, true);
			}else {
				new ActionChooseDialog(getActivity()).setTitle(R.string.operate).addItem(R.string.delete_ac, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAdapter.removeItem(data);
						ActionApi.hidemeuserplay(data.getPlayId(), mHandler);
					}
				}, true);
			}
		}
	}

	@Override
	protected void addEmptyFooterForMine() {
		if (getActivity() == null){
			return;
		}
		emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer,null);
		// The placeholder is inserted only while the blank header is the sole header. A count of 2
		// is what removeEmptyHeader treats as the placeholder being present.
		if (mListView.getHeaderViewsCount() == 1) {
			mListView.addHeaderView(emptyview);
		}
	}

	@Override
	protected void removeEmptyHeader() {
		if (mListView.getHeaderViewsCount() == 2) {
			mListView.removeHeaderView(emptyview);
		}
	}
}
