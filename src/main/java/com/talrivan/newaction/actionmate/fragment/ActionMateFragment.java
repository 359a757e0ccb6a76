/*
 * Shows one paged, swipe-refreshable list of AC-Mate records chosen by pageType, and offers the
 * actions a row can trigger. requestData picks one of four ActionApi list calls by pageType and
 * hands each one mCurrentPage and mHandler. loadDataFromJsonObjectOrJsonArray then turns the
 * returned JSON array into ActionMateModel objects with Gson. reject, agree and exitAcMate post a
 * change and reload the list on success, while updateMateInfo opens ActionMateInviteActivity.
 * pageType must be set before the fragment is used, as ActionMateParentFragment does, because both
 * getAdapter and requestData read it.
 */
package com.talrivan.newaction.actionmate.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.actionmate.ActionMateInviteActivity;
import com.talrivan.newaction.actionmate.adapter.ActionMateListAdapter;
import com.talrivan.newaction.actionmate.model.ActionMateModel;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;

import java.util.List;

import org.json.JSONArray;

public class ActionMateFragment extends BaseSwipeRefreshFragment<ActionMateModel> {
    /**
     * Holds a MatePageType.type value; 0 to 3 each select a list endpoint in requestData, and any
     * other value, including 可用信物's 4, makes requestData send no request.
     */
    public int pageType;

    @Override
    protected List<ActionMateModel> loadDataFromJsonObjectOrJsonArray(Object data) {
        // The cast requires the response to be a JSON array; any other type throws
        // ClassCastException here. The array is turned back into text so Gson can fill
        // ActionMateModel's public fields by name, with the TypeToken keeping the List element
        // type that erasure would lose.
        JSONArray jsonArray = (JSONArray) data;
        Gson gSon = new Gson();
        List<ActionMateModel> list = gSon.fromJson(jsonArray.toString(), new TypeToken<List<ActionMateModel>>() {
        }.getType());
        return list;
    }

    @Override
    public CommonAdapter<ActionMateModel> getAdapter() {
        // pageType and this fragment are handed to the row adapter, which gives it the tab type
        // and access to the public reject, agree, updateMateInfo and exitAcMate methods.
        return new ActionMateListAdapter(getContext(), pageType, this, R.layout.item_action_mate_list);
    }

    @Override
    protected void requestData() {
        if (pageType == MatePageType.全部.type) {
            ActionApi.getActionMateList(mCurrentPage, mHandler);
        } else if (pageType == MatePageType.邀请我的.type) {
            ActionApi.getActionInviteMeMateList(mCurrentPage, mHandler);
        } else if (pageType == MatePageType.我邀请的.type) {
            ActionApi.getActionMeInviteMateList(mCurrentPage, mHandler);
        } else if (pageType == MatePageType.我的Mate.type) {
            ActionApi.getActionMeyMate(mCurrentPage, mHandler);
        }
    }

    @Override
    protected int getMaxDataSize() {
        return 10;
    }

    @Override
    protected void setupListView() {
        // The flag is set before super.setupListView so the base setup already sees it.
        needFootView = true;
        super.setupListView();
    }

    @Override
    public void onItemClick(int position, ActionMateModel data) {

    }

    @Override
    public void onClick(View view) {
    }

    public void reject(int mateId) {
        // On success a toast is shown and requestData reloads, so the changed record appears in
        // its new state; onFailure takes no action, so a failed call leaves the list as it was.
        ActionApi.rejectMate(mateId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("已拒绝");
                requestData();
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    public void agree(int mateId) {
        ActionApi.agreeMate(mateId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("你们已成为AC-Mate");
                requestData();
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    /**
     * Passes only the mate id as the "id" extra; the list itself reloads later through onResume.
     */
    public void updateMateInfo(int mateId) {
        Intent intent = new Intent(getContext(), ActionMateInviteActivity.class);
        intent.putExtra("id", mateId);
        startActivity(intent);
    }

    public void exitAcMate(int mateId) {
        ActionApi.exitAcMate(mateId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("AC-Mate解除成功，具体惩罚金额请前往收支记录查看");
                requestData();
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the
        // ActionMateInviteActivity opened by updateMateInfo.
        requestData();
    }

    /**
     * The int values match the page order built in ActionMateParentFragment, so type 0 is the
     * first tab and 4 the last.
     */
    public enum MatePageType {
        全部(0),
        邀请我的(1),
        我邀请的(2),
        我的Mate(3),
        可用信物(4);

        public int type;

        MatePageType(int i) {
            this.type = i;
        }
    }
}
