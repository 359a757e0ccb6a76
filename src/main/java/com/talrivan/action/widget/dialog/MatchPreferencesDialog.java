/*
 * Shows a non-cancellable dialog in which the user picks either or both of two match preferences,
 * shown as checkboxes. The boxes start from values in ActionCache, and tapping either row toggles
 * its box. The OK button is enabled while at least one box is checked. OK saves both flags plus a
 * "preference saved" marker to the cache, then reports a combined match type to the server. Close
 * finishes the host Activity when no preference has been saved yet.
 */
package com.talrivan.action.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.cache.ActionCache;

public class MatchPreferencesDialog extends ActionBaseDialog implements View.OnClickListener {
    private Button ok;
    private RelativeLayout close;
    private CheckBox check_man_woman_act, check_professional_act;
    private LinearLayout man_woman_act, professional_act;

    public MatchPreferencesDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_match_prefrences;
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH * 9 / 10;
    }

    /**
     * Returning false for this and for the outside-touch hook leaves the ok and close handlers as
     * the way this code closes the dialog.
     */
    @Override
    protected boolean setCanceled() {
        return false;
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void initViews(Window window) {
        ok = (Button) window.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        close = (RelativeLayout) window.findViewById(R.id.close);
        close.setOnClickListener(this);
        man_woman_act = (LinearLayout) window.findViewById(R.id.man_woman_act);
        professional_act = (LinearLayout) window.findViewById(R.id.professional_act);
        man_woman_act.setOnClickListener(this);
        professional_act.setOnClickListener(this);
        check_man_woman_act = (CheckBox) window.findViewById(R.id.check_man_woman_act);
        check_professional_act = (CheckBox) window.findViewById(R.id.check_professional_act);
        check_man_woman_act.setChecked(ActionCache.getInstance().getMatchPrefrenceOfNormal());
        check_professional_act.setChecked(ActionCache.getInstance().getMatchPrefrenceOfProfessional());
        // Starts enabled whatever the cached values are; the enabled state is only recomputed
        // after a row is tapped.
        updateBtnStatus(true);
    }

    private void updateBtnStatus(boolean enable) {
        ok.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The whole row is the click target, so the checkbox is flipped here and the OK state
            // follows from both boxes together.
            case R.id.man_woman_act:
                check_man_woman_act.setChecked(!check_man_woman_act.isChecked());
                updateBtnStatus(check_man_woman_act.isChecked() || check_professional_act.isChecked());
                break;
            case R.id.professional_act:
                check_professional_act.setChecked(!check_professional_act.isChecked());
                updateBtnStatus(check_man_woman_act.isChecked() || check_professional_act.isChecked());
                break;
            // Writes to the cache before the network call, so the local choice is kept even though
            // the request's result is ignored.
            case R.id.ok:
                boolean man_woman_act = check_man_woman_act.isChecked();
                boolean professional_act = check_professional_act.isChecked();
                ActionCache.getInstance().saveMatchPrefrenceOfNormal(man_woman_act);
                ActionCache.getInstance().saveMatchPrefrenceOfProfessional(professional_act);
                ActionCache.getInstance().saveMatchPrefrence();
                dissMiss();
                editPrefrence(man_woman_act, professional_act);
                break;
            case R.id.close:
                // The context must be an Activity here. The dialog's owner is closed when the
                // saved marker is still false, so leaving without choosing also leaves that
                // screen.
                if (!ActionCache.getInstance().getMatchPrefrence()) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                dissMiss();
                break;
        }
    }

    /**
     * Maps the two flags to a match type: 1 when only the first box is checked, 2 when only the
     * second is, and 3 when both or neither are. For example, (true, false) gives 1.
     */
    private void editPrefrence(boolean man_woman_act, boolean professional_act) {
        int matchType = 3;
        if (man_woman_act && !professional_act) {
            matchType = 1;
        }else if (!man_woman_act && professional_act) {
            matchType = 2;
        }
        ActionApi.modPrivateInfo(matchType, new AsynHttpHandler() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }
}
