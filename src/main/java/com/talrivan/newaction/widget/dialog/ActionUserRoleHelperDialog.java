/*
 * Shows the role helper as a screen-wide overlay at the bottom, dimming the background by half,
 * with no window animations. Besides calling clickCloseSelf, it gives the click_empty text view a
 * listener of its own that dismisses the dialog.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrivan.newaction.R;

public class ActionUserRoleHelperDialog extends ActionBaseDialog {
    public ActionUserRoleHelperDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_user_role_helper;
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
        return Gravity.BOTTOM;
    }

    @Override
    protected void initViews(Window win) {
        // Replacing the animation style removes the enter and exit transitions, so the overlay
        // appears and disappears instantly.
        win.setWindowAnimations(R.style.no_animate);

        clickCloseSelf(win);

        TextView click_empty = (TextView) win.findViewById(R.id.click_empty);
        click_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
    }
}
