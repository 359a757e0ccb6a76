package com.talrivan.action.fragments;

import android.view.View;

import com.talrivan.action.ActionConstant;
import com.talrivan.action.R;
import com.talrivan.action.adapters.CommonAdapter;
import com.talrivan.action.adapters.DramaListAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.base.BaseSwipeRefreshFragment;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.models.DoubleActionChooseModel;
import com.talrivan.action.utils.ActionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavorateDramasFragment extends
		BaseSwipeRefreshFragment<DoubleActionChooseModel> {

	@Override
	protected List<DoubleActionChooseModel> getDatas(Object data) {
		JSONArray array = null;
		if(data instanceof JSONArray){
			array = (JSONArray) data;
		}else{
			JSONObject json = (JSONObject) data;
			try {
				array = json.getJSONArray("actions");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		List<DoubleActionChooseModel> datas = new ArrayList<DoubleActionChooseModel>();
		List<ActionChooseModel> chooseModels = parseList(array, new ActionChooseModel());

		for (int i = 0; i < chooseModels.size();i+=2) {
			DoubleActionChooseModel model = new DoubleActionChooseModel();
			model.setModel1(chooseModels.get(i));
			if(i+1<chooseModels.size()){
				model.setModel2(chooseModels.get(i+1));
			}
			datas.add(model);
		}

		return datas;
	}

	@Override
	public CommonAdapter<DoubleActionChooseModel> getAdapter() {
		return new DramaListAdapter(getActivity(), R.layout.dramas_list_item);
	}

	@Override
	protected void requestData() {
		ActionApi.userFocusedActions(mCurrentPage, mHandler);
	}

	@Override
	public void onItemClick(int position, DoubleActionChooseModel data) {

	}

	@Override
	protected int getDataSize() {
		return ActionConstant.COMMON_PAGE_SIZE;
	}

	@Override
	protected void setupListView() {
		needFootView = true;
		super.setupListView();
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
		if(getActivity() == null){
			return "在剧本页点击“我也喜欢”\n可添加喜欢的剧本";
		}
		return getString(R.string.no_current_favorite_dramas);
	}

	@Override
	protected boolean hasSearch() {
		return false;
	}

	@Override
	public void onClick(View paramView) {

	}
}
