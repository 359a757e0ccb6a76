/*
 * Builds the home page from one JSON object returned by ActionApi.getMainPageData, turning each
 * section into a MainPageModel row whose type tells DramaNewAdapter how to draw it. Rows are
 * appended first (the hot dramas row, then one row per recommended category in sorted order), and
 * optional rows are then inserted at fixed positions. With banners and works present the final
 * order is banner, entries, works, hot, categories. Without banners it is hot, entries, works,
 * categories. A missing key is logged and its section is built from a null array or skipped.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.DramaNewAdapter;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.BannerModel;
import com.talrivan.newaction.legacy.models.DramaCataGoryModel;
import com.talrivan.newaction.legacy.models.MainPageModel;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.utils.ActionSortByIndexUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DramasNewFragment extends BaseSwipeRefreshFragment<MainPageModel> {

	@Override
	public void onClick(View v) {

	}

	@Override
	protected List<MainPageModel> loadDataFromJsonObjectOrJsonArray(Object result) {
		List<MainPageModel> mainPageList = new ArrayList<MainPageModel>();
		MainPageModel mainPageModel;
		JSONObject jsonObject = (JSONObject) result;

		JSONArray hotList = null;
		try {
			hotList = jsonObject.getJSONArray("recommendactions");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The hot row is always added, even when the key is missing, so the list has at least one
		// row before the insert at index 1.
		List<ActionChooseModel> actionChooseList = parseList(hotList, new ActionChooseModel());
		//把热门推荐的数据添加到列表
		mainPageModel = new MainPageModel();
		mainPageModel.setType(MainPageModel.Type.HOT_DRAMAS);
		mainPageModel.setHotDramas(actionChooseList);
		mainPageList.add(mainPageModel);
		//把分类推荐的数据添加到列表
		JSONArray recommendList = null;
		try {
			recommendList = jsonObject.getJSONArray("recommendcatagories");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each category becomes its own row below, so the sort order here is the order of the
		// category rows on screen.
		List<DramaCataGoryModel> recommendDramaList = parseList(recommendList, new DramaCataGoryModel());

		ActionSortByIndexUtil comparator = new ActionSortByIndexUtil();//按索引排序
		try {
			// Asks the JDK for the older merge sort, which does not throw on a comparator that
			// breaks its contract; any other sort failure is logged and the categories are still
			// added.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");//解决排序有异常的问题
			Collections.sort(recommendDramaList, comparator);

		} catch (Exception e) {
			e.printStackTrace();
		}

		for (DramaCataGoryModel dramaCatagoryList : recommendDramaList) {
			mainPageModel = new MainPageModel();
			mainPageModel.setType(MainPageModel.Type.RECOMMEND_CATAGORY);
			mainPageModel.setDramaCataGoryModel(dramaCatagoryList);
			mainPageList.add(mainPageModel);
		}

		JSONArray bannerList = null;
		try {
			bannerList = jsonObject.getJSONArray("homebanners");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<BannerModel> bannerModels = parseList(bannerList, new BannerModel());
		// The banner row goes in only when there is at least one banner, and it is placed at the
		// very top.
		if (bannerModels != null && bannerModels.size() > 0) {
			mainPageModel = new MainPageModel();
			mainPageModel.setType(MainPageModel.Type.BANNER_VIEW_PAGER);
			mainPageModel.setBannerList(bannerModels);
			mainPageList.add(0, mainPageModel);
		}

		mainPageModel = new MainPageModel();
		mainPageModel.setType(MainPageModel.Type.ENTRIES);
		try {
			String noticeText = jsonObject.getString("notice_text");
			mainPageModel.setNoticeText(noticeText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The entries row always exists; if notice_text is missing it is still added, just without
		// a notice.
		mainPageList.add(1, mainPageModel);

		JSONArray mainWorksList = null;
		try {
			mainWorksList = jsonObject.getJSONArray("works");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mainWorksList != null) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<UserWorksVo>>() {
			}.getType();
			List<UserWorksVo> userWorksList = gson.fromJson(mainWorksList.toString(), listType);
			mainPageModel = new MainPageModel();
			mainPageModel.setType(MainPageModel.Type.RECOMMEND_WORKS);
			mainPageModel.setWorks(userWorksList);
			// Index 2 is valid because the entries row was just added, so the list holds at least
			// two rows here.
			mainPageList.add(2, mainPageModel);
		}

		// An existing adapter is reset before the fresh rows are returned; this is skipped while
		// mAdapter is null.
		if (mAdapter != null) {
			((DramaNewAdapter) mAdapter).resetAllAadapters();
		}

		return mainPageList;
	}

	@Override
	public CommonAdapter<MainPageModel> getAdapter() {
		return new DramaNewAdapter(getActivity(), R.layout.dramas_item, this);
	}

	@Override
	protected void requestData() {
		ActionApi.getMainPageData(mHandler);
	}

	@Override
	public void onItemClick(int position, MainPageModel data) {
	}

	@Override
	protected int setContentView() {
		return R.layout.base_swipe_list_fragment_without_refresh;
	}

	@Override
	protected void setupListView() {
		super.setupListView();
		// Only the vertical scroll bar is hidden; the list still scrolls.
		mListView.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected boolean hasSearch() {
		return true;
	}

}
