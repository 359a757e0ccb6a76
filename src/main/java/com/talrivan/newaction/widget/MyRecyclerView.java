/*
 * RecyclerView that reports its first attached child and that child's adapter position. It reports
 * after every layout, and during scrolling only when a different view becomes first.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向画廊用的 RecyclerView：滚动时回调当前排在最前面的 item
 */
public class MyRecyclerView extends RecyclerView {

    /**
     * 记录当前第一个View
     */
    private View mCurrentView;

    private OnItemScrollChangeListener mItemScrollChangeListener;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Comparing views by reference keeps the callback from repeating while the same
                // view stays first.
                View newView = getChildAt(0);
                if (mItemScrollChangeListener != null && newView != null && newView != mCurrentView) {
                    mCurrentView = newView;
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION for a view whose
                    // position is not known.
                    mItemScrollChangeListener.onChange(mCurrentView, getChildAdapterPosition(mCurrentView));
                }
            }
        });
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener mItemScrollChangeListener) {
        this.mItemScrollChangeListener = mItemScrollChangeListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This is updated even without a listener, which keeps the scroll comparison current. The
        // listener is called after every layout, even when the first child has not changed.
        mCurrentView = getChildAt(0);
        if (mItemScrollChangeListener != null && mCurrentView != null) {
            mItemScrollChangeListener.onChange(mCurrentView, getChildAdapterPosition(mCurrentView));
        }
    }

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }
}
