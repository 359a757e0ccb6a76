/*
 * ViewPager that reports drags past either end. It stores the x position at each touch-down. On
 * move or up, if the finger has travelled more than the paging touch slop beyond the first or last
 * page, it calls onLeftSide or onRightSide. mSideFired limits each gesture to one callback and is
 * reset on every ACTION_DOWN. Paging itself is still left to ViewPager.
 */
package com.talrivan.newaction.actionguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 引导页 ViewPager：在第一页继续向右拉、或在最后一页继续向左拉时回调
 */
public class SideViewPager extends ViewPager {

    private onSideListener mOnSideListener;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mSideFired;

    public SideViewPager(Context context) {
        this(context, null);
    }

    public SideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum horizontal travel, in pixels, before a drag counts toward a side callback.
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setOnSideListener(onSideListener listener) {
        this.mOnSideListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down is recorded here as well, because a child view may consume ACTION_DOWN
            // before this pager's onTouchEvent sees it.
            mDownX = ev.getX();
            mSideFired = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mSideFired = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // dx is positive when the finger moved right. For example, with a slop of 16 on
                // the last of 3 pages, a move from x=300 to x=250 gives -50, which calls
                // onRightSide.
                checkSide(ev.getX() - mDownX);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void checkSide(float dx) {
        PagerAdapter adapter = getAdapter();
        // Nothing fires more than once per gesture, or when no listener or adapter is set.
        if (mSideFired || mOnSideListener == null || adapter == null) {
            return;
        }
        int current = getCurrentItem();
        // With a single page, current 0 is both first and last. A left drag then reports the right
        // side and a right drag reports the left side.
        if (current == adapter.getCount() - 1 && dx < -mTouchSlop) {
            // 最后一页继续向左滑：滑出右边界
            mSideFired = true;
            mOnSideListener.onRightSide();
        } else if (current == 0 && dx > mTouchSlop) {
            // 第一页继续向右滑：滑出左边界
            mSideFired = true;
            mOnSideListener.onLeftSide();
        }
    }

    public interface onSideListener {
        void onRightSide();

        void onLeftSide();
    }
}
