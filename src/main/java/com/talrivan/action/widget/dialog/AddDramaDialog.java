/*
 * Shows a text-entry dialog for sending a drama message in a chat. The constructor clears the
 * window flags that keep a dialog from taking focus and asks for the soft keyboard to be visible.
 * initViews focuses the edit field and opens the keyboard. The send button trims the text, rejects
 * empty input with a toast, then clears the field, closes the dialog and passes the text to the
 * hosting BaseChatActivity.
 */
package com.talrivan.action.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseChatActivity;
import com.talrivan.newaction.SampleApplicationLike;

@SuppressLint("InflateParams")
public class AddDramaDialog extends ActionBaseDialog {

	public TextView cancel_send;
	public TextView send_drama;

	public AddDramaDialog(Context context) {
		super(context);
		// Clearing both flags lets the EditText take focus and the input method attach to this
		// window, which the keyboard calls in initViews depend on.
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	protected void initViews(Window win) {
		final EditText editext = (EditText) win.findViewById(R.id.edittext);
		showKeyBoard(editext);
		cancel_send = (TextView) win.findViewById(R.id.cancel_send);

		send_drama = (TextView) win.findViewById(R.id.send_drama);
		send_drama.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty: "   " becomes "", shows the
				// please_input_drama toast and keeps the dialog open.
				String drama = editext.getText().toString().trim();
				if (drama.length() == 0) {
					SampleApplicationLike.getInstannce().showToast(context.getString(R.string.please_input_drama));
					return;
				}
				// The field is cleared and the dialog closed before sending. The context must be a
				// BaseChatActivity, or the cast throws ClassCastException.
				editext.getEditableText().clear();
				dissMiss();
				((BaseChatActivity) context).sendDramaMessage(drama);
			}
		});

		cancel_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissMiss();
			}
		});
	}

	public void showKeyBoard(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the input method and then forces it visible for the focused view.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void show() {
		dlg.show();
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_add_drama;
	}
}
