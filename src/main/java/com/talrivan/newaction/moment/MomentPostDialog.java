/*
 * Shows a bottom-right popup with image, voice and cancel buttons and reports the choice to
 * MainActivity.postAction as a code: 0 for image, 1 for voice, -1 for cancel or any dismissal.
 * Each show call builds a new AlertDialog, sets the layout after showing it, and routes all three
 * buttons to onClick. The isShowing flag runs from show until the dismiss listener fires.
 */
package com.talrivan.newaction.moment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.base.BaseDialog;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;

public class MomentPostDialog extends BaseDialog implements View.OnClickListener {

    private AlertDialog dlg;
    private boolean isShowing;

    private MainActivity activity;

    private BaseSwipeRefreshFragment fragment;

    /**
     * The context must be a MainActivity or the cast throws. Only this constructor sets activity,
     * so only dialogs built here report choices.
     */
    public MomentPostDialog(Context context) {
        super(context);
        activity = (MainActivity) context;
    }

    /**
     * activity stays null here, so clicks and dismissal skip every postAction call; the fragment
     * is only stored.
     */
    public MomentPostDialog(Context context, BaseSwipeRefreshFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    public void show() {

        // The layout is set after show because AlertDialog installs its own content when it is
        // first shown.
        dlg = new AlertDialog.Builder(context, R.style.dialog).create();
        dlg.show();
        isShowing = true;

        Window window = dlg.getWindow();
        window.setContentView(R.layout.moment_post_dialog);
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        Window window1 = dlg.getWindow();
        window1.getDecorView().setPadding(0, 0, 0, 0);
        dlg.setCanceledOnTouchOutside(true);
        // Every dismissal, whether by outside touch or disMiss, clears isShowing and reports -1.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
                if (activity != null) {
                    activity.postAction(-1);
                }
            }
        });

        initViews(window1);
    }

    protected void initViews(Window win) {
        Button post_image = (Button) win.findViewById(R.id.post_image);
        Button post_voice = (Button) win.findViewById(R.id.post_voice);
        Button post_cancel = (Button) win.findViewById(R.id.post_cancel);
        post_image.setOnClickListener(this);
        post_voice.setOnClickListener(this);
        post_cancel.setOnClickListener(this);
    }

    /**
     * Does nothing if show was never called.
     */
    public void disMiss() {
        if (null != dlg) {
            dlg.dismiss();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onClick(View v) {
        // Clicks only report a code; they do not dismiss the dialog.
        switch (v.getId()) {
            case R.id.post_image: {// 图文
                if (null != activity) {
                    activity.postAction(0);
                }
                break;
            }
            case R.id.post_voice: { // 语音
                if (null != activity) {
                    activity.postAction(1);
                }
                break;
            }
            case R.id.post_cancel: {
                if (null != activity) {
                    activity.postAction(-1);
                }
                break;
            }

        }
    }
}
