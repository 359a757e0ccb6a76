/*
 * One page of the drama library: the endpoint is chosen by cateGoryId, and the response arrives
 * either as a bare array or as an object holding "actions". The parsed ActionChooseModel items are
 * paired two per row for DramaListAdapter. The user id comes from the host DramaLibraryActivity,
 * and the empty tip and image are page-specific.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.DramaListAdapter;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.DoubleActionChooseModel;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧本界面
 */
public class DramasLibraryFragment extends BaseSwipeRefreshFragment<DoubleActionChooseModel> {

	/**
	 * Set by DramasLibFragment before use. 0 loads hot actions, 99 loads the user's liked actions,
	 * and any other value is a category id.
	 */
	public int cateGoryId = 0;
	@Override
	protected List<DoubleActionChooseModel> loadDataFromJsonObjectOrJsonArray(Object o) {
		JSONArray args = null;
		if (o instanceof JSONArray) {
			args = (JSONArray) o;
		} else {
			JSONObject jsonObject = (JSONObject) o;
			try {
				// Without "actions" the exception is only printed, and args stays null when passed
				// to parseList.
				args = jsonObject.getJSONArray("actions");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		List<DoubleActionChooseModel> list = new ArrayList<>();
		List<ActionChooseModel> singleList = parseList(args, new ActionChooseModel());
		// Example: 5 items give rows (0,1), (2,3) and (4), with the last row's model2 never set.
		for (int i = 0; i < singleList.size(); i += 2) {
			DoubleActionChooseModel actionChooseModel = new DoubleActionChooseModel();
			ActionChooseModel singleModel = singleList.get(i);
			actionChooseModel.setModel1(singleModel);
			if ((i + 1) < singleList.size()) {
				ActionChooseModel singleModel2 = singleList.get(i + 1);
				actionChooseModel.setModel2(singleModel2);
			}
			list.add(actionChooseModel);
		}
		return list;
	}

	@Override
	public CommonAdapter<DoubleActionChooseModel> getAdapter() {
		return new DramaListAdapter(getActivity(),R.layout.dramas_list_item);
	}

	@Override
	protected void requestData() {
		if (cateGoryId == 0) {
			ActionApi.getHotActions(mHandler);
		} else if (cateGoryId == 99) { //user like
			// The like tab asks for page 1 with size 1000 in a single request.
			ActionApi.userFocusedActions(1, 1000, mHandler);
		} else {
			ActionApi.getActionsByCategoryId(cateGoryId, mHandler);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(int position, DoubleActionChooseModel data) {

	}

	@Override
	protected void setupListView() {
		// Set before super so the base setup skips the footer.
		needFootView = false;
		super.setupListView();
		mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
	}

	@Override
	protected int getUserId() {
		// The host must be a DramaLibraryActivity, or this cast throws ClassCastException.
		return ((DramaLibraryActivity)getActivity()).userid;
	}

	@Override
	protected boolean hasSearch() {
		return false;
	}

	@Override
	protected String getEmptyTip() {
		// The like tab explains how to add liked dramas. Other tabs suggest creating one.
		if (cateGoryId == 99)
			return "在剧本页点击“我也喜欢”\n可添加喜欢的剧本";
		return "此分类下暂时还没有剧本，快去创建一个吧";
	}

	@Override
	protected int setEmptyImage() {
		return ActionUtils.getCommonEmptyBg();
	}
}
