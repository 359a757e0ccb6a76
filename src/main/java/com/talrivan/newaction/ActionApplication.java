/*
 * Keeps this Application as a static singleton with its context. At process start it initializes
 * the cache, the local data manager and the helper, in that order. It tracks open screens in two
 * lists and offers helpers for short toasts, the device ANDROID_ID and this app's own package
 * info.
 */
package com.talrivan.newaction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionInitManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局上下文和打开的页面，启动时初始化缓存、本地数据和聊天
 */
public class ActionApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the application has been created.
     */
    private static ActionApplication instance;

    /**
     * Assigned in onCreate, so it is null before then; showToast relies on it.
     */
    public Context context;
    //所有打开的页面
    public List<Activity> allActivity = new ArrayList<Activity>();
    //主页面
    public List<Activity> mainActivity = new ArrayList<Activity>();

    public static ActionApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Application.onCreate runs before any activity is created, so these three initializers
        // finish before the first screen starts.
        ActionCache.getInstance().init(context);
        ActionInitManger.getInstance().initData(context);
        ActionHelper.getInstance().init(context);
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public String getDeviceIdentifier() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Flag 0 requests no extra sections. A caller gets null, not an exception, when the name
     * lookup fails.
     */
    public PackageInfo getLocalPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
