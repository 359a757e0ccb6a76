/*
 * Shows a dialog for entering a new mall price, reusing dialog_add_drama with the title and
 * subtitle taken from edit_price and input_new_price. Input is limited to six characters from the
 * number keyboard. On confirm, the trimmed text is parsed as an int and handed to
 * ActionMallActivity.editPrice, which requires the context to be that activity. setCurrentPrice
 * and setShow overwrite the field after initViews has set it up.
 */
package com.talrivan.action.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.activities.ActionMallActivity;
import com.talrivan.newaction.SampleApplicationLike;

@SuppressLint("InflateParams")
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
	protected void initViews(Window win) {
		editText = (EditText) win.findViewById(R.id.edittext);
		// Six characters cap the value at 999999, well below Integer.MAX_VALUE, so parseInt fails
		// on text that is not a plain number rather than on size.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// This is set as text, not a hint. If it is left unchanged, parseInt throws on confirm and
		// the correct-number toast appears.
		editText.setText("价格");
		showKeyBoard(editText);
		title = (TextView) win.findViewById(R.id.title);
		sub_title = (TextView) win.findViewById(R.id.sub_title);
		title.setText(R.string.edit_price);
		sub_title.setText(R.string.input_new_price);
		cancel_send = (TextView) win.findViewById(R.id.cancel_send);

		send_drama = (TextView) win.findViewById(R.id.send_drama);
		send_drama.setOnClickListener(v -> {
			String price = editText.getText().toString().trim();
			if (price.length() == 0) {
				SampleApplicationLike.getInstannce().showToast("请输入新价格");
				return;
			} else {
				// An empty field and an unparseable field each show their own toast and keep the
				// dialog open. The field is cleared and the dialog dismissed only after editPrice
				// returns.
				try {
					int updatePrice = Integer.parseInt(price);
					((ActionMallActivity) context).editPrice(updatePrice);
				} catch (NumberFormatException e) {
					SampleApplicationLike.getInstannce().showToast("请输入正确的数字");
					return;
				}
			}

			editText.getEditableText().clear();
			dissMiss();

		});

		cancel_send.setOnClickListener(v -> dissMiss());
	}

	public void showKeyBoard(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void show() {
		dlg.show();
	}

	public void setShow(String sub_title) {
		if (editText != null) {
			editText.setText(sub_title);
			// Moves the cursor to the end of the new text, e.g. index 3 for "250".
			editText.setSelection(editText.getText().toString().length());
		}
	}

	public void setCurrentPrice(int price) {
		// Concatenating with "" turns the int into its decimal text, e.g. 250 becomes "250". It
		// needs initViews to have bound editText first.
		editText.setText(price + "");
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_add_drama;
	}
}
