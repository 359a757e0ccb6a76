/*
 * Shows short toasts from anywhere through the application context. It reuses one Toast instance,
 * so a new message replaces the previous text instead of queueing another toast.
 */
package com.talrivan.newaction.commons.tools;

import android.text.TextUtils;
import android.widget.Toast;

import com.talrivan.newaction.ActionApplication;

/**
 * 全局提示：不需要传 Context，用应用的上下文弹出
 */
public class ToastUtils {

    private static Toast toast;

    public static void makeToast(String msgStr) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msgStr)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(ActionApplication.getInstance().context, msgStr, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msgStr);
        }
        toast.show();
    }

    public static void makeToast(int resId) {
        makeToast(ActionApplication.getInstance().context.getString(resId));
    }
}
