/*
 * Opens the gift message screen: it sets the title and supplies a single GiftMessageFragment
 * through setUpFragment for the base fragment activity to host.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;

public class GiftMessageActivity extends ActionBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.gift_message);
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new GiftMessageFragment()};
    }
}
