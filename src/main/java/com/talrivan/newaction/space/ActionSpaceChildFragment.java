/*
 * Shows one tab of space posts as a paged, swipe-refresh list. requestData asks ActionApi for page
 * mCurrentPage of this tab's pageType and gives it mHandler; the base class then passes the
 * returned value to loadDataFromJsonObjectOrJsonArray, which turns it into models with Gson.
 * refresh resets the page to 1 and requests again.
 */
package com.talrivan.newaction.space;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.space.adapter.ActionSpaceListAdapter;

import java.util.List;

import org.json.JSONArray;

public class ActionSpaceChildFragment extends BaseSwipeRefreshFragment<ActionSpaceModel> {

    /**
     * Must be set before the first request, as ActionSpaceFragment does; otherwise it keeps the
     * default 0.
     */
    public int pageType;

    @Override
    protected List<ActionSpaceModel> loadDataFromJsonObjectOrJsonArray(Object value) {
        // Throws ClassCastException if the value is not a JSONArray.
        JSONArray spaceArray = (JSONArray) value;
        Gson gson = new Gson();
        // Gson fills ActionSpaceModel's public fields by matching JSON keys to field names, so
        // initWithJsonObject plays no part here.
        List<ActionSpaceModel> spaceList = gson.fromJson(spaceArray.toString(), new TypeToken<List<ActionSpaceModel>>() {
        }.getType());
        return spaceList;
    }

    /**
     * The type numbers 0, 1 and 2 are what requestData sends as pageType.
     */
    public enum PageType {
        微心情(0),
        微音乐(1),
        微小说(2);

        public int type;

        PageType(int type) {
            this.type = type;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position, ActionSpaceModel data) {

    }

    @Override
    public CommonAdapter<ActionSpaceModel> getAdapter() {
        return new ActionSpaceListAdapter(getContext(), pageType, this, R.layout.item_action_space_list);
    }



    @Override
    protected void requestData() {
        ActionApi.getSpaceList(mCurrentPage, pageType, mHandler);
    }

    @Override
    protected void setupListView() {
        // Set before calling super so that the base setup sees the footer flag.
        needFootView = true;
        super.setupListView();
    }

    public void refresh() {
        mCurrentPage = 1;
        requestData();
    }

    @Override
    protected int getMaxDataSize() {
        return 20;
    }
}
