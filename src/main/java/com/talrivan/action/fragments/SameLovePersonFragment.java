/*
 * Lists users attached to one action as a paged, swipe-refreshable list. requestData fetches the
 * page numbered mCurrentPage through ActionApi and hands the reply to mHandler. getDatas parses
 * the reply's JSON array into FriendModel rows, and FriendAdapter shows them. Tapping a row opens
 * that user's info dialog.
 */
package com.talrivan.action.fragments;

import android.view.View;

import com.talrivan.action.ActionConstant;
import com.talrivan.action.R;
import com.talrivan.action.adapters.CommonAdapter;
import com.talrivan.action.adapters.FriendAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.base.BaseSwipeRefreshFragment;
import com.talrivan.action.models.FriendModel;
import com.talrivan.action.utils.ActionUtils;

import java.util.List;

import org.json.JSONArray;

public class SameLovePersonFragment extends BaseSwipeRefreshFragment<FriendModel> {

    /**
     * Must be set before the first requestData call, because every page request is made for this
     * id.
     */
    public int actionId;
    public int me_love;

    @Override
    protected List<FriendModel> getDatas(Object data) {
        // The reply must be a JSONArray; any other type makes this cast throw ClassCastException.
        return parseList((JSONArray) data, new FriendModel());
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
    public void onClick(View v) {

    }

    @Override
    protected int getDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    public void onItemClick(int position, FriendModel model) {
        ActionUtils.showUserInfoDialog(getActivity(), model.getUserno(), model.getUid(), model
                .getName(), model.getAvatar());
    }

    @Override
    protected void setupListView() {
        // Set before super.setupListView() so the base setup sees the footer flag.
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
