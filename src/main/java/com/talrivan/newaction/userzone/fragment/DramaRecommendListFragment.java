/*
 * Shows a swipe-refresh list of system-recommended dramas. requestData sends the API call with the
 * shared handler, and the returned JSON array is parsed into DramaVo items by
 * loadDataFromJsonObjectOrJsonArray. getAdapter builds the recommend adapter and keeps it in a
 * public field, so allCheckLike can later mark every loaded item as liked.
 */
package com.talrivan.newaction.userzone.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userzone.adapter.DramaRecommendListAdapter;

import java.util.List;

import org.json.JSONArray;

public class DramaRecommendListFragment extends BaseSwipeRefreshFragment<DramaVo> {
    public DramaRecommendListAdapter recommendListAdapter;

    @Override
    protected List<DramaVo> loadDataFromJsonObjectOrJsonArray(Object obj) {
        // Assumes the response is a JSON array; any other object type throws ClassCastException
        // here.
        JSONArray jsonArray = (JSONArray) obj;
        return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<DramaVo>>() {
        }.getType());
    }

    @Override
    public CommonAdapter<DramaVo> getAdapter() {
        // Every call builds a new adapter and overwrites the field, so allCheckLike always acts on
        // the most recently created one.
        recommendListAdapter = new DramaRecommendListAdapter(getContext(), R.layout.item_recommend_dramas_list);
        return recommendListAdapter;
    }

    @Override
    public void onItemClick(int position, DramaVo data) {

    }

    @Override
    protected void requestData() {
        ActionApi.getsysrecommendaction(mHandler);
    }

    @Override
    public void onClick(View v) {

    }

    public void allCheckLike() {
        // Returns quietly when the adapter has not been built yet or no items have loaded, so
        // calling this early is harmless.
        if (recommendListAdapter == null || recommendListAdapter.getData() == null || recommendListAdapter.getData().isEmpty()) {
            return;
        }

        for (DramaVo dramaVo : recommendListAdapter.getData()) {
            dramaVo.setSelected(true);
        }

        // Setting the flags alone does not redraw anything; this refresh makes every row show the
        // liked state.
        recommendListAdapter.notifyDataSetChanged();
    }
}
