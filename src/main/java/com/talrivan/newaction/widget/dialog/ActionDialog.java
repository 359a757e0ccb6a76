/*
 * Two-button message dialog. initViews finds the two title views and both buttons, and the chained
 * setters fill them, so the setters must be called after initViews has run. Each button closes the
 * dialog first and then runs the caller's listener; the listener may be null, in which case the
 * button only closes the dialog.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrivan.newaction.R;

public class ActionDialog extends ActionBaseDialog {
	private TextView title;
	private TextView big_title;
	private TextView cancel;
	private TextView ok;

	public ActionDialog(Context cxt) {
		super(cxt);
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_dialog;
	}

	@Override
	protected void initViews(Window win) {
		cancel = (TextView) win.findViewById(R.id.cancel);
		ok = (TextView) win.findViewById(R.id.ok);
		big_title = (TextView) win.findViewById(R.id.big_title);
		title = (TextView) win.findViewById(R.id.title);
	}
	
	public ActionDialog setCancelClickListener(int resId, final View.OnClickListener onClickListener) {
		cancel.setText(resId);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dissMiss();
				if(onClickListener != null) {
					onClickListener.onClick(view);
				}
			}
		});
		return this;
	}
	
	public ActionDialog setOkClickListener(int resId, final View.OnClickListener onClickListener) {
		ok.setText(resId);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dissMiss();
				if(onClickListener != null) {
					onClickListener.onClick(view);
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
	 * Puts body text into the smaller title view; big_title is set separately through setBigTitle.
	 */
	public ActionDialog setContentRes(String content) {
		title.setText(content);
		return this;
	}
	
	/**
	 * Resource variant: setText looks the int up as a string resource.
	 */
	public ActionDialog setContentRes(int content) {
		title.setText(content);
		return this;
	}
}
