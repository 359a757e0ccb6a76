/*
 * Hosts the task list screen: a title bar with the ongoing-action string over a single
 * TaskSystemFragment supplied by setUpFragment.
 */
package com.talrivan.newaction.task;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;

public class TaskSystemActivity extends ActionBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitlebar(R.string.action_onging);
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new TaskSystemFragment()};
    }
}
