/*
 * Shows one SameLovePersonFragment, passing it the actionId and me_love values read from the
 * launching intent, under a title bar set in onCreate.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.legacy.fragments.SameLovePersonFragment;

public class SameLovePersonActivity extends ActionBaseFragmentActivity {

    public int me_love;
    public int actionId;

    @Override
    public Fragment[] setUpFragment() {
        // Both extras default to 0 when absent; they are kept on the activity's public fields as
        // well as copied onto the fragment.
        this.me_love = getIntent().getIntExtra("me_love", 0);
        this.actionId = getIntent().getIntExtra("actionId", 0);
        SameLovePersonFragment sameLovePersonFragment = new SameLovePersonFragment();
        sameLovePersonFragment.actionId = this.actionId;
        sameLovePersonFragment.me_love = this.me_love;
        return new Fragment[]{sameLovePersonFragment};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.save_love_person);
    }

}
