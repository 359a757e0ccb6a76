/*
 * Tells whether an activity is null, finishing or destroyed, for callers that must not start image
 * loads into a page that is going away.
 */
package com.talrivan.newaction.widget.lximage.photoview;

import android.app.Activity;

public class ImageUtils {

    /**
     * 页面是否已经销毁（结束中或已销毁），销毁后不能再用 Glide 往里加载图片
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
