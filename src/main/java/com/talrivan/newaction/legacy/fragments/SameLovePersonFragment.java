/*
 * Shows a paged, pull-to-refresh list of users tied to one action, and opens a user info dialog
 * when one is tapped. The base class drives the flow: requestData asks ActionApi for the current
 * page of fans and passes mHandler to receive the reply. The reply is parsed into FriendModel
 * items, which FriendAdapter renders with item_friends. An empty list shows the common empty
 * background and the same-hobby tip.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.FriendAdapter;
import com.talrivan.newaction.legacy.models.FriendModel;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.List;

import org.json.JSONArray;

public class SameLovePersonFragment extends BaseSwipeRefreshFragment<FriendModel> {

    /**
     * Must be set before the base class first calls requestData, because it picks which action's
     * fans are fetched.
     */
    public int actionId;
    public int me_love;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected List<FriendModel> loadDataFromJsonObjectOrJsonArray(Object jsonObj) {
        // The cast requires a JSONArray reply; any other type throws ClassCastException.
        JSONArray jsonArrayData = (JSONArray) jsonObj;
        return parseList(jsonArrayData, new FriendModel());
    }

    @Override
    public CommonAdapter<FriendModel> getAdapter() {
        return new FriendAdapter(getActivity(), R.layout.item_friends);
    }

    @Override
    protected void requestData() {
        ActionApi.getActionfans(mCurrentPage, actionId, mHandler);
    }

    @Override
    protected int getMaxDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    public void onItemClick(int position, final FriendModel data) {
        ActionUtils.showUserInfoDialog(getActivity(), data.getUserno(), data.getUid(), data.getName(), data.getAvatar());
    }

    @Override
    protected void setupListView() {
        // Set before calling super so that the base setup already sees the footer flag.
        needFootView = true;
        super.setupListView();
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.no_same_hobby_person);
    }
}
