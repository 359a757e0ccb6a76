package com.talrivan.action.activities;

import android.os.Bundle;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseActivity;

public class ActionGifActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_test);
    }
}
