/*
 * Shows a single-line text entry dialog with the keyboard open, used to enter a title. Send trims
 * the text, warns with a toast when it is empty, and otherwise clears the field, closes the dialog
 * and hands the text to the hosting InputOneByOneActivity. setShow can prefill the field before
 * the dialog is shown.
 */
package com.talrivan.action.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.newaction.SampleApplicationLike;
import com.talrivan.newaction.userstory.activity.InputOneByOneActivity;

public class OneByOneTitleAddDialog extends ActionBaseDialog {
    public TextView send_drama, title, sub_title, cancel_send;
    public EditText editText;

    public OneByOneTitleAddDialog(Context context) {
        super(context);
        // Clearing these window flags lets the EditText inside the dialog take focus and receive
        // keyboard input, and the soft input mode asks for the keyboard to appear with the window.
        dlg.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_drama;
    }

    @Override
    protected void initViews(Window window) {
        editText = (EditText) window.findViewById(R.id.edittext);
        // Caps input at 36 characters; longer pastes are cut to that length.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(36)});
        showKeyBoard(editText);
        title = (TextView) window.findViewById(R.id.title);
        sub_title = (TextView) window.findViewById(R.id.sub_title);
        title.setText(R.string.one_by_one_title);
        sub_title.setText(R.string.one_by_one_sub_title);
        sub_title.setHint(R.string.one_by_one_sub_title);
        cancel_send = (TextView) window.findViewById(R.id.cancel_send);
        send_drama = (TextView) window.findViewById(R.id.send_drama);
        send_drama.setOnClickListener(v -> {
            String content=editText.getText().toString().trim();
            if (content.length()==0){
                SampleApplicationLike.getInstannce().showToast(context.getString(R.string.one_by_one_sub_title));
            }else{
                editText.getEditableText().clear();
                dissMiss();
                // The cast requires the dialog to be created with an InputOneByOneActivity as its
                // context, or send fails with ClassCastException.
                InputOneByOneActivity activity=(InputOneByOneActivity)context;
                activity.post(content);
            }
        });
        cancel_send.setOnClickListener(v ->
                dissMiss()
        );

    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(View view) {
        // Focus is requested first so that showSoftInput targets this view; toggleSoftInput is
        // called in addition to it.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.showSoftInput(view,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void show() {
        dlg.show();
    }

    /**
     * Places the cursor after the prefilled text, for example at index 3 for "abc", so typing
     * continues at the end.
     */
    public void setShow(String drama) {
        editText.setHint("输入接龙标题");
        if (editText != null) {
            editText.setText(drama);
            editText.setSelection(editText.getText().toString()
                    .length());
        }
    }

}
