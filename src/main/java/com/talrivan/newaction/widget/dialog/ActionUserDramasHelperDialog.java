/*
 * Shows the dramas helper as a screen-wide overlay in the top-left corner, dimming what lies
 * behind it by half, with window animations turned off and closing on click delegated to
 * clickCloseSelf.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.talrivan.newaction.R;

public class ActionUserDramasHelperDialog extends ActionBaseDialog {
    public ActionUserDramasHelperDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_user_dramas_helper;
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected float setDialogDimAmount() {
        return 0.5f;
    }

    @Override
    protected int setDialogGravity() {
        // Height is not overridden here, unlike in the chat helper, so only the width is set to
        // the full screen.
        return Gravity.TOP | Gravity.LEFT;
    }

    @Override
    protected void initViews(Window win) {
        win.setWindowAnimations(R.style.no_animate);

        clickCloseSelf(win);
    }
}
