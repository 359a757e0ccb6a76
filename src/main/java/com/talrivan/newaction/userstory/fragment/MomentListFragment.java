/*
 * Shows a paged, pull-to-refresh list of moments. requestData uses the per-user endpoint when
 * userId is positive and the general endpoint otherwise. Gson turns the returned JSON array into
 * MomentDetailsModel rows. getAdapter also creates the voice playback callback that onDestroy
 * later releases, so getAdapter has to run before the fragment is destroyed. A tap opens the
 * moment's details through the host activity.
 */
package com.talrivan.newaction.userstory.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.userstory.activity.MomentDetailsActivity;
import com.talrivan.newaction.userstory.adapter.MainMomentItemAdapter;
import com.talrivan.newaction.userstory.callback.PlayVoiceCallBackImpl;
import com.talrivan.newaction.userstory.callback.PlayVoiceCallback;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

/**
 * 动态列表页
 */

public class MomentListFragment extends BaseSwipeRefreshFragment<MomentDetailsModel> {
    public int userId;
    /**
     * Page size sent with the per-user request; a value of 1 also hides the vertical scroll bar.
     */
    public int loadCount;
    private PlayVoiceCallback playVoiceCallback;

    @Override
    protected List<MomentDetailsModel> loadDataFromJsonObjectOrJsonArray(Object object) {
        // The cast throws ClassCastException unless the payload is a JSONArray.
        JSONArray content = (JSONArray) object;
        Gson gson = new Gson();
        List<MomentDetailsModel> rs = gson.fromJson(content.toString(), new TypeToken<List<MomentDetailsModel>>() {
        }.getType());
        return rs;
    }

    @Override
    public CommonAdapter<MomentDetailsModel> getAdapter() {
        playVoiceCallback = new PlayVoiceCallBackImpl(getActivity());
        return new MainMomentItemAdapter(getActivity(), R.layout.layout_moment_details_top, playVoiceCallback, true);
    }

    @Override
    protected void requestData() {
        if (userId > 0) {
            ActionApi.getUserMomentList(userId, mCurrentPage, loadCount, mHandler);
        } else {
            ActionApi.getMomentList(mCurrentPage, mHandler);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position, MomentDetailsModel momentModel) {
        Intent intent = new Intent(getActivity(), MomentDetailsActivity.class);
        intent.putExtra("momentId", momentModel.getMomentModel().getMomentId());
        // Started from the activity rather than the fragment, so result code 1017 arrives in the
        // activity's onActivityResult.
        Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1017);
    }


    @Override
    protected void setupListView() {
        // Set before super.setupListView so the base setup already sees it.
        needFootView = true;
        super.setupListView();
        if (loadCount == 1)
            mListView.setVerticalScrollBarEnabled(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        playVoiceCallback.onDestroy();
    }

    public void refresh() {
        // Going back to page 1 before requesting reloads the list from its start.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected int getMaxDataSize() {
        // Fixed at 10 whatever loadCount holds.
        return 10;
    }
}
