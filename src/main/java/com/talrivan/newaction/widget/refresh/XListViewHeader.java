/*
 * Builds the pull-to-refresh header: a centered horizontal row with a spinner beside a hint line
 * and a last-update line, inside this vertical layout. The row's layout height is the header's
 * visible height. It starts at 0, so the header is collapsed; setVisibleHeight changes it and
 * getVisibleHeight reads it back, while getContentHeight measures the row's full natural height.
 * setState swaps the hint text and shows the spinner only while refreshing.
 */
package com.talrivan.newaction.widget.refresh;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部：提示文字、上次刷新时间、刷新中的进度圈；可见高度随下拉变化
 */
class XListViewHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout mContainer;
    private final ProgressBar mProgressBar;
    private final TextView mHintTextView;
    private final TextView mTimeTextView;
    private int mState = STATE_NORMAL;

    XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(context, 10);

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        mContainer.setPadding(0, padding, 0, padding);

        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        LayoutParams pbParams = new LayoutParams(dp(context, 24), dp(context, 24));
        pbParams.rightMargin = padding;
        mContainer.addView(mProgressBar, pbParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHintTextView = new TextView(context);
        mHintTextView.setText("下拉刷新");
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(mHintTextView);
        texts.addView(mTimeTextView);
        mContainer.addView(texts);

        // 初始情况，设置下拉刷新view高度为0
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
    }

    /**
     * applyDimension scales by screen density and the cast truncates: at density 2.75, 10 dp gives
     * 27.5, which is stored as 27.
     */
    static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    void setState(int state) {
        // Repeating the current state returns early, so calls made on every drag step leave the
        // views alone.
        if (state == mState) {
            return;
        }
        mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        // A value other than the three states matches no case: the hint keeps its text and the
        // spinner is hidden, but the value is still stored.
        switch (state) {
            case STATE_NORMAL:
                mHintTextView.setText("下拉刷新");
                break;
            case STATE_READY:
                mHintTextView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHintTextView.setText("正在加载...");
                break;
        }
        mState = state;
    }

    void setRefreshTime(String time) {
        mTimeTextView.setText("上次更新：" + time);
    }

    /**
     * 内容区的高度，用于测量“刷新中”时要保留的高度
     */
    int getContentHeight() {
        // Both specs are UNSPECIFIED, so the row reports its natural height (top and bottom
        // padding plus its tallest child) whatever layout height it currently holds.
        mContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mContainer.getMeasuredHeight();
    }

    void setVisibleHeight(int height) {
        // Negative layout heights are the MATCH_PARENT and WRAP_CONTENT markers, so without this
        // clamp -1 would make the header fill its parent.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    int getVisibleHeight() {
        // Reads the stored layout height, not a measured one, so it gives the last
        // setVisibleHeight value (0 at first) even before a layout pass.
        return mContainer.getLayoutParams().height;
    }
}
