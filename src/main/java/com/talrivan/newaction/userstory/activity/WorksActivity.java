/*
 * Hosts one UserStoryListParentFragment and hides the base activity's title bar, which is found by
 * R.id.titlebar after super.onCreate has run.
 */
package com.talrivan.newaction.userstory.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.userstory.fragment.UserStoryListParentFragment;

public class WorksActivity extends ActionBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.titlebar).setVisibility(View.GONE);
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new UserStoryListParentFragment()};
    }
}
