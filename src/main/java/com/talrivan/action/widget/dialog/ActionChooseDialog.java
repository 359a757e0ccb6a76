/*
 * Builds a pick list inside a dialog. setTitle and each addItem inflate a row and append it to the
 * dialog_choose container, so rows appear in the order of the calls. Each item click closes the
 * dialog before forwarding to the caller's listener. The container is found in initViews, so rows
 * can only be added after that lookup has run.
 */
package com.talrivan.action.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.action.R;

public class ActionChooseDialog extends ActionBaseDialog {
	private LinearLayout dialog_choose;

	public ActionChooseDialog(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Window dialogWindow) {
		dialog_choose = (LinearLayout) dialogWindow
				.findViewById(R.id.dialog_choose);
	}

	@Override
	protected int setDialogWidth() {
		// Three quarters of the screen width. Multiplying before dividing keeps integer precision:
		// 1080 px gives 810 px.
		return SCREEN_WIDTH * 3 / 4;
	}

	@SuppressLint("InflateParams")
	public ActionChooseDialog setTitle(int title) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(R.layout.dialog_choose_title, null);
		TextView title_tv = (TextView) view.findViewById(R.id.title);
		title_tv.setText(title);
		// addView appends, so calling setTitle after addItem places the title below the earlier
		// items.
		dialog_choose.addView(view);
		return this;
	}

	@SuppressLint("InflateParams")
	public ActionChooseDialog addItem(int text, View.OnClickListener listener) {
		return addItem(text, listener, false);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "NewApi" })
	public ActionChooseDialog addItem(int text, final View.OnClickListener listener,
			boolean isEdge) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(R.layout.dialog_choose_item, null);
		TextView item_text = (TextView) view.findViewById(R.id.item_text);
		item_text.setText(text);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the caller's listener runs. The listener must be
				// non-null, or the click throws after the dismissal.
				ActionChooseDialog.this.dissMiss();
				listener.onClick(v);
			}
		});
		dialog_choose.addView(view);
		// Edge items drop the item background
		if (isEdge) {
			// setBackground exists from API 16; older versions fall back to the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				item_text.setBackground(null);
			} else {
				item_text.setBackgroundDrawable(null);
			}
		}
		return this;
	}

	public ActionChooseDialog setCancelable(boolean cancelable) {
		dlg.setCancelable(cancelable);
		return this;
	}

	public ActionChooseDialog setCanceledOnTouchOutside(
			boolean canceledOnTouchOutside) {
		dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return this;
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_choose;
	}

	@Override
	protected float setDialogDimAmount() {
		return 0.4f;
	}

}
