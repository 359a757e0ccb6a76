// Stand-in for xUtils 2 (com.lidroid.xutils) LogUtils: switchable logging over android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;

    private LogUtils() {
    }

    // 调用者的类名作为 tag
    private static String callerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }

    public static void d(String content) {
        if (!allowD) return;
        Log.d(callerTag(), content);
    }

    public static void e(String content) {
        if (!allowE) return;
        Log.e(callerTag(), content);
    }
}
