// Stand-in for ObservableScrollView (package observablescrollview, ScrollState): which way the list was last moved.
package observablescrollview;

public enum ScrollState {
    /** 没有移动 */
    STOP,
    /** 内容向上移 (scrollY 变大) */
    UP,
    /** 内容向下移 (scrollY 变小) */
    DOWN
}
