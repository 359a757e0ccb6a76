/*
 * A ListView with a pull-down header and a pull-up footer. onTouchEvent turns vertical finger
 * movement, divided by a damping factor, into header visible height or footer bottom margin; on
 * release it starts a refresh or a load when past a threshold and animates the header or footer
 * back with a Scroller that computeScroll reads. mPullRefreshing and mPullLoading stay set until
 * the host calls stopRefresh or stopLoadMore. The view registers itself as its own scroll listener
 * and forwards events to any listener set through setOnScrollListener.
 */
package com.talrivan.newaction.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 支持下拉刷新、上拉加载更多的 ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Tells computeScroll which part the running Scroller animation drives.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    private static final int SCROLL_DURATION = 400;
    // 上拉超过这个距离（px）就加载更多
    private static final int PULL_LOAD_MORE_DELTA = 50;
    // 拉动的阻尼
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no anchor; it is set back to -1 at the end of each gesture so the next gesture
     * starts from its own first event.
     */
    private float mLastY = -1;
    private final Scroller mScroller;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListener;

    private final XListViewHeader mHeader;
    private final XListViewFooter mFooterView;
    /**
     * Content height reported by the header; pulling past it arms a refresh.
     */
    private int mHeaderHeight;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private boolean mEnablePullLoad = true;
    private boolean mEnableAutoLoad = false;
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;

    /**
     * Total reported by onScroll, headers and footers included, compared with the last visible
     * position to detect the bottom.
     */
    private int mTotalItemCount;
    private int mScrollBack;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The superclass method is called because the override below only stores the listener
        // instead of registering it.
        super.setOnScrollListener(this);

        mHeader = new XListViewHeader(context);
        // Added in the constructor so the header precedes any setAdapter call.
        addHeaderView(mHeader);
        mHeaderHeight = mHeader.getContentHeight();

        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部放在所有 footer 之前，只加一次
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
            // Hides the footer when loading was disabled before the adapter arrived.
            if (!mEnablePullLoad) {
                mFooterView.hide();
            }
        }
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeader.setVisibleHeight(0);
        }
    }

    /**
     * 开启或关闭上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.setBottomMargin(0);
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Re-enabling clears a load in progress so the footer can trigger again.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 开启或关闭滑到底部自动加载更多
     */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeader.setState(XListViewHeader.STATE_NORMAL);
            // The flag is cleared first so resetHeaderHeight collapses the header to 0 instead of
            // keeping it at full height.
            resetHeaderHeight();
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

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // Example: a 90px downward move arrives as 90 / 1.8 = 50px of header; setSelection(0) then
        // keeps the list pinned to the top while the header grows.
        mHeader.setVisibleHeight((int) delta + mHeader.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // 未处于刷新状态，更新箭头
            if (mHeader.getVisibleHeight() > mHeaderHeight) {
                mHeader.setState(XListViewHeader.STATE_READY);
            } else {
                mHeader.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // 回到顶部
        setSelection(0);
    }

    /**
     * 重置头部高度
     */
    private void resetHeaderHeight() {
        int height = mHeader.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // 正在刷新且头部没有完全显示，不处理
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        // 默认收起
        int finalHeight = 0;
        // 正在刷新时，停在刚好完整显示头部的位置
        if (mPullRefreshing && height > mHeaderHeight) {
            finalHeight = mHeaderHeight;
        }
        // The Scroller runs from the current height to finalHeight over 400ms: 150px pulled while
        // refreshing with an 80px header animates by -70 to 80.
        mScrollBack = SCROLL_BACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Invalidating starts the redraw cycle in which computeScroll applies each animation step.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Example: a 90px upward move adds 50px of margin; any total above 50px shows the release
        // hint.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only an extended footer is animated back, from its margin to 0.
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Keeps a click, a release and an auto load from each firing onLoadMore while one load is
        // pending.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void startRefresh() {
        // No guard here; the release branch in onTouchEvent checks mPullRefreshing before calling
        // this.
        mPullRefreshing = true;
        mHeader.setState(XListViewHeader.STATE_REFRESHING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An anchor is also taken here in case a move arrives while none is set.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        // The header can report 0 before it has been measured, so its height is read again on
        // later touches.
        if (mHeaderHeight == 0) {
            mHeaderHeight = mHeader.getContentHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used so the delta is not affected by the list's own
                // scrolling under the finger.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header wins at the top: a downward move, or any move while it is already
                // open, resizes it, so a negative delta pushes it closed.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    // 第一项显示时，下拉头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading
                        && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 最后一项显示时，上拉底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Every action other than down and move, including up, cancel and second-pointer
            // events, ends the pull.
            default:
                // 重置
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // 触发刷新
                    if (mEnablePullRefresh && !mPullRefreshing && mHeader.getVisibleHeight() > mHeaderHeight) {
                        // The refresh starts before the reset, so the reset keeps the header at
                        // full height rather than collapsing it.
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // 触发加载更多
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The superclass still handles the event, so the list scrolls and items get clicks as
        // usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                // The animated value is applied directly as header height or footer margin.
                mHeader.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            // Requests another frame so computeScroll runs again until the Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // 滑到底部自动加载
            if (mEnableAutoLoad && mEnablePullLoad && getLastVisiblePosition() == getCount() - 1) {
                // getCount includes the header and footer, so this fires when the footer row
                // itself is the last visible position.
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 记录总数，用于判断是否滑到最后一项
        mTotalItemCount = totalItemCount;
        // Forwarded after mTotalItemCount is recorded, so the outer listener sees the same totals
        // this view uses.
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新、上拉加载的回调
     */
    public interface IXListViewListener {
        /**
         * Called once per start; the host must call stopRefresh or stopLoadMore when done, or
         * later pulls will not trigger again.
         */
        void onRefresh();

        void onLoadMore();
    }
}
