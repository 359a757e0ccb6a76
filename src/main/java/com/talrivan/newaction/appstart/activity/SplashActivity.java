/*
 * Keeps the splash screen up for about two seconds on a background thread and then decides where
 * to go. If the helper reports an existing login, local groups and conversations are loaded first,
 * so the main screen finds them ready. Otherwise a device identifier is built and sent to the
 * open-login API. That API either opens the profile-completion screen or stores IM credentials and
 * signs in to the chat SDK. The chat sign-in leads to the main screen, or on error sets the flag
 * that lets Back close the activity.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.FillActorInfoActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 开屏页
 */
public class SplashActivity extends BaseActivity {
    //启动持续时间
    private static final int sleepTime = 2000;
    /**
     * Set only by the chat login error callback; onBackPressed reads it to decide whether Back may
     * close the splash.
     */
    private boolean isError = false;//是否出现了错误而不能继续聊天

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this activity is not the root of its task, it closes at once so the startup flow does
        // not run a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Captured so the anonymous Runnable can pass the activity to error reporting.
        final SplashActivity instance = this;

        // Loading and sleeping happen off the main thread; the next screen is started and this one
        // finished from this thread.
        new Thread(new Runnable() {
            public void run() {
                if (ActionHelper.getInstance().isLoggedIn()) {
                    // ** 免登陆情况 加载所有本地群和会话
                    //加上的话保证进了主页面会话和群组都已经load完毕
                    long start = System.currentTimeMillis();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    long costTime = System.currentTimeMillis() - start;
                    //等待sleeptime时长
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            MobclickAgent.reportError(instance, e);
                            e.printStackTrace();
                        }
                    }
                    //进入主页面
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                } else {
                    try {
                        // Nothing was loaded on this path, so the full delay is applied before
                        // logging in with the device identifier.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        MobclickAgent.reportError(instance, e);
                        e.printStackTrace();
                    }
                    login(getPhoneId());
                }

            }
        }).start();

    }


    /**
     * Falls back in three tiers: the telephony device id, then the Wi-Fi MAC address if that is
     * empty, then Build.SERIAL joined with ANDROID_ID. Any exception, such as a permission error,
     * jumps straight to the last tier and is reported.
     */
    private String getPhoneId() {
        String s;
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            s = tm.getDeviceId();

            if (TextUtils.isEmpty(s)) {
                MobclickAgent.onEvent(this, "cannot_access_imei");
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                s = info.getMacAddress();
            }
            // A MAC equal to this fixed value is treated the same as an empty one.
            if (TextUtils.isEmpty(s) || "02:00:00:00:00:00".equals(s)) {
                s = Build.SERIAL +
                        Settings.System.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            MobclickAgent.onEvent(this, "cannot_access_imei");
            s = Build.SERIAL +
                    Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
        }

        return s;
    }

    private void login(String phoneId) {
        // Only onCallBackOb goes on to the chat login; onSuccess and onFailure both open the
        // profile-completion screen.
        ActionApi.openLogin(phoneId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                //进入完善信息页
                startActivity(new Intent(SplashActivity.this, FillActorInfoActivity.class));
                finish();
            }

            @Override
            public void onCallBackOb(JSONObject objec) {
                ActionCache.getInstance().saveIMUandP(objec);
                //登陆环信
                loginHX();
            }

            @Override
            public void onFailure(int code) {
                HashMap<String, String> eventArg = new HashMap<String, String>();
                // The numeric code is turned into a string because the event attributes map holds
                // strings.
                eventArg.put("code", "" + code);
                MobclickAgent.onEvent(SplashActivity.this, "app_start_error_code", eventArg);

                //进入完善信息页
                startActivity(new Intent(SplashActivity.this, FillActorInfoActivity.class));
                finish();
            }
        });
    }

    /**
     * Back is ignored during normal startup and only closes the activity after a chat login error.
     */
    @Override
    public void onBackPressed() {
        //在启动页时约定：如果出现了会影响聊天功能的错误，不允许进入程序。例如环信登陆失败。
        if (isError) {
            finish();
        }
    }

    //登陆环信
    public void loginHX() {
        // The credentials are read from the cache, which onCallBackOb fills just before calling
        // here.
        ActionHelper.getInstance().login(ActionCache.getInstance().getIMUserName(),
                ActionCache.getInstance().getIMPassWord(),
                new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        //成功进入主页面
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        isError = true;
                        // The toast and progress hiding are posted with runOnUiThread so they run
                        // on the main thread; the activity stays open, and only Back can close it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                makeToast(R.string.login_hx_failed);

                            }
                        });
                    }
                });
    }
}
