/*
 * Opens the share ranking screen: it sets the title and supplies a single ShareRankFragment
 * through setUpFragment for the base fragment activity to host.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;

/**
 * 分享排行榜
 */
public class ShareRankActivity extends ActionBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.share_ranking);
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new ShareRankFragment()};
    }
}
