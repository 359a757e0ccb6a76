package com.talrivan.newaction.utils;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    /**
     * dp 转 px
     *
     * @param dipValue dp 值
     * @param scale    屏幕密度 DisplayMetrics.density
     */
    public static int dip2px(float dipValue, float scale) {
        return (int) (dipValue * scale + 0.5f);
    }
}
