/*
 * Fills in the three hooks that a view-pager swipe-refresh base class calls for recruit entries.
 * As written, parsing returns null, the request hook sends no request, and the page array is
 * empty.
 */
package com.talrivan.newaction.legacy.fragments;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.BaseViewpagerSwipeRefreshFragment;
import com.talrivan.newaction.legacy.models.RecruitModel;

import java.util.List;

public class RecruitNewFragment extends BaseViewpagerSwipeRefreshFragment<RecruitModel> {
    @Override
    protected List<RecruitModel> getData(Object jsonObj) {
        return null;
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected Fragment[] getFragmentArray(List<RecruitModel> datas) {
        return new Fragment[0];
    }
}
