// Stand-in for RollViewPager (com.jude.rollviewpager.HintView): the page indicator a RollPagerView shows.
package com.jude.rollviewpager;

public interface HintView {
    /** 共 length 页 */
    void initView(int length);

    /** 当前是第 current 页 */
    void setCurrent(int current);
}
