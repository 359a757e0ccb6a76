/*
 * Shows the activity_gif_test layout and nothing more; it keeps no state and has no logic of its
 * own.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;

public class ActionGifActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_test);
    }
}
