/*
 * Builds the main page as one list of typed MainPageModel rows, all taken from the single response
 * of getMainPageDatas. Hot dramas and index-sorted categories are added first, and the banner,
 * entries, works and users rows are then inserted at fixed indexes, so their final places depend
 * on which of them exist. Example: with every section present, the order is banner, entries,
 * works, users, hot dramas, then the categories. Without a banner, the inserts land as hot dramas,
 * entries, works, users, categories. DramaNewAdapter renders each row by its type and is reset
 * before each new set of rows.
 */
package com.talrivan.action.fragments;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.action.R;
import com.talrivan.action.adapters.CommonAdapter;
import com.talrivan.action.adapters.DramaNewAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.base.BaseSwipeRefreshFragment;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.models.BannerModel;
import com.talrivan.action.models.DramaCataGoryModel;
import com.talrivan.action.models.MainPageModel;
import com.talrivan.action.utils.ActionSortByIndexUtil;
import com.talrivan.newaction.userinfo.vo.RecommendUsersVO;
import com.talrivan.newaction.userstory.UserWorksVo;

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
    protected int setContentView() {
        return R.layout.base_swipe_list_fragment_without_refresh;
    }

    @Override
    protected boolean hasSearch() {
        return true;
    }

    @Override
    protected List<MainPageModel> getDatas(Object data) {
        List<MainPageModel> models = new ArrayList<>();
        JSONObject object = (JSONObject) data;
        JSONArray recommend_actions = null;
        try {
            // When a key is missing, the exception is only logged and null is handed to parseList;
            // the hot row is added either way.
            recommend_actions = object.getJSONArray("recommendactions");// 获取热门戏
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<ActionChooseModel> hotDramas = parseList(recommend_actions, new ActionChooseModel());// 解析热门戏
        MainPageModel hotModel = new MainPageModel();// 热门戏也作为一条数据来显示
        hotModel.setType(MainPageModel.Type.HOT_DRAMAS);
        hotModel.setHot_dramas(hotDramas);
        models.add(hotModel);
        JSONArray recommend_catagories = null;
        try {
            recommend_catagories = object.getJSONArray("recommendcatagories");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<DramaCataGoryModel> cataGoryModels = parseList(recommend_catagories, new DramaCataGoryModel());// 解析分类
        ActionSortByIndexUtil catagoryComperator = new ActionSortByIndexUtil();// 用来排序分类
        try {
            // The property asks the JDK sort to use its legacy merge sort, which does not reject a
            // comparator that breaks the ordering contract. Any exception from the sort is logged
            // and the categories continue in whatever order they hold.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(cataGoryModels, catagoryComperator);// 最终分类按index顺序排序
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (DramaCataGoryModel model : cataGoryModels) {// 每个分类作为一条数据显示
            MainPageModel model1 = new MainPageModel();
            model1.setType(MainPageModel.Type.RECOMMEND_CATAGORY);
            model1.setDramaCataGoryModel(model);
            models.add(model1);
        }
        JSONArray home_banner = null;
        try {
            home_banner = object.getJSONArray("homebanners");// 获取首页轮播图
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<BannerModel> bannerModels = parseList(home_banner, new BannerModel());// 解析轮播图
        // An empty or missing banner list adds no row, so every later insert lands one place
        // higher than its comment describes.
        if (bannerModels != null && bannerModels.size() > 0) {// 插入第一条数据即为轮播图
            MainPageModel model1 = new MainPageModel();
            model1.setType(MainPageModel.Type.BANNER_VIEW_PAGER);
            model1.setBannerList(bannerModels);
            models.add(0, model1);
        }

        MainPageModel entries = new MainPageModel();// 插入第二条数据即为功能入口
        entries.setType(MainPageModel.Type.ENTRIES);
        try {
            // A missing notice_text still keeps the entries row, just without notice text.
            entries.setNoticeText(object.getString("notice_text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        models.add(1, entries);

        JSONArray works = null;
        try {
            works = object.getJSONArray("works");// 获取戏精秀
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(works!=null){
            // Gson needs the TypeToken to produce a typed List<UserWorksVo> from the raw array
            // text.
            List<UserWorksVo> userWorksVos=new Gson().fromJson(works.toString(),new TypeToken<List<UserWorksVo>>(){}.getType());
            MainPageModel model2 = new MainPageModel();// 插入第三条数据即为戏精秀
            model2.setType(MainPageModel.Type.RECOMMEND_WORKS);
            model2.setWorks(userWorksVos);
            models.add(2, model2);
        }

        JSONArray users = null;
        try {
            users = object.getJSONArray("users");// 获取推荐用户
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (users != null) {
            List<RecommendUsersVO> recommendUsers = new Gson().fromJson(users.toString(), new TypeToken<List<RecommendUsersVO>>() {
            }.getType());
            MainPageModel model3 = new MainPageModel();//插入第四条数据即为推荐用户
            model3.setType(MainPageModel.Type.RECOMMEND_USERS);
            model3.setUsers(recommendUsers);
            // Index 3 follows the earlier inserts. Example: if banner is present and works is
            // absent, models start [banner, entries, hot, …], and users lands just after hot.
            models.add(3, model3);
        }

        // Tells the existing adapter to reset its inner adapters before the new rows replace the
        // old ones; this is skipped while mAdapter is still null.
        if(mAdapter!=null)
            ((DramaNewAdapter)mAdapter).resetAllAadapters();
        return models;
    }

    @Override
    public CommonAdapter<MainPageModel> getAdapter() {
        // The fragment passes itself so the adapter can reach it.
        return new DramaNewAdapter(getActivity(),R.layout.dramas_item,this);
    }

    @Override
    protected void requestData() {
        ActionApi.getMainPageDatas(mHandler);//请求主页数据
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        mListView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onItemClick(int position, MainPageModel data) {

    }
}
