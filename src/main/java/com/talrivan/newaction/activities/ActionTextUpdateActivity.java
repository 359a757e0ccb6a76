/*
 * Edits one string supplied by the caller and returns it in the newText extra with RESULT_OK.
 * onCreate reads old_text, title, singleLine, maxLength and hint from the launching intent, sets
 * up the field and keeps the inherited save button enabled only while the trimmed text is
 * non-empty and differs from old_text. Both the back key and the back button go through
 * showConfirmDialog, which asks before a change is thrown away.
 */
package com.talrivan.newaction.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.widget.dialog.ActionDialog;

/**
 * 通用文本修改界面
 *
 */
public class ActionTextUpdateActivity extends BaseActivity implements View.OnClickListener {

    protected String newText;// 编辑后的文本内容
    protected EditText action_text_edit;
    private String oldText; // 旧文本内容(即传递过来的值)


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The old_text extra must be present, because updateRightBtnStatus and showConfirmDialog
        // compare it to the edited text.
        oldText = getIntent().getStringExtra("old_text");
        String title = getIntent().getStringExtra("title");
        boolean singleLine = getIntent().getBooleanExtra("singleLine",false);
        // A missing maxLength extra gives 0, and a LengthFilter of 0 accepts no typed characters;
        // the filter is set after setText, so it does not cut the text already shown.
        int maxLength = getIntent().getIntExtra("maxLength",0);
        String hint = getIntent().getStringExtra("hint");
        setContentView(R.layout.activity_action_text_update);
        initTitlebar(title);

        btn_back.setOnClickListener(this);
        // initRightTitle routes the save button's clicks to onClick, where it is matched as
        // title_right_text.
        initRightTitle(R.string.save, this);

        action_text_edit = (EditText) findViewById(R.id.action_text_edit);
        action_text_edit.setSingleLine(singleLine);
        action_text_edit.setText(oldText);
        action_text_edit.setHint(hint);
        action_text_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        action_text_edit.requestFocus();// 获取焦点
        showKeyBoard(action_text_edit);// 显示键盘

        // Puts the cursor after the existing text so typing appends instead of inserting at the
        // start.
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
        // Called once before any typing so the save button starts disabled while the text still
        // equals old_text.
        updateRightBtnStatus();
    }

    private void updateRightBtnStatus() {
        newText = action_text_edit.getText().toString().trim();
        // For example, with old_text "abc", typing "abc " trims to "abc" and keeps save disabled,
        // while clearing the field gives length 0 and also disables it.
        rightText.setEnabled(!oldText.equals(newText) && newText.length() != 0);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.title_right_text) {
            save();
        } else if (id == R.id.btn_back) {
            showConfirmDialog();
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 显示提醒对话框
     */
    private void showConfirmDialog() {
        newText = action_text_edit.getText().toString().trim();
        // The comparison uses trimmed text, so edits that only add or remove outer spaces count as
        // unchanged and close the screen without asking.
        if (!newText.equals(oldText)) {
            new ActionDialog(ActionTextUpdateActivity.this)
                    .setCancelClickListener(R.string.give_up_update, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setOkClickListener(R.string.continue_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 保存文本内容
     */
    protected void save() {
        newText = action_text_edit.getText().toString().trim();
        // Empty text sets no result, so the caller gets the default RESULT_CANCELED, and the
        // screen still closes.
        if (!TextUtils.isEmpty(newText)) {
            Intent data = new Intent();
            data.putExtra("newText", newText);
            setResult(RESULT_OK, data);
        }
        finish();
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly and always goes
        // through the confirm logic.
        showConfirmDialog();
    }

}
