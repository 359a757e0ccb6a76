/*
 * Lists hot dramas parsed from the JSON array that ActionApi.getHotPlays returns, with paging via
 * a footer. A tap hands the drama and the host DramaLibraryActivity's userid to
 * onHotDramasItemClick. A long press by an admin builds a dialog whose single entry removes the
 * drama from the hot list; on success this shows a toast and reloads the list.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.DramaAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.List;

import org.json.JSONArray;

public class HotDramasFragment extends BaseSwipeRefreshFragment<DramaModel> {

    private ActionChooseDialog actionDialog;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected List<DramaModel> loadDataFromJsonObjectOrJsonArray(Object result) {
        JSONArray array = (JSONArray) result;
        return parseList(array, new DramaModel());
    }

    @Override
    public CommonAdapter<DramaModel> getAdapter() {
        return new DramaAdapter(getActivity(), R.layout.dramas_item);
    }

    @Override
    protected void requestData() {
        ActionApi.getHotPlays(mHandler);
    }

    @Override
    public void onItemClick(int position, DramaModel data) {
        // The host must be a DramaLibraryActivity, or this cast throws ClassCastException.
        DramaLibraryActivity activity = (DramaLibraryActivity) getActivity();
        onHotDramasItemClick(data, activity.userid);
    }

    @Override
    protected void onItemLongClick(int position, DramaModel data) {
        // Non-admin long presses do nothing.
        if (ActionCache.getInstance().isAdmin()) {
            adminStory(data);
        }
    }

    @Override
    protected void setupListView() {
        needFootView = true;
        super.setupListView();
    }

    private void adminStory(final DramaModel model) {
        // cancelStoryToHot casts the context to BaseActivity for its callback, so the dialog is
        // only built when that cast will hold.
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        actionDialog = new ActionChooseDialog(
                getContext())
                .setTitle(R.string.operate);
        actionDialog.addItem(R.string.cancel_to_hot, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStoryToHot(model.getActionplayid());
            }
        }, true);
    }

    private void cancelStoryToHot(final int actionplayid) {
        // The value 0 passed with the id takes the story off the hot list; the success branch
        // calls requestData so the removed drama leaves the list.
        ActionApi.setStoryToHot(actionplayid, 0, new SingleModelCallback((BaseActivity) getContext()) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.set_success);
                requestData();
            }
        });
    }

}
