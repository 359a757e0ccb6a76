/*
 * Decides where the app goes after sign-in: either the district screen in first-set mode, or
 * MainActivity. Every branch finishes the current activity. When the call comes from login and no
 * zone is cached, it first fetches the user's private info and checks the current zone from the
 * server.
 */
package com.talrivan.newaction.appstart.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.userinfo.ActionDistrictChangeActivity;

public class SetZonePresenter {

    private final Context context;
    private final BaseActivity activity;

    public SetZonePresenter(Context context) {
        this.context = context;
        // The context must be a BaseActivity; any other context, such as an application context,
        // throws ClassCastException here.
        activity = (BaseActivity) context;
    }

    public void toMain(boolean fromLogin) {
        // Outside the login flow the district screen opens without checking the cache or the
        // server.
        if (!fromLogin) {
            Intent intent = new Intent(activity, ActionDistrictChangeActivity.class);
            intent.putExtra("firstSet", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            activity.finish();
            return;
        }
        // A cached zone skips the request. Otherwise the ModelCallback is built without a view, so
        // the activity's progress shows while the request runs and onFinish hides it.
        if (!ActionCache.getInstance().hasSetZone()) {
            ActionApi.getPrivateInfo(new ModelCallback<MineModel>(activity, new TypeToken<MineModel>() {
            }.getType()) {
                @Override
                public void onResponse(MineModel model) {
                    // 如果没有设置区域跳到设置区域界面
                    if (model.getCurrent_zone() == ActionConstant.Zone.未设置.zone) {
                        // Any zone value other than the unset one leads to MainActivity instead.
                        Intent intent = new Intent(activity, ActionDistrictChangeActivity.class);
                        intent.putExtra("firstSet", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果该Activity在栈中存在，将其之上Activity一并清出
                        context.startActivity(intent);
                        activity.finish();
                    } else {
                        jumpToMain();
                    }
                }
            });
        } else {
            jumpToMain();
        }
    }

    private void jumpToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // finish() also removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same as the login path: the cached or fetched zone decides the target.
     */
    public void toMain() {
        toMain(true);
    }
}
