/*
 * Hosts the wallet detail screen: it inflates the charge-detail layout, sets the title bar text,
 * and hands the rest of the screen to a ChargeDetailView built on this activity.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.wallet.view.ChargeDetailView;

/**
 * 充值详情
 *
 */
public class ChargeDetailActivity extends BaseActivity {
    private ChargeDetailView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_detail);
        initTitlebar(R.string.wallet_detail);

        view = new ChargeDetailView(this);
    }
}
