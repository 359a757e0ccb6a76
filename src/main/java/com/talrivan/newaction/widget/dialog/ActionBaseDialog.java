/*
 * Wraps an AlertDialog whose look and behaviour subclasses set by overriding hook methods. The
 * constructor reads the screen size from the Activity, creates and shows the dialog at once, then
 * applies content, gravity, size, dim and cancel settings from the hooks before passing the window
 * to initViews. Since the hooks run inside the superclass constructor, subclass field initializers
 * have not run yet when they are called.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talrivan.newaction.R;

public abstract class ActionBaseDialog {
    protected AlertDialog dlg;
    protected int SCREEN_WIDTH;
    protected float density;
    protected Context context;

    public ActionBaseDialog(Context cxt) {
        this.context = cxt;
        // Must run before setDialogWidth, which reads SCREEN_WIDTH.
        getDimension();
        try {
            dlg = new AlertDialog.Builder(cxt,
                    setDialogStyle()).create();
            // The dialog is shown before its window content and attributes are set; a
            // BadTokenException from here is handled below.
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(setContentView());
            window.setGravity(setDialogGravity());
            Window dialogWindow = dlg.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = setDialogWidth();
            dlg.setCancelable(setCanceled());
            dlg.setCanceledOnTouchOutside(setCanceledOnTouchOutside());
            lp.height = setDialogHeight();
            lp.dimAmount = setDialogDimAmount();
            dialogWindow.setAttributes(lp);
            initViews(dialogWindow);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            // Fallback sets only the content and calls initViews, skipping the gravity, size, dim
            // and cancel settings.
            Window window = dlg.getWindow();
            window.setContentView(setContentView());
            initViews(window);
        }
    }

    protected abstract void initViews(Window win);

    protected abstract int setContentView();

    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    protected float setDialogDimAmount() {
        return 0.6f;
    }

    protected int setDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int setDialogStyle() {
        return R.style.dialog;
    }

    protected int setDialogWidth() {
        // Gives 85% of screen width, e.g. 1080 * 17 / 20 = 918 px; multiplying first keeps integer
        // division from losing the fraction.
        return SCREEN_WIDTH * 17 / 20;
    }

    protected boolean setCanceled() {
        return true;
    }

    protected boolean setCanceledOnTouchOutside() {
        return true;
    }


    private void getDimension() {
        // The context must be an Activity, or the cast below throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context)
            .getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.SCREEN_WIDTH = dm.widthPixels;
        this.density = dm.density;
    }

    public void dissMiss() {
        try {
            if (dlg != null) {
                dlg.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void clickCloseSelf(Window win) {
        // The layout from setContentView must contain a view with id rootLay; tapping it dismisses
        // the dialog.
        win.findViewById(R.id.rootLay).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dissMiss();
                    }
                });
    }

    /**
     * Can re-show the same dialog after dissMiss, keeping its views and settings.
     */
    public void show() {
        try {
            if (dlg != null) {
                dlg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
