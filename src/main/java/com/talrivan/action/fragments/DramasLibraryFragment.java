/*
 * Lists the dramas of one category with two dramas per row. requestData picks the endpoint from
 * cateGoryId: 0 loads hot dramas, 99 loads the user's liked dramas, and any other id loads that
 * category. getDatas accepts either a bare JSON array or an object holding an "actions" array. It
 * parses both into ActionChooseModel items and then pairs them into DoubleActionChooseModel rows
 * for DramaListAdapter.
 */
package com.talrivan.action.fragments;

import android.view.View;

import com.talrivan.action.R;
import com.talrivan.action.activities.DramaLibraryActivity;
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

public class DramasLibraryFragment extends BaseSwipeRefreshFragment<DoubleActionChooseModel> {

    /**
     * Set by DramasLibFragment before the fragment is shown; 0 and 99 are the two fixed tabs
     * rather than server category ids.
     */
    public int cateGoryId = 0;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected List<DoubleActionChooseModel> getDatas(Object data) {
        JSONArray array = null;
        if (data instanceof JSONArray) {
            array = (JSONArray) data;
        } else {
            // Any response that is not a JSONArray is cast to JSONObject. If "actions" is missing,
            // the exception is only logged and array stays null for parseList.
            JSONObject object = (JSONObject) data;
            try {
                array = object.getJSONArray("actions");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<DoubleActionChooseModel> list = new ArrayList<>();
        List<ActionChooseModel> models = parseList(array, new ActionChooseModel());
        // The loop steps by two. Example: 5 models give rows (0,1), (2,3) and (4, none), because
        // the last odd model leaves model2 unset.
        for (int i = 0; i < models.size(); i = i + 2) {
            DoubleActionChooseModel model = new DoubleActionChooseModel();
            model.setModel1(models.get(i));
            if (i + 1 < models.size()) {
                model.setModel2(models.get(i + 1));
            }
            list.add(model);
        }
        return list;
    }

    @Override
    public CommonAdapter<DoubleActionChooseModel> getAdapter() {
        return new DramaListAdapter(getActivity(), R.layout.dramas_list_item);
    }

    @Override
    protected void requestData() {
        if (cateGoryId == 0) {
            ActionApi.getHotActions(mHandler);
        } else if (cateGoryId == 99) {
            // Page 1 with size 1000 loads the liked list in one request.
            ActionApi.userFocusedActions(1, 1000, mHandler);
        } else {
            ActionApi.getActionsByCategoryId(cateGoryId, mHandler);
        }
    }

    @Override
    protected void setupListView() {
        // Set before super.setupListView() so the base setup adds no load-more footer.
        needFootView = false;
        super.setupListView();
        mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected boolean hasSearch() {
        return false;
    }

    @Override
    protected String getEmptyTip() {
        // The liked tab gets its own tip on how to add dramas; every other category shares the
        // second tip.
        if (cateGoryId == 99) {
            return "在剧本页点击“我也喜欢”\n可添加喜欢的剧本";
        }
        return "此分类下暂时还没有剧本，快去创建一个吧";
    }

    @Override
    public void onItemClick(int position, DoubleActionChooseModel data) {

    }

    @Override
    protected int getUserId() {
        // Unlike DramasLibFragment there is no isAdded check here, so this must only run while
        // attached to a DramaLibraryActivity.
        return ((DramaLibraryActivity) getActivity()).userid;
    }
}
