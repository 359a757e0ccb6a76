/*
 * Declares a swipe-refresh pager of RecruitModel items whose hooks supply nothing: parsing yields
 * null, no child fragments are built and no request is sent.
 */
package com.talrivan.action.fragments;

import android.support.v4.app.Fragment;

import com.talrivan.action.base.BaseViewpagerSwipeRefreshFragment;
import com.talrivan.action.models.RecruitModel;

import java.util.List;

public class RecruitNewFragment  extends BaseViewpagerSwipeRefreshFragment<RecruitModel> {



    @Override
    protected List<RecruitModel> getDatas(Object data) {
        return null;
    }

    @Override
    protected Fragment[] getFragmentArray(List<RecruitModel> datas) {
        return new Fragment[0];
    }

    @Override
    protected void requestData() {

    }
}
