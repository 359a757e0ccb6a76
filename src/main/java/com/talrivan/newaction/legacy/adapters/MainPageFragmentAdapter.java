/*
 * Supplies the five main tabs to a fragment pager. Tab order follows the fragments array: script
 * library, find actors, take roles, actor replays, and the user's own page.
 */
package com.talrivan.newaction.legacy.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talrivan.newaction.legacy.fragments.DramasLibFragment;
import com.talrivan.newaction.legacy.fragments.MineFragment;
import com.talrivan.newaction.legacy.fragments.RecruitFragment;
import com.talrivan.newaction.recruite.fragment.AcPlayParentFragment;
import com.talrivan.newaction.userstory.fragment.UserStoryListParentFragment;

public class MainPageFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The fragments are created once per adapter, and getItem hands back these same instances each
     * time it is called for a tab.
     */
    public Fragment[] fragments = new Fragment[]{
            new DramasLibFragment(),//选剧本
            new RecruitFragment(),//我要找演员
            new UserStoryListParentFragment(),//我要接戏
            new AcPlayParentFragment(),//演员回放
            new MineFragment()//我的
    };

    /**
     * Must equal the fragments array length, since getCount reports this value and getItem indexes
     * the array directly.
     */
    public static final int TAB_COUNT = 5;

    public MainPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int id) {
        return fragments[id];
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
