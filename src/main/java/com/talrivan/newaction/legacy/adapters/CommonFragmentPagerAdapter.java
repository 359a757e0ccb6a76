/*
 * ViewPager adapter whose pages are the fragments of a fixed array: page n is fragments[n], and
 * the array length is the page count. The array is held by reference, not copied.
 */
package com.talrivan.newaction.legacy.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 以 Fragment 数组为页面的 ViewPager 适配器
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public CommonFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
