/*
 * Pager adapter over a fragment list supplied by the caller. Page count, page content and tab
 * title are all read from that same list by position, so the order of the list sets the order of
 * the pages and tabs.
 */
package com.talrivan.newaction.wallet.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talrivan.newaction.base.BaseFragment;

import java.util.List;

/**
 * 以 Fragment 列表为页面的 ViewPager 适配器，页面标题取各 Fragment 的 pageTitle（供 TabLayout 使用）
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference, not copied. If the caller changes it later, the pager must be
     * notified before it sees the change.
     */
    private final List<BaseFragment> fragments;

    public ContentPagerAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the fragment's pageTitle field, read each time the pager asks for it.
        return fragments.get(position).pageTitle;
    }
}
