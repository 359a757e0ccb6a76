/*
 * Shows the chat helper as a full-screen overlay pinned to the top, dimming the area behind it by
 * half, with no open or close animation. Closing on click is delegated to clickCloseSelf.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.talrivan.newaction.R;

public class ActionUserChatHelperDialog extends ActionBaseDialog {
    public ActionUserChatHelperDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_user_chat_helper;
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
        return Gravity.TOP;
    }

    @Override
    protected int setDialogHeight() {
        // Together with the screen-wide width, this height makes the window cover the whole
        // screen.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initViews(Window win) {
        win.setWindowAnimations(R.style.no_animate);

        clickCloseSelf(win);
    }
}
