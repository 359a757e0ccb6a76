package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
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
 * 我喜欢的剧本
 */

public class MyFavorateDramasFragment extends BaseSwipeRefreshFragment<DoubleActionChooseModel> {
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position, DoubleActionChooseModel data) {

    }

    @Override
    protected List<DoubleActionChooseModel> loadDataFromJsonObjectOrJsonArray(Object object) {
        JSONArray jsonArray = null;
        if (object instanceof JSONArray) {
            jsonArray = (JSONArray) object;
        } else {
            JSONObject jsonObject = (JSONObject) object;
            try {
                jsonArray = jsonObject.getJSONArray("actions");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<DoubleActionChooseModel> doubleActionChooseModels = new ArrayList<>();
        List<ActionChooseModel> actionChooseModels = parseList(jsonArray, new ActionChooseModel());
        for (int i = 0; i < actionChooseModels.size(); i += 2) {
            DoubleActionChooseModel doubleActionChooseModel = new DoubleActionChooseModel();
            doubleActionChooseModel.setModel1(actionChooseModels.get(i));
            if (i + 1 < actionChooseModels.size())
                doubleActionChooseModel.setModel2(actionChooseModels.get(i + 1));
            doubleActionChooseModels.add(doubleActionChooseModel);
        }
        return doubleActionChooseModels;
    }



    @Override
    protected boolean hasSearch() {
        return false;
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
    protected int getMaxDataSize() {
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
        return getActivity() == null ? "在剧本页点击“我也喜欢”\n可添加喜欢的剧本" : getString(R.string.no_current_favorite_dramas);
    }
}
