/*
 * Logs the user out of the chat service through ActionHelper, then on the main thread wipes the
 * saved credentials, finishes every tracked activity, opens the login page and optionally shows a
 * toast. This cleanup runs whether the chat logout succeeds or fails. Subclasses override logout()
 * to choose whether the device token is unbound and which prompt appears.
 */
package com.talrivan.newaction.logout.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.appstart.activity.LoginActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.umeng.analytics.MobclickAgent;

/**
 * 退出登录：退出聊天，清掉保存的登录信息，关掉所有页面回到登录页
 */
public class LogoutPresenter {

    protected final Context context;
    /**
     * Bound to the main looper so the cleanup after the chat callback runs on the UI thread,
     * whatever thread the callback arrives on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LogoutPresenter(Context context) {
        this.context = context;
    }

    public void logout() {
        logout(true, null);
    }

    /**
     * @param unbindDeviceToken 是否解绑推送（被挤下线时已不能解绑）
     * @param message           回到登录页时的提示，没有传 null
     */
    protected void logout(boolean unbindDeviceToken, final String message) {
        ActionHelper.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                handler.post(() -> onLogout(message));
            }

            @Override
            public void onError(int code, String error) {
                // 聊天退出失败也要退出本应用的登录
                handler.post(() -> onLogout(message));
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    private void onLogout(String message) {
        // Credentials are cleared before the login page starts, and the toast is shown last.
        clearLoginInfo();
        toLogin();
        if (message != null) {
            ToastUtils.makeToast(message);
        }
    }

    /**
     * 清掉登录时保存的信息（见 LoginActivity.onLogin）
     */
    private void clearLoginInfo() {
        ActionCache cache = ActionCache.getInstance();
        // Empty strings and "0" overwrite the saved values rather than removing them.
        cache.saveToken("");
        cache.saveIMUserName("");
        cache.saveIMPassWord("");
        cache.saveUserNo("");
        cache.saveIsAdmin("0");
        MobclickAgent.onProfileSignOff();
    }

    private void toLogin() {
        for (Activity a : ActionApplication.getInstance().allActivity) {
            a.finish();
        }
        // Cleared after finishing so the list keeps no finished activities.
        ActionApplication.getInstance().allActivity.clear();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-Activity context start the page, and CLEAR_TASK drops anything left
        // in the task beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
