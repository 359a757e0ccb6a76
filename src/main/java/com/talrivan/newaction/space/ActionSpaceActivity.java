/*
 * Hosts a single ActionSpaceFragment and adds a 发布 action to the title bar, which opens
 * SpacePostActivity for a result with request code 1012. When that screen returns RESULT_OK, the
 * hosted fragment is fetched from the base adapter and told to refresh, which reloads all three of
 * its tabs from page 1.
 */
package com.talrivan.newaction.space;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;

public class ActionSpaceActivity extends ActionBaseFragmentActivity {




    @Override
    public Fragment[] setUpFragment() {
        // onActivityResult casts item 0 back to ActionSpaceFragment, so this fragment must stay at
        // index 0.
        Fragment[] fragments = new Fragment[1];
        fragments[0] = new ActionSpaceFragment();
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.my_space);
        initRightTitle("发布", view -> postSpace());
    }

    private void postSpace() {
        Intent intent = new Intent(this, SpacePostActivity.class);
        startActivityForResult(intent, 1012);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed post skips the refresh, so the lists reload only after a post
        // succeeds.
        if(resultCode != RESULT_OK) {
            return;
        }
        switch(requestCode) {
            case 1012:{
                ActionSpaceFragment fragment = (ActionSpaceFragment) adapter.getItem(0);
                fragment.refresh();
            }
        }
    }
}
