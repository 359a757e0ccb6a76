/*
 * Wraps SMSSDK for phone verification. init must run first; it registers a handler that reposts
 * every SDK event to the main thread. getValidationCode requests a code and disables the button
 * for a 60-second countdown. validateCode submits a code, and onEvent calls the listener when the
 * submit completes. Failures show a toast parsed from the SDK error, and a failed send also ends
 * the countdown early. onDestroy unregisters the handler and cancels the timer.
 */
package com.talrivan.newaction.commons.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrivan.newaction.commons.tools.datamodel.GetValidationErrorModel;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 短信验证码（SMSSDK）：获取验证码并在按钮上倒计时，提交验证码校验
 */
public class GetValidateCodeUtils {

    /**
     * Country code sent with every send and submit call.
     */
    private static final String COUNTRY = "86";
    /**
     * 重新获取验证码前要等的时间
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private EventHandler eventHandler;
    /**
     * Bound to the main looper, so onEvent and the button updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTimer timer;
    private TextView codeButton;
    private OnValidateListener listener;

    public void init(Context context) {
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                // SMSSDK 在子线程回调，回到主线程处理
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEvent(event, result, data);
                    }
                });
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 给手机号发验证码，按钮倒计时结束后可以点它重新获取
     */
    public void getValidationCode(final String phone, final TextView button) {
        codeButton = button;
        // Reinstalled on each call. The button is disabled during the countdown, so a tap can
        // resend to the same phone only after the countdown ends.
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValidationCode(phone, button);
            }
        });
        SMSSDK.getVerificationCode(COUNTRY, phone);
        startCountDown();
    }

    /**
     * 校验验证码，通过后回调 listener
     */
    public void validateCode(String phone, String code, OnValidateListener listener) {
        this.listener = listener;
        SMSSDK.submitVerificationCode(COUNTRY, phone, code);
    }

    public void onDestroy() {
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    private void onEvent(int event, int result, Object data) {
        // A completed event other than submit, such as a successful send, only returns.
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && listener != null) {
                listener.onValidateSuccess();
            }
            return;
        }
        // Only a failed send re-enables the button at once; a failed submit leaves the countdown
        // running.
        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            stopCountDown();
        }
        // Uses the SDK's detail text if it has one, otherwise a default chosen by event type.
        ToastUtils.makeToast(getErrorMessage(data, event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ? "验证码错误" : "获取验证码失败"));
    }

    /**
     * SMSSDK 的错误是一个 Throwable，它的 message 是 {"status":..,"detail":".."}
     */
    private String getErrorMessage(Object data, String defaultMsg) {
        if (data instanceof Throwable) {
            try {
                // A null message makes Gson return null, and malformed JSON throws. Both cases
                // fall back to defaultMsg.
                GetValidationErrorModel errorModel = new Gson().fromJson(((Throwable) data).getMessage(), GetValidationErrorModel.class);
                if (errorModel != null && StringUtils.isNotEmpty(errorModel.detail)) {
                    return errorModel.detail;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultMsg;
    }

    private void startCountDown() {
        // Cancels any earlier timer, so two countdowns never update the button at once.
        if (timer != null) {
            timer.cancel();
        }
        codeButton.setEnabled(false);
        // 60000 ms with 1000 ms ticks. For example, 59999 ms left shows "59s" through integer
        // division.
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        };
        timer.start();
    }

    private void stopCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        // Relies on codeButton having been set by getValidationCode.
        codeButton.setEnabled(true);
        codeButton.setText("重新获取");
    }

    public interface OnValidateListener {
        void onValidateSuccess();
    }
}
