/*
 * A two-button message dialog with a big title and body text. initViews looks up the views, and
 * the setters fill them and return this for chaining. Each button dismisses the dialog first, then
 * calls the caller's listener if one was given. Passing a null listener therefore gives a plain
 * close button.
 */
package com.talrivan.action.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrivan.action.R;

public class ActionDialog extends ActionBaseDialog {
	private TextView cancel, ok;
	private TextView big_title;
	private TextView title;

	public ActionDialog(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Window window) {
		cancel = (TextView) window.findViewById(R.id.cancel);
		ok = (TextView) window.findViewById(R.id.ok);
		big_title = (TextView) window.findViewById(R.id.big_title);
		title = (TextView) window.findViewById(R.id.title);
	}

	public ActionDialog setCancelClickListener(int resId, final View.OnClickListener listener) {
		cancel.setText(resId);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissMiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public ActionDialog setOkClickListener(int resId, final View.OnClickListener listener) {
		ok.setText(resId);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissMiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public ActionDialog setBigTitle(int resId) {
		big_title.setText(resId);
		return this;
	}

	/**
	 * The two overloads accept either literal text or a string resource id for the body.
	 */
	public ActionDialog setContentRes(String text) {
		title.setText(text);
		return this;
	}
	
	public ActionDialog setContentRes(int res) {
		title.setText(res);
		return this;
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_dialog;
	}

}
