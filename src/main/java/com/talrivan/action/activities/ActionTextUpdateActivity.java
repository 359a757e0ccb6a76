/*
 * Single-field text editor started with old_text, title, singleLine, maxLength and hint extras.
 * The Save button in the title bar is enabled only while the trimmed input is non-empty and
 * differs from old_text. Saving returns the trimmed text as the "newText" extra with RESULT_OK.
 * Both the title back button and the system back key go through showConfirmDialog, which asks
 * before discarding a change.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.widget.dialog.ActionDialog;

public class ActionTextUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Original text from the starting intent; the Save state and the discard prompt both compare
     * against it.
     */
    private String oldText;
    protected String newText;
    protected EditText action_text_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldText = getIntent().getStringExtra("old_text");
        String title = getIntent().getStringExtra("title");
        boolean singleLine = getIntent().getBooleanExtra("singleLine", false);
        int maxLength = getIntent().getIntExtra("maxLength", 0);
        String hint = getIntent().getStringExtra("hint");
        setContentView(R.layout.activity_action_text_update);
        initTitlebar(title);

        btn_back.setOnClickListener(this);
        initRightTitle(R.string.save, this);

        action_text_edit = (EditText) findViewById(R.id.action_text_edit);
        action_text_edit.setSingleLine(singleLine);
        action_text_edit.setText(oldText);
        action_text_edit.setHint(hint);
        action_text_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        action_text_edit.requestFocus();
        showKeyBoard(action_text_edit);
        // Places the cursor after the preset text so typing appends to it.
        action_text_edit.setSelection(action_text_edit.getText().length());
        action_text_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRightBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs once so Save starts disabled while the field still holds the unchanged old text.
        updateRightBtnStatus();
    }

    private void updateRightBtnStatus() {
        // Comparison uses the trimmed text: with old text "abc", entering "abc " trims to "abc",
        // equals it, and keeps Save disabled; clearing the field also disables it.
        newText = action_text_edit.getText().toString().trim();
        if (!oldText.equals(newText) && newText.length() != 0) {
            rightText.setEnabled(true);
        } else {
            rightText.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                showConfirmDialog();
                break;
            case R.id.title_right_text:
                save();
                break;
        }
    }

    public void showKeyBoard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    private void showConfirmDialog() {
        newText = action_text_edit.getText().toString().trim();
        // Unchanged trimmed text finishes at once; otherwise a dialog offers giving up, which
        // finishes, or continuing, whose listener does nothing and keeps the screen open.
        if (!newText.equals(oldText)) {
            new ActionDialog(ActionTextUpdateActivity.this)
                    .setCancelClickListener(R.string.give_up_update, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setOkClickListener(R.string.continue_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        } else {
            finish();
        }
    }

    protected void save() {
        newText = action_text_edit.getText().toString().trim();
        // An empty trimmed text sets no result, so the caller receives the default RESULT_CANCELED
        // after finish.
        if (!TextUtils.isEmpty(newText)) {
            Intent intent = new Intent();
            intent.putExtra("newText", newText);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        showConfirmDialog();
    }
}
