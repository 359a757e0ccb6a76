/*
 * Single-fragment screen that shows MyFavorateDramasFragment under a title bar using the
 * favorite-dramas string; the base activity takes the fragment array from setUpFragment.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.legacy.fragments.MyFavorateDramasFragment;

public class MyFavorateDramasActivity extends ActionBaseFragmentActivity {

    @Override
    public Fragment[] setUpFragment() {
        // No arguments are passed, so the fragment reads nothing from this activity's intent.
        MyFavorateDramasFragment favorateDramasFragment = new MyFavorateDramasFragment();
        return new Fragment[]{favorateDramasFragment};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.my_favorite_dramas);
    }
}
