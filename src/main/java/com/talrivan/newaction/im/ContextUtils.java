/*
 * Returns the application context of the ActionApplication singleton, for code that has no context
 * of its own.
 */
package com.talrivan.newaction.im;

import android.content.Context;

import com.talrivan.newaction.ActionApplication;

/**
 * 全局上下文（im/ContextUtils.kt 的 appContext 由此取得）
 */
public class ContextUtils {

    public static Context getContext() {
        return ActionApplication.getInstance().getApplicationContext();
    }
}
