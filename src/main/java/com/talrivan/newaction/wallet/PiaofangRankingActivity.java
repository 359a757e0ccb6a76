/*
 * Hosts a single PiaofangRankingFragment in the base fragment activity and sets the title bar from
 * a string resource.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;

/**
 * 粉丝票房排行榜
 */
public class PiaofangRankingActivity extends ActionBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which Android requires to be called in onCreate.
        initTitlebar(R.string.wordcount_ranking);
    }

    @Override
    public Fragment[] setUpFragment() {
        // Each call builds a new one-element array holding a new fragment.
        return new Fragment[]{new PiaofangRankingFragment()};
    }

}
