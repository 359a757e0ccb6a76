/*
 * A footer row for the list: a horizontal content strip holding a progress spinner and a hint
 * text, sized in dp through the header's conversion helper. setState switches between hint only
 * (normal, ready) and spinner only (loading). The list stores its pull distance as the strip's
 * bottom margin, and hide and show collapse or restore the strip's height while the footer stays
 * in the list.
 */
package com.talrivan.newaction.widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载的底部：提示文字和加载中的进度圈；上拉时用底部留白表示拉动距离
 */
class XListViewFooter extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final LinearLayout mContentView;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;

    XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = XListViewHeader.dp(context, 10);

        mContentView = new LinearLayout(context);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(padding, padding, padding, padding);

        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        int size = XListViewHeader.dp(context, 24);
        mContentView.addView(mProgressBar, new LayoutParams(size, size));

        mHintView = new TextView(context);
        mHintView.setText("查看更多");
        mContentView.addView(mHintView);

        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void setState(int state) {
        // Loading shows only the spinner and every other state shows only the text; the loading
        // state leaves the hint text unchanged.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mHintView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        if (state == STATE_READY) {
            mHintView.setText("松开载入更多");
        } else if (state == STATE_NORMAL) {
            mHintView.setText("查看更多");
        }
    }

    void setBottomMargin(int height) {
        // Negative values are ignored and leave the previous margin in place.
        if (height < 0) {
            return;
        }
        // The cast holds because the strip was added to this LinearLayout with LinearLayout layout
        // params.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 不能上拉加载时收起底部
     */
    void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // A zero height collapses the strip while the footer view itself stays attached to the
        // list.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
