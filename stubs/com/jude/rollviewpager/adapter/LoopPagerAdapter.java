// Stand-in for RollViewPager (com.jude.rollviewpager.adapter.LoopPagerAdapter): an androidx PagerAdapter whose pages
// repeat (page p shows item p % getRealCount(), 1000 rounds), so the RollPagerView can be swiped round and round.
package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {

    // 页数 = 实际项数 * LOOP_ROUNDS，从中间开始，两个方向都翻不到头
    private static final int LOOP_ROUNDS = 1000;

    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // 一页时不循环
        return realCount <= 1 ? realCount : realCount * LOOP_ROUNDS;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** 数据变了：回到中间，第一项 */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int realCount = getRealCount();
        if (realCount > 1 && rollPagerView.getViewPager().getAdapter() == this) {
            rollPagerView.getViewPager().setCurrentItem(realCount * (LOOP_ROUNDS / 2), false);
        }
    }
}
