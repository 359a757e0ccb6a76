/*
 * Fetches every drama category, puts two local tabs in front (recommend with id 0, like with id
 * 99) and turns each category into a DramasLibraryFragment page for the base view pager. A nonzero
 * category_id preselects the matching tab through currenIndex.
 */
package com.talrivan.newaction.legacy.fragments;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseViewpagerSwipeRefreshFragment;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.List;

import org.json.JSONArray;

public class DramasLibFragment extends BaseViewpagerSwipeRefreshFragment<CateGoryModel>{
	/**
	 * 0 keeps the recommend tab selected. Any other value must match a category id to preselect
	 * it.
	 */
	public int category_id = 0;


	@Override
	protected List<CateGoryModel> getData(Object o) {
		JSONArray args = (JSONArray) o;
		List<CateGoryModel> list = parseList(args, new CateGoryModel());
		CateGoryModel recommendModel = new CateGoryModel();
		recommendModel.setChecked(true);
		recommendModel.setCatagoryid(0);
		// getString needs an attached fragment. When detached, the tab names stay unset.
		if (isAdded()){
			recommendModel.setName(getString(R.string.recommend));
		}
		CateGoryModel like = new CateGoryModel();
		like.setChecked(false);
		like.setCatagoryid(99);//我也喜欢是99
		if (isAdded()){
			like.setName(getString(R.string.like));
		}
		list.add(0, recommendModel);
		list.add(1,like);
		// Example: category_id 5 first in the server list ends up at index 2 after the two local
		// tabs, so currenIndex becomes 2 and recommend is unchecked. With no match, every tab is
		// unchecked and currenIndex is unchanged.
		if (category_id != 0) {
			for (int i = 0; i < list.size(); i++) {
				CateGoryModel cateGoryModel = list.get(i);
				if (category_id == cateGoryModel.getCatagoryid()) {
					currenIndex = i;
					cateGoryModel.setChecked(true);
				} else {
					cateGoryModel.setChecked(false);
				}
			}
		}
		return list;
	}

	@Override
	protected void requestData() {
		ActionApi.getAllCategories(mHandler);
	}

	@Override
	protected Fragment[] getFragmentArray(List<CateGoryModel> categoriesmodelList) {
		// Each page gets only its category id, which its requestData uses to choose an endpoint.
		DramasLibraryFragment[] list = new DramasLibraryFragment[categoriesmodelList.size()];
		for (int i = 0; i < categoriesmodelList.size(); i++) {
			CateGoryModel cateGoryModel = categoriesmodelList.get(i);
			DramasLibraryFragment info = new DramasLibraryFragment();
			info.cateGoryId = cateGoryModel.getCatagoryid();
			list[i] = info;
		}
		return list;
	}

	@Override
	protected int getUserId() {
		// Falls back to the base value while detached.
		if (isAdded()) {
			return ActionUserInfoDb.getInstance().getUserId();
		} else {
			return super.getUserId();
		}
	}

	@Override
	protected boolean hasSearch() {
		return true;
	}
}
