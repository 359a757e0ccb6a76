/*
 * Shows one drama's details inside DramasDetailsActivity: a description, a horizontal strip of
 * roles and a list of stories, placed as header rows above the base class's list. It reads its
 * data from the host activity's dramaDetailModel and actionId rather than holding its own copy, so
 * refreshUi only works once that model exists; it runs from initView or is called again later.
 * Stories arrive asynchronously from DramaDetailPresenter and update the count when they land. The
 * header rows and the add button open the role, story and add-story screens, passing along the
 * drama id and role list.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.AddStoryActivity;
import com.talrivan.newaction.activities.AllRoleActivity;
import com.talrivan.newaction.activities.AllStoryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.base.BaseNotListSwipeFragment;
import com.talrivan.newaction.dialog.CantEditDramaDialog;
import com.talrivan.newaction.dramadetail.presenter.DramaDetailPresenter;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.adapters.RoleListItemAdapter;
import com.talrivan.newaction.legacy.adapters.StoryListAdapter;
import com.talrivan.newaction.legacy.listener.OnStoryListItemClickListener;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.DramaDetailModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;

import java.util.ArrayList;
import java.util.List;

import observablescrollview.ObservableScrollViewCallbacks;

public class DramaDetailFragment extends BaseNotListSwipeFragment implements View.OnClickListener{
	private LinearLayout all_story_item,all_role_item;
	private LinearLayout add_story;
	protected ListView story_list;
	public RecyclerView rolesList;
	protected StoryListAdapter storyListAdapter;
	protected ActorChooseAdapter actorChooseAdapter;
	private View header;
	private View emptyHeader;//顶部留白的区域
	private TextView drama_desc;
	private TextView roleCount;
	private TextView story_count;
	private int actionid = 0;
	/**
	 * Every role item gets a left margin, and only the last entry of actorModels also gets a right
	 * margin. For example, with three roles plus the appended entry, positions 0 to 2 get left
	 * only and position 3 gets both. While actorModels is empty or null, every item gets left
	 * only.
	 */
	RecyclerView.ItemDecoration roleDivider = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int margin = (int) getContext().getResources().getDimension(R.dimen.space_m);
			if (actorModels != null && actorModels.size() > 0) {
				int position = parent.getChildAdapterPosition(view);
				if (position == actorModels.size() - 1) {
					outRect.left = margin;
					outRect.right = margin;
				} else {
					outRect.left = margin;
					outRect.right = 0;
				}
			} else {
				outRect.left = margin;
				outRect.right = 0;
			}
		}
	};

	/**
	 * Rebuilds the role strip, counts, description and story list from the host's model. It can
	 * run more than once, so each step is written to be repeatable.
	 */
	public void refreshUi() {
		if (isAdded()) {
			DramasDetailsActivity dramasDetailsActivity = (DramasDetailsActivity) getActivity();
			actionid =dramasDetailsActivity.actionId;
			actorModels = new ArrayList<>(((DramasDetailsActivity) getActivity()).dramaDetailModel.getRoles());
			actorChooseAdapter.addItemList(actorModels);
			// An entry with id -1 is appended after the real roles and is passed on to
			// RoleListItemAdapter. The contains check keeps it from being added twice.
			ActorModel actorModel = new ActorModel();
			actorModel.setId(-1);
			if (!actorModels.contains(actorModel)) {
				actorModels.add(actorModel);
			}
			// RecyclerView stacks decorations, so adding roleDivider again without removing it
			// first would double every margin.
			rolesList.removeItemDecoration(roleDivider);
			rolesList.addItemDecoration(roleDivider);
			rolesList.setAdapter(new RoleListItemAdapter(getContext(), actorModels, actionid,dramasDetailsActivity.dramaDetailModel.getDrama_name(),dramasDetailsActivity.dramaDetailModel.cantAddRoleAndStory()));
			refreshStoryList();
			drama_desc.setText(((DramasDetailsActivity) getActivity()).dramaDetailModel.getDrama_desc());
			// Counts only the model's real roles, so the appended id -1 entry is not included.
			roleCount.setText(getString(R.string.actor,""+((DramasDetailsActivity) getActivity()).dramaDetailModel.getRoles().size()));
			// Set from the adapter's current count before the asynchronous story load finishes;
			// onSuccess sets it again afterwards.
			story_count.setText(getString(R.string.drama_item,storyListAdapter.getCount()+""));
			DramaDetailModel item = dramasDetailsActivity.dramaDetailModel;
			if (item != null) {
				story_list.setOnItemClickListener(new OnStoryListItemClickListener(getActivity(), actionid, item.getDrama_name(), item.getBg_icon(), item.getDrama_desc()));
			}
		}
	}

	/**
	 * Puts a row with id -1 at the top of the story adapter without redrawing, then asks the
	 * presenter for the stories of actionid and appends them when they arrive.
	 */
	private void refreshStoryList() {
		if (isAdded()) {
			StoryUIModel title = new StoryUIModel();
			title.setId(-1);
			title.setActionplayid(-1);
			storyListAdapter.addItemNoRefresh(title);
			DramasDetailsActivity dramasDetailsActivity = (DramasDetailsActivity) getActivity();
			DramaDetailPresenter dramaDetailPresenter = new DramaDetailPresenter(dramasDetailsActivity);
			dramaDetailPresenter.getStoryListByPlayId(actionid, new DramaDetailPresenter.OnStoryListListener() {
				@Override
				public void onSuccess(List<StoryBaseModel> stories) {
					// The callback can arrive after the fragment has left its activity, where
					// getString throws; the catch prints and drops such errors instead of
					// crashing.
					try {
						storyListAdapter.addItemList(transformToUIModels(stories));
						story_count.setText(getString(R.string.drama_item,storyListAdapter.getCount()+""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	@Override
	public void addHeaderView() {

	}

	@Override
	protected void requestData() {
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_drama_detail;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Both headers are added before setAdapter, which older ListView versions require.
		emptyHeader = LayoutInflater.from(getActivity()).inflate(R.layout.empty_header,null);
		header = LayoutInflater.from(getActivity()).inflate(R.layout.drama_detail_header,null);
		// This local adapter only backs the base list view under the headers. The field of the
		// same name is created separately below with a different item layout.
		ActorChooseAdapter actorChooseAdapter = new ActorChooseAdapter(getActivity(),R.layout.item_category_text);
		listview.addHeaderView(emptyHeader);
		listview.addHeaderView(header);
		listview.setAdapter(actorChooseAdapter);
		// The host activity must implement ObservableScrollViewCallbacks, or this cast throws.
		listview.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
		all_role_item = (LinearLayout) header.findViewById(R.id.all_role_layout);
		all_story_item = (LinearLayout) header.findViewById(R.id.all_story_item);
		drama_desc = (TextView) header.findViewById(R.id.drama_desc);
		roleCount = (TextView) header.findViewById(R.id.role_count);
		story_count = (TextView) header.findViewById(R.id.story_count);
		all_role_item.setOnClickListener(this);
		all_story_item.setOnClickListener(this);
		rolesList = header.findViewById(R.id.roleList);
		rolesList.addItemDecoration(roleDivider);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rolesList.setLayoutManager(layoutManager);
		story_list = (ListView) header.findViewById(R.id.story_list);
		this.actorChooseAdapter = new ActorChooseAdapter(getActivity(),R.layout.actor_choose_item);
		storyListAdapter = new StoryListAdapter(getActivity(),R.layout.story_list_item);
		story_list.setAdapter(storyListAdapter);
		add_story = (LinearLayout) view.findViewById(R.id.add_story);
		add_story.setOnClickListener(this);
		// 剧本详情先于本页到达时，这里补上显示
		if (((DramasDetailsActivity) getActivity()).dramaDetailModel != null) {
			refreshUi();
		}
	}

	/**
	 * Keeps the list aligned with the host's scroll offset. While row 0 is visible, scrollH 120
	 * places row 0's top 120 pixels above the list top. Otherwise, any scrollH below float_height
	 * snaps the list back to the first row.
	 */
	@Override
	public void setScrollY(final int scrollH) {
		int floatH = (int) getResources().getDimension(R.dimen.float_height);
		if (listview.getFirstVisiblePosition() == 0) {
			listview.setSelectionFromTop(0, -scrollH);
		} else if (scrollH < floatH) {
			listview.setSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Opens the full role list only once the drama model has loaded.
		if (id == R.id.all_role_layout) {
			if (isAdded()) {
				DramaDetailModel item = ((DramasDetailsActivity) getActivity()).dramaDetailModel;
				if (item != null) {
					Intent intent = new Intent(getActivity(), AllRoleActivity.class);
					intent.putExtra("roleList", actorModels);
					intent.putExtra("actionId", actionid);
					intent.putExtra("actionName", item.getDrama_name());
					intent.putExtra("cantadd",item.cantAddRoleAndStory());
					startActivity(intent);
				}
			}
		} else if (id == R.id.all_story_item) {
			Intent intent = new Intent(getActivity(), AllStoryActivity.class);
			intent.putExtra("actionId",actionid);
			intent.putExtra("roles",actorModels);
			if (isAdded()) {
				DramaDetailModel item = ((DramasDetailsActivity) getActivity()).dramaDetailModel;
				if (item != null) {
					intent.putExtra("actionName", item.getDrama_name());
					intent.putExtra("bg_icon", item.getBg_icon());
					intent.putExtra("desc", item.getDrama_desc());
					intent.putExtra("cantadd",item.cantAddRoleAndStory());
				}
			}
			startActivity(intent);
		} else if (id == R.id.add_story) {
			if (isAdded() && ((DramasDetailsActivity)getActivity()).dramaDetailModel == null) {
				return;
			}
			if (isAdded() && ((DramasDetailsActivity)getActivity()).dramaDetailModel.cantAddRoleAndStory()) {
				CantEditDramaDialog.showDialog(getActivity());
				return;
			}
			Intent to_add = new Intent(getActivity(),AddStoryActivity.class);
			to_add.putExtra("actionId",actionid);
			to_add.putExtra("roleList",actorModels);
			startActivity(to_add);
		}
	}
}
