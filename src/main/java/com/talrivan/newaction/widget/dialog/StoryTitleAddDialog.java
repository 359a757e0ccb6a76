/*
 * Shows a dialog for entering a story title of at most 36 characters, with the keyboard opened on
 * the text field. Send trims the text and rejects an empty title with a toast. Otherwise it clears
 * the field, dismisses the dialog and passes the title to the host ChatShareActivity's postStory.
 * Cancel only dismisses. setShow pre-fills the field once the views are built.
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
import com.talrivan.newaction.activities.ChatShareActivity;

public class StoryTitleAddDialog extends ActionBaseDialog {
    public TextView cancel_send;
    public TextView send_drama;

    public StoryTitleAddDialog(Context context) {
        super(context);


        // Clearing these flags lets the window take focus and keyboard input, so the text field
        // can be typed into.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @Override
    protected int setContentView() {
        return R.layout.dialog_add_drama;
    }

    public EditText editText;
    public TextView title;
    public TextView sub_title;

    @Override
    protected void initViews(Window win) {
        editText = (EditText) win.findViewById(R.id.edittext);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
        showKeyBoard(editText);
        title = (TextView) win.findViewById(R.id.title);
        sub_title = win.findViewById(R.id.sub_title);
        title.setText(R.string.story_title);
        sub_title.setText(R.string.story_sub_title);
        sub_title.setHint(R.string.story_sub_title);

        cancel_send = (TextView) win.findViewById(R.id.cancel_send);
        send_drama = (TextView) win.findViewById(R.id.send_drama);
        send_drama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = editText.getText().toString().trim();
                // Whitespace-only input trims to empty and keeps the dialog open, showing the
                // subtitle prompt as the warning.
                if (str.length() == 0) {
                    ActionApplication.getInstance().showToast(context.getString(R.string.story_sub_title));
                    return;
                }
                editText.getEditableText().clear();
                dissMiss();

                // The dialog must be created with a ChatShareActivity as its context; any other
                // context fails this cast.
                ChatShareActivity activity = (ChatShareActivity) context;
                activity.postStory(str);


            }
        });
        cancel_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });

    }

    public void showKeyBoard(View v) {
        v.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // After requestFocus makes the field the input target, the keyboard is toggled and then
        // forced visible for it.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void show() {
        dlg.show();
    }

    public void setShow(String text) {
        // Before initViews the field is null and the text is ignored; otherwise the cursor goes to
        // the end, for example to position 5 after "Intro".
        if (null != editText) {
            editText.setText(text);
            editText.setSelection(editText.getText().toString().length());
        }
    }
}
