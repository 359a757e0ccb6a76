/*
 * Provides an input dialog where the user types a drama line and sends it to the hosting chat
 * activity. The constructor makes the window focusable for the keyboard. initViews then focuses
 * the text field and forces the soft keyboard open, and the send handler validates the text and
 * forwards it. The host context must be a BaseChatActivity, because send casts it to that type.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.chat.BaseChatActivity;

public class AddDramaDialog extends ActionBaseDialog {
    public TextView cancel_send;
    public TextView send_drama;

    public AddDramaDialog(Context context) {
        super(context);

        // Clearing these flags lets the dialog window take focus and interact with the input
        // method. The soft input mode asks for the keyboard to be visible when the window gains
        // focus.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_drama;
    }

    @Override
    protected void initViews(Window win) {
        final EditText editText = (EditText) win.findViewById(R.id.edittext);

        showKeyBoard(editText);

        cancel_send = (TextView) win.findViewById(R.id.cancel_send);
        send_drama = (TextView) win.findViewById(R.id.send_drama);

        send_drama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text made only of spaces counts as empty; in that case
                // a toast is shown and the dialog stays open.
                String drama = editText.getText().toString().trim();
                if(drama.length() == 0){
                    ActionApplication.getInstance().showToast(context.getString(R.string.please_input_drama));
                    return;
                }
                // The field is cleared before the dialog is dismissed, so the next showing of this
                // same dialog starts empty.
                editText.getEditableText().clear();
                dissMiss();
                ((BaseChatActivity)context).sendDramaMessage(drama);
            }
        });

        cancel_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });


    }

    public void showKeyBoard(View editText) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            //--以下是显示软键盘--
            //法1：
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

            //法2
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void show() {
        dlg.show();
    }
}
