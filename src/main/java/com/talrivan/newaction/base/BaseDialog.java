/*
 * Dialog base class. The constructor reads the screen width in pixels and the density from the
 * activity's display, so subclasses can size dlg.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 对话框基类：保存 context 和屏幕尺寸，子类自己创建并显示 dlg
 */
public class BaseDialog {
    protected AlertDialog dlg;
    protected int SCREEN_WIDTH;
    protected float density;
    protected Context context;

    public BaseDialog(Context cxt) {
        this.context = cxt;
        getDimension();
    }

    private void getDimension() {
        // The context must be an Activity; otherwise the cast throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context)
            .getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.SCREEN_WIDTH = dm.widthPixels;
        this.density = dm.density;
    }
}
