package com.talrivan.newaction.legacy.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CategoryFragmentPagerAdapter extends FragmentPagerAdapter {

    Fragment[] fragmentArray;

    public Fragment fragmentAt(int i) {
        return fragmentArray[i];
    }

    public CategoryFragmentPagerAdapter(FragmentManager fm, Fragment[] fragment) {
        super(fm);
        if (fragment == null) {
            fragmentArray = new Fragment[0];
        } else {
            fragmentArray = fragment;
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentArray[i];
    }

    @Override
    public int getCount() {
        return fragmentArray.length;
    }

}
