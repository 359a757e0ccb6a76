/*
 * Base presenter that holds the activity it works for.
 */
package com.talrivan.newaction.base;

public class BasePresenter {

    public BaseActivity mActivity;

    public BasePresenter(BaseActivity activity) {
        mActivity = activity;
    }

}
