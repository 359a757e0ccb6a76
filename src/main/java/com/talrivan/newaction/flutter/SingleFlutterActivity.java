/*
 * Shows one centred text label naming the page as the activity's entire content, with no layout
 * file and no other views.
 */
package com.talrivan.newaction.flutter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * "一起开发"页面。原本由 Flutter 引擎（FlutterActivity）显示，工程里没有 Flutter 引擎，
 * 这里只显示页面名称。
 */
public class SingleFlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView pageName = new TextView(this);
        pageName.setGravity(Gravity.CENTER);
        pageName.setText("一起开发");
        setContentView(pageName);
    }
}
