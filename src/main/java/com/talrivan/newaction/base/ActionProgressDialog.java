/*
 * Progress dialog that shows dialog_action_progress centred without dimming the screen, its width
 * wrapping the content.
 */
package com.talrivan.newaction.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.talrivan.newaction.R;

public class ActionProgressDialog extends AlertDialog {

    public ActionProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_progress);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A dim amount of zero leaves the content behind the dialog fully visible.
        lp.dimAmount = 0f;
        // Width is set after setContentView so the window fits the inflated layout rather than the
        // theme's width.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

}
