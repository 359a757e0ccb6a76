/*
 * Prompts for a title in a dialog that raises the soft keyboard, and hands a non-empty trimmed
 * entry to the host InputOneByOneActivity through its post method. The constructor makes the
 * window accept text input, initViews wires the send and cancel actions, and setShow can prefill
 * the field.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.userstory.activity.InputOneByOneActivity;

public class OneByOneTitleAddDialog extends ActionBaseDialog {

    public EditText editText;
    public TextView cancel_send;
    public TextView send_drama;
    public TextView title;
    public TextView sub_title;

    public OneByOneTitleAddDialog(Context context) {
        super(context);
        // dlg is used right after super, so ActionBaseDialog's constructor must already have
        // created it; clearing these flags lets the EditText inside the dialog receive focus and
        // the soft keyboard.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_drama;
    }

    @Override
    protected void initViews(Window win) {
        editText = (EditText) win.findViewById(R.id.edittext);
        // Caps entry at 36 characters, so longer typed or pasted text is cut off.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
        showKeyBoard(editText);
        title = (TextView) win.findViewById(R.id.title);
        sub_title = (TextView) win.findViewById(R.id.sub_title);
        title.setText(R.string.one_by_one_title);
        // The sub-title gets the same string as both its text and its hint.
        sub_title.setText(R.string.one_by_one_sub_title);
        sub_title.setHint(R.string.one_by_one_sub_title);
        cancel_send = (TextView) win.findViewById(R.id.cancel_send);
        send_drama = (TextView) win.findViewById(R.id.send_drama);
        send_drama.setOnClickListener((View v) -> {
                // Trimmed before the check, so input that is only whitespace counts as empty and
                // shows the prompt toast instead of being sent.
                String s = editText.getText().toString().trim();
                if (s.length() == 0) {
                    ActionApplication.getInstance().showToast(context.getString(R.string.one_by_one_sub_title));
                } else {
                    // The field is cleared and the dialog dismissed before post, so a reused
                    // dialog opens empty; context must be an InputOneByOneActivity or the cast
                    // throws.
                    editText.getEditableText().clear();
                    dissMiss();
                    ((InputOneByOneActivity)context).post(s);
                }
        });
        cancel_send.setOnClickListener((View v) -> {
                dissMiss();
        });
    }

    public void showKeyBoard(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both calls come after requestFocus, so the keyboard is raised for the focused field.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(v, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void show() {
        // Shows the dialog built in the constructor with no further setup.
        dlg.show();
    }

    public void setShow(String nama) {
        editText.setHint("输入接龙标题");
        if (editText != null) {
            editText.setText(nama);
            // Places the cursor after the prefilled text so that typing appends to it.
            editText.setSelection(editText.getText().toString()
                    .length());
        }
    }

}
