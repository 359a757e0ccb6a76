// Stand-in for Logcat (com.lazy.library.logging.Logcat): debug logging over android.util.Log.
package com.lazy.library.logging;

import android.util.Log;

public final class Logcat {

    private Logcat() {
    }

    /** 不给 tag 时用调用者的类名 */
    public static void d(Object msg) {
        String className = new Throwable().getStackTrace()[1].getClassName();
        d(className.substring(className.lastIndexOf('.') + 1), msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
