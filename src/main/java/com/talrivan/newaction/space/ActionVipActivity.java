/*
 * Web view screen with a 我的VIP action in the title bar that opens OpenActionVipActivity.
 */
package com.talrivan.newaction.space;

import android.content.Intent;
import android.os.Bundle;

import com.talrivan.newaction.activities.ActionWebViewActivity;

public class ActionVipActivity extends ActionWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRightTitle("我的VIP", view -> startActivity(new Intent(this, OpenActionVipActivity.class)));
    }
}
