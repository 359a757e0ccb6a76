/*
 * Input dialog for a story title: it opens with the keyboard up, limits the text to 36 characters,
 * and on send passes the trimmed text to the hosting ChatShareActivity's postStory. Cancel only
 * dismisses, and setShow can prefill the field once initViews has bound it.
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
import com.talrivan.action.activities.ChatShareActivity;
import com.talrivan.newaction.SampleApplicationLike;

public class StoryTitleAddDialog extends ActionBaseDialog {

    public TextView cancel_send;
    public EditText editText;
    public TextView send_drama;
    public TextView title;
    public TextView sub_title;

    public StoryTitleAddDialog(Context context) {
        super(context);
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initViews(Window window) {
        editText = (EditText) window.findViewById(R.id.edittext);
        // LengthFilter caps typed or pasted input at 36 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
        showKeyBoard(editText);
        title = (TextView) window.findViewById(R.id.title);
        sub_title = (TextView) window.findViewById(R.id.sub_title);
        title.setText(R.string.story_title);
        sub_title.setText(R.string.story_sub_title);
        sub_title.setHint(R.string.story_sub_title);
        cancel_send = (TextView) window.findViewById(R.id.cancel_send);
        send_drama = (TextView) window.findViewById(R.id.send_drama);
        send_drama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stroyText = editText.getText().toString().trim();
                // Whitespace-only input trims to an empty string, so the sub-title text is shown
                // as a toast and the dialog stays open.
                if (stroyText.length() == 0) {
                    SampleApplicationLike.getInstannce().showToast(context.getString(R.string.story_sub_title));

                    return;
                }
                // The field is cleared before dismissal so a reused dialog opens blank; the cast
                // that follows requires the context to be a ChatShareActivity.
                editText.getEditableText().clear();
                dissMiss();
                ((ChatShareActivity) context).postStory(stroyText);
            }
        });
        cancel_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
    }

    /**
     * Focus is requested first so that showSoftInput has a focused view to target; SHOW_FORCED
     * keeps the keyboard up until it is hidden explicitly.
     */
    public void showKeyBoard(View focus) {
        focus.requestFocus();
        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        m.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
    }


    @Override
    protected int setContentView() {
        return R.layout.dialog_add_drama;
    }

    @Override
    public void show() {
        dlg.show();

    }

    /**
     * Ignored before initViews has run; otherwise replaces the text and puts the cursor after the
     * last character, at index 5 for "Hello".
     */
    public void setShow(String text) {
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().toString().length());
        }
    }


}
