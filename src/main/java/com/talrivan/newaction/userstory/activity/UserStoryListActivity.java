/*
 * Hosts a single UserWorksListFragment set to the "my works" tab and sets the screen title from
 * the my_story_and_st string.
 */
package com.talrivan.newaction.userstory.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment;

public class UserStoryListActivity extends ActionBaseFragmentActivity {

    @Override
    public Fragment[] setUpFragment() {
        UserWorksListFragment fragment = new UserWorksListFragment();
        // The tab type is set before the fragment is returned to the base activity.
        fragment.tabType = UserWorksListFragment.TabType.我的作品;
        return new Fragment[]{
                fragment
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.my_story_and_st);
    }
}
