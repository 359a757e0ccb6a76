/*
 * Base screen that lays out a pull-to-refresh list, builds a BaseRefreshView over it, attaches the
 * subclass adapter, and answers each swipe by calling requestData.
 */
package com.talrivan.newaction.base;

import android.os.Bundle;

import com.talrivan.newaction.R;
import com.talrivan.newaction.dramacreate.view.BaseRefreshAdapter;

/**
 * 下拉刷新 基类
 */
public abstract class BaseRefreshActivity extends BaseActivity implements BaseRefreshView.OnBaseRefreshListener {
    public BaseRefreshView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);
        // The view is built only after setContentView, because its constructor looks up the list,
        // swipe layout and tip area in this activity's content.
        view = new BaseRefreshView(this);
        view.setAdapter(getAdapter());
        view.setListener(this);
    }

    public abstract BaseRefreshAdapter getAdapter();

    @Override
    public void onRefresh() {
        requestData();
    }
}
