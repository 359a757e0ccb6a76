/*
 * HorizontalScrollView that forwards every scroll position change to one optional listener,
 * passing itself together with the new and old offsets.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可以监听滚动位置的 HorizontalScrollView
 */
public class ActionHorizontalScrollView extends HorizontalScrollView {

    /**
     * Holds at most one listener. Setting a new one replaces the old one, and setting null stops
     * forwarding.
     */
    private ScrollViewListener scrollViewListener;

    public ActionHorizontalScrollView(Context context) {
        super(context);
    }

    public ActionHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class handling runs first, so the listener sees the view after the scroll has
        // been applied.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ActionHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
