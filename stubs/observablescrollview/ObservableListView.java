// Stand-in for ObservableScrollView (package observablescrollview, ObservableListView): a ListView that reports its
// vertical scroll offset (in pixels, from the heights of the rows seen so far) and touch down/up to its
// ObservableScrollViewCallbacks. An OnScrollListener set by the app still gets every event.
package observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ObservableListView extends ListView {

    private ObservableScrollViewCallbacks callbacks;
    private OnScrollListener originalScrollListener;
    /** 见过的每一行的高度 */
    private final SparseIntArray childrenHeights = new SparseIntArray();
    private int scrollY;
    private int prevScrollY;
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll;
    private boolean dragging;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            if (originalScrollListener != null) {
                originalScrollListener.onScrollStateChanged(view, state);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (originalScrollListener != null) {
                originalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            onScrollChanged();
        }
    };

    public ObservableListView(Context context) {
        super(context);
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        originalScrollListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                firstScroll = false;
                callbacks.onUpOrCancelMotionEvent(scrollState);
            }
        }
        return super.onTouchEvent(ev);
    }

    private void onScrollChanged() {
        if (callbacks == null || getChildCount() == 0) {
            return;
        }
        int firstVisiblePosition = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childrenHeights.put(firstVisiblePosition + i, child.getHeight());
        }
        // 第一个可见行之上各行（连同分隔线）的高度之和，减去第一行已移出顶部的部分
        int skipped = 0;
        int firstHeight = getChildAt(0).getHeight();
        for (int position = 0; position < firstVisiblePosition; position++) {
            skipped += childrenHeights.get(position, firstHeight) + getDividerHeight();
        }
        scrollY = skipped - getChildAt(0).getTop() + getPaddingTop();
        // When the offset has not changed, this stub returns without calling onScrollChanged and
        // keeps scrollState at UP or DOWN. ObservableScrollView's ObservableListView differs: it
        // still calls onScrollChanged with the same offset and sets the state to STOP.
        if (scrollY == prevScrollY) {
            return;
        }
        scrollState = scrollY > prevScrollY ? ScrollState.UP : ScrollState.DOWN;
        prevScrollY = scrollY;
        callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        firstScroll = false;
    }
}
