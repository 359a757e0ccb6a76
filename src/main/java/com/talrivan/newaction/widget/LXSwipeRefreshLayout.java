/*
 * Swipe-to-refresh container that uses the app's four refresh colours and stops intercepting a
 * gesture once it becomes mainly horizontal, leaving that gesture to the child view. The down
 * position is recorded, each move compares the distance travelled with the system touch slop, and
 * a horizontal decision lasts until the gesture ends.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrivan.newaction.R;

/**
 * 下拉刷新布局：使用应用的刷新配色，并且横向滑动时不拦截事件（避免和 ViewPager、横向列表冲突）
 */
public class LXSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mIsHorizontalDrag;

    public LXSwipeRefreshLayout(Context context) {
        // The two-argument constructor does all setup, so this one passes null attributes to it.
        this(context, null);
    }

    public LXSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop is in pixels for this device, so the threshold matches the
        // system's own drag detection.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mIsHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal, it stays that way even if it later moves
                // mostly vertically.
                if (mIsHorizontalDrag) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - mStartX);
                float distanceY = Math.abs(ev.getY() - mStartY);
                // Example: with slop 8, a move of 20 across and 10 down is horizontal. A move of 6
                // across is still below the slop, so the base class decides.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is cleared at the end of the gesture so the next gesture starts
                // undecided.
                mIsHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
