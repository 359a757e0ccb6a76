package com.talrivan.newaction.legacy.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talrivan.newaction.legacy.fragments.DramasLibFragment;
import com.talrivan.newaction.legacy.fragments.HotDramasFragment;

public class DramaLibFragmentAdapter extends FragmentPagerAdapter {

    public Fragment[] fragments;

    public DramaLibFragmentAdapter(FragmentManager fm, boolean onlyDramaList) {
        super(fm);
        if (onlyDramaList) {
            fragments = new Fragment[]{new DramasLibFragment()};
        } else {
            fragments = new Fragment[]{new HotDramasFragment(), new DramasLibFragment()};
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments[i];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
