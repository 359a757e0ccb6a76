/*
 * Reuses the drama input layout as a price editor. initViews retitles it, limits the field to six
 * numeric characters, forces the keyboard open and wires up send and cancel. Send parses the text
 * as an integer and passes it to the hosting ActionMallActivity through editPrice, dismissing only
 * when parsing succeeds. setShow and setCurrentPrice let the caller prefill the field after
 * initViews has assigned editText.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.mall.ActionMallActivity;

public class EditPriceDialog extends ActionBaseDialog {
    public TextView cancel_send;
    public TextView send_drama;
    public TextView title;
    public TextView sub_title;
    public EditText editText;

    public EditPriceDialog(Context context) {
        super(context);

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
        // Accepted text is at most six characters, so any value parseInt accepts lies between
        // -99999 and 999999 and fits in an int.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This prefilled text is not numeric, so sending it unchanged ends in the
        // NumberFormatException branch below.
        editText.setText("价格");

        showKeyBoard(editText);
        title = (TextView) win.findViewById(R.id.title);
        sub_title = (TextView) win.findViewById(R.id.sub_title);

        title.setText(R.string.edit_price);
        sub_title.setText(R.string.input_new_price);

        cancel_send = (TextView) win.findViewById(R.id.cancel_send);
        send_drama = (TextView) win.findViewById(R.id.send_drama);

        send_drama.setOnClickListener(view -> {
            String drama = editText.getText().toString().trim();
            if (drama.length() == 0) {
                ActionApplication.getInstance().showToast("请输入新价格");
                return;
            }
            // editPrice runs only after parsing succeeds. On a parse failure the text is kept and
            // the dialog stays open. For example, "120" calls editPrice(120), then the field is
            // cleared and the dialog dismissed.
            try {
                int price = Integer.parseInt(drama);
                ((ActionMallActivity) context).editPrice(price);
            } catch (NumberFormatException e) {
                ActionApplication.getInstance().showToast("请输入正确的数字");
                return;
            }
            editText.getEditableText().clear();
            dissMiss();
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

    public void setShow(String showStr) {
        // editText is assigned in initViews, so calls made before that are ignored. The cursor is
        // moved to the end of the new text.
        if (null != editText) {
            editText.setText(showStr);
            editText.setSelection(editText.getText().toString().length());
        }

    }

    public void setCurrentPrice(int diamondAmount) {
        // This requires initViews to have run, because editText is null before that. The length
        // filter also applies to setText, so 1234567 would appear as 123456.
        editText.setText(String.valueOf(diamondAmount));
    }
}
