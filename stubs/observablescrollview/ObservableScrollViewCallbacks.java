// Stand-in for ObservableScrollView (package observablescrollview, ObservableScrollViewCallbacks): what an
// ObservableListView reports while it is scrolled and touched.
package observablescrollview;

public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
