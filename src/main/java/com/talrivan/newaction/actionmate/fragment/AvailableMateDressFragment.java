/*
 * Lists the mate dress items returned by ActionApi.availableMateDress. Gson parses the JSON array
 * into AvailableMateDressModel rows for AvailableMateDressAdapter. The request carries no page
 * number, and the list reloads on every resume.
 */
package com.talrivan.newaction.actionmate.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.actionmate.adapter.AvailableMateDressAdapter;
import com.talrivan.newaction.actionmate.model.AvailableMateDressModel;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;

import java.util.List;

import org.json.JSONArray;

public class AvailableMateDressFragment extends BaseSwipeRefreshFragment<AvailableMateDressModel> {
    @Override
    protected List<AvailableMateDressModel> loadDataFromJsonObjectOrJsonArray(Object data) {
        // As in ActionMateFragment, this requires a JSON array and relies on Gson to fill the
        // model's public fields, because the model's initWithJsonObject is empty.
        JSONArray jsonArray = (JSONArray) data;
        Gson gSon = new Gson();
        List<AvailableMateDressModel> list = gSon.fromJson(jsonArray.toString(), new TypeToken<List<AvailableMateDressModel>>() {
        }.getType());
        return list;
    }


    @Override
    public CommonAdapter<AvailableMateDressModel> getAdapter() {
        return new AvailableMateDressAdapter(getContext(), R.layout.item_available_mate_dress);
    }

    @Override
    protected void requestData() {
        // Only mHandler is passed, unlike the paged mate lists, which also send mCurrentPage.
        ActionApi.availableMateDress(mHandler);
    }

    @Override
    public void onItemClick(int position, AvailableMateDressModel data) {

    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }
}
