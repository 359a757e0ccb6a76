/*
 * A ScrollView that holds the pull-to-refresh header and load-more footer used by the list
 * variant, with one flag each for a running refresh and a running load-more. stopRefresh and
 * stopLoadMore act only while their flag is set: they clear it and return the header or footer to
 * its normal state.
 */
package com.talrivan.newaction.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带下拉刷新头部和加载更多底部状态的 ScrollView（与 XListView 共用头部、底部）
 */
public class XScrollView extends ScrollView {

    private final XListViewHeader mHeader;
    private final XListViewFooter mFooterView;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new XListViewHeader(context);
        mFooterView = new XListViewFooter(context);
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        // When no refresh is running this does nothing, so calling it twice is harmless.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeader.setState(XListViewHeader.STATE_NORMAL);
            mHeader.setVisibleHeight(0);
        }
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * 设置头部显示的上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeader.setRefreshTime(time);
    }
}
