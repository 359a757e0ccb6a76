/*
 * Opens a screen for a tapped banner, chosen by its action string. An "h5" action starts the web
 * view with the banner's URL and description as title, and an "action" action starts the choose
 * screen with the banner's id. Any other value does nothing.
 */
package com.talrivan.action.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.action.activities.ActionChooseActivity;
import com.talrivan.action.activities.ActionWebViewActivity;
import com.talrivan.action.models.BannerModel;

/**
 * 玩法的banner的监听器
 */

public class OnBannerClickListener implements View.OnClickListener {
    //参数Model
    private BannerModel model;
    //Context
    private Context context;

    public OnBannerClickListener(Context context, BannerModel bannerModel) {
        model = bannerModel;
        this.context = context;

    }

    @Override
    public void onClick(View v) {
        // A switch on a String dereferences it, so banner_action must not be null or this throws
        // NullPointerException.
        switch (model.getBanner_action()) {
            case "h5":
                //跳转到H5页面
                Intent intent = new Intent(context, ActionWebViewActivity.class);
                intent.putExtra("url", model.getParam_url());
                intent.putExtra("title", model.getBanner_desc());
                context.startActivity(intent);
                break;
            case "action":
                //跳转到剧的详情页面
                Intent intent1 = new Intent(context, ActionChooseActivity.class);
                intent1.putExtra("actionId", model.getParam_id());
                context.startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
