/*
 * Opens a screen for a tapped banner, chosen by its action string. "action" starts the drama
 * choosing screen with the banner's id, and "h5" starts the in-app web view with the banner's URL,
 * using its description as the title. Any other action string does nothing.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.legacy.models.BannerModel;

/**
 * Banner item click listener, start corresponding activities by banner action type
 */
public class OnBannerClickListener implements View.OnClickListener {
    private final BannerModel model;
    private final Context context;

    public OnBannerClickListener(Context context, BannerModel model){
        this.model = model;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        String s = model.getBanner_action();
        // String switch matching uses equals, so case and spacing must match exactly.
        switch (s) {
            case "action":
                Intent i2 = new Intent(context, ActionChooseActivity.class);
                i2.putExtra("actionId", model.getParam_id());
                context.startActivity(i2);
                break;
            case "h5":
                Intent i = new Intent(context, ActionWebViewActivity.class);
                i.putExtra("url", model.getParam_url());
                i.putExtra("title", model.getBanner_desc());
                context.startActivity(i);
                break;
        }
    }
}
