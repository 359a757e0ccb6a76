/*
 * Runs a third-party authorization through ShareSDK and hands the resulting user profile to a
 * listener. The public authorize shows progress, registers this object as the platform's action
 * listener and requests user info. The SDK then calls onComplete, onError or onCancel. Completion
 * and cancellation are posted to a Handler bound to the constructing thread, where handleMessage
 * hides the progress, shows a toast and calls thirdLogin. Errors go straight to the UI thread
 * through runOnUiThread. Only the listener from the latest authorize call is kept.
 */
package com.talrivan.newaction.appstart.presenter;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.mob.MobSDK;

import java.util.HashMap;

public class ThirdPartyLoginPresenter implements PlatformActionListener, Handler.Callback {

    private final BaseActivity activity;
    private final Handler handler;
    /**
     * These message codes are private to this class and pass outcomes from the SDK callbacks to
     * handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    public OnThirdPartyLoginListener listener;

    public ThirdPartyLoginPresenter(BaseActivity activity) {
        this.activity = activity;
        // Handler(Callback) binds to the current thread's Looper, so the presenter must be built
        // on a thread that has one, normally the main thread, for handleMessage to run there.
        handler = new Handler(this);
    }

    public void authorize(String platName, OnThirdPartyLoginListener listener) {
        this.listener = listener;
        activity.showProgress();
        authorize(ShareSDK.getPlatform(platName));
    }

    /**
     * 功能描述：授权（获取各个平台的信息）
     */
    private void authorize(Platform plat) {
        MobSDK.init(activity.getApplicationContext());
        if (plat == null) {
            return;
        }
        // An existing valid authorization is removed first, so each call starts from an
        // unauthorized platform.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        // The listener is registered before showUser so that the completion, error and cancel
        // callbacks reach this presenter.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action is forwarded; completions of other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            // Packs icon, name, id and gender in that order. handleMessage unpacks them by the
            // same indices, so both sides must change together.
            msg.obj = new Object[]{
                    platform.getDb().getUserIcon(),
                    platform.getDb().getUserName(),
                    platform.getDb().getUserId(),
                    platform.getDb().getUserGender(),
            };
            // Sending through the handler moves the UI work off whichever thread the SDK called
            // back on.
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        // 错误
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Error handling skips the handler: it hides the progress and shows the
                // exception's message directly on the UI thread.
                activity.hideProgress();
                ToastUtils.makeToast(throwable.getMessage());
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // 取消
        if (action == Platform.ACTION_USER_INFOR) {
            // Only cancellation of the user-info action is reported.
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                // 取消授权
                activity.hideProgress();
                ToastUtils.makeToast(R.string.auth_cancel);
                break;
            case MSG_AUTH_ERROR:
                // 授权失败
                activity.hideProgress();
                ToastUtils.makeToast(R.string.auth_error);
                break;
            case MSG_AUTH_COMPLETE:
                // 授权成功
                activity.hideProgress();
                ToastUtils.makeToast(R.string.login_success);
                Object[] objs = (Object[]) msg.obj;
                // Indices follow the array built in onComplete: 0 is the icon, 1 the name, 2 the
                // id and 3 the gender.
                String userIcon = (String) objs[0];
                String userName = (String) objs[1];
                String userId = (String) objs[2];
                String gender = (String) objs[3];
                // The argument order differs from the array, because the name comes before the
                // icon.
                thirdLogin(userName, userIcon, userId, gender);
                break;
        }
        // Returning false lets Handler fall through to its own handleMessage, which does nothing
        // on a plain Handler.
        return false;
    }

    /**
     * 第三方登录返回信息
     *
     * @param userName 用户名
     * @param userIcon 用户头像地址
     * @param userId   第三方返回ID，作为Openid
     * @param gender   性别
     */
    public void thirdLogin(String userName, String userIcon, String userId, String gender) {
        // With no listener set, a successful authorization ends after the toast and its data is
        // dropped.
        if (listener != null) {
            listener.onSuccess(userName, userIcon, userId, gender);
        }
    }

    public interface OnThirdPartyLoginListener {
        void onSuccess(String userName, String userIcon, String userId, String gender);
    }
}
