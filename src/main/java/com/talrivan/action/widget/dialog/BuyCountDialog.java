/*
 * Shows a number-entry dialog for buying a quantity of a mall item. It reuses the dialog_add_drama
 * layout, with the title, subtitle and hints rewritten in initViews. showCount must be called with
 * the item before the user confirms, because the confirm handler passes the stored ActionMallVO,
 * or null, to ActionMallActivity.buyOtherItem along with the parsed quantity. The context
 * therefore has to be an ActionMallActivity. Keyboard handling matches the text dialogs:
 * focus-blocking flags are cleared in the constructor and the keyboard is forced open in
 * initViews.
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
import com.talrivan.newaction.wallet.vo.ActionMallVO;

@SuppressLint("InflateParams")
public class BuyCountDialog extends ActionBaseDialog {

	public TextView cancel_send;
	public TextView send_drama;

	public TextView title;
	public TextView sub_title;
	public EditText editText;
	/**
	 * Set only by showCount; it stays null until then.
	 */
	private ActionMallVO mActionMallVO;

	public BuyCountDialog(Context context) {
		super(context);
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	}

	@Override
	protected void initViews(Window win) {
		editText = (EditText) win.findViewById(R.id.edittext);
		// Up to 36 digits can be typed, but Long.parseLong accepts at most 9223372036854775807 (19
		// digits), so longer entries fall into the NumberFormatException branch.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(36) });
		// Without the signed or decimal flags, the number keyboard offers no minus sign or decimal
		// point.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setHint("输入需要购买的道具数量");
		showKeyBoard(editText);
		title = (TextView) win.findViewById(R.id.title);
		sub_title = (TextView) win.findViewById(R.id.sub_title);
		title.setText("购买道具");
		sub_title.setText("请填写需要购买的道具数量");
		sub_title.setHint("请填写需要购买的道具数量");
		cancel_send = (TextView) win.findViewById(R.id.cancel_send);

		send_drama = (TextView) win.findViewById(R.id.send_drama);
		send_drama.setOnClickListener(v -> {
			String price = editText.getText().toString().trim();
			if (price.length() == 0) {
				SampleApplicationLike.getInstannce().showToast("请填写需要购买的道具数量");
				return;
			}
			try {
				// The purchase call sits inside the try block. On a parse error the dialog stays
				// open with its text kept; only after buyOtherItem returns normally is the field
				// cleared and the dialog closed. For example, "0" parses to 0 and is passed on
				// unchanged.
				long updatePrice = Long.parseLong(price);
				((ActionMallActivity) context).buyOtherItem(updatePrice, mActionMallVO);
			} catch (NumberFormatException e) {
				SampleApplicationLike.getInstannce().showToast("请填写正确的购买数量");
				return;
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

	/**
	 * Replaces the field's text and moves the cursor to its end; for example, "12" leaves the
	 * cursor at index 2.
	 */
	public void setShow(String sub_title) {
		editText.setHint("输入购买数量");
		if (editText != null) {
			editText.setText(sub_title);
			editText.setSelection(editText.getText().toString().length());
		}
	}

	public void showCount(ActionMallVO actionMallVO) {
		// Stores the item that the next confirmed purchase refers to.
		this.mActionMallVO = actionMallVO;
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_add_drama;
	}
}
