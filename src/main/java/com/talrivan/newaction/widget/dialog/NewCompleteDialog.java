/*
 * Shows a fixed layout with a message and a single button, and turns off cancelling so the back
 * key and outside taps do not close it.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrivan.newaction.R;

public class NewCompleteDialog extends AlertDialog {

    private TextView msgTextView;
    private Button submitButton;

    public NewCompleteDialog(Context context) {
        super(context);
    }

    protected NewCompleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewCompleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_complete);
        // Views are looked up only here, and the platform runs onCreate on the first show(), so
        // setMsgTxt and setButtonOnClickListener need the dialog shown first or they hit null
        // fields.
        msgTextView = (TextView)findViewById(R.id.msg_TextView);
        submitButton = (Button)findViewById(R.id.submit_Button);
        setCancelable(false);
    }


    public void setMsgTxt(String txt){
        msgTextView.setText(txt);
    }

    public void setButtonOnClickListener(View.OnClickListener onClickListener){
        // The button has no default action; because the dialog cannot be cancelled, it stays open
        // unless this listener dismisses it.
        submitButton.setOnClickListener(onClickListener);
    }


}
