// Stand-in for MobSDK (com.mob.MobSDK): remembers the app context, the app key/secret and whether the user accepted
// the privacy policy; ShareSDK's stand-in derives its sign-in accounts from the app key (or package name).
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static boolean policyGranted;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static void init(Context context, String appKey, String appSecret) {
        init(context);
        MobSDK.appKey = appKey;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppkey() {
        return appKey;
    }
}
