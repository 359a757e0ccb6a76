/*
 * Builds a vertical list dialog at run time. initViews finds the LinearLayout container, and
 * setTitle and addItem then inflate rows and append them in call order, so add a title before the
 * items if it should sit on top. Each builder returns this for chaining. The builders need
 * initViews to have run first, because the container field is only set there.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.newaction.R;

//有很多项目需要选择
public class ActionChooseDialog extends ActionBaseDialog {

	private LinearLayout dialog_choose;

	public ActionChooseDialog(Context cxt) {
		super(cxt);
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_choose;
	}

	@Override
	protected void initViews(Window win) {
		dialog_choose = (LinearLayout) win.findViewById(R.id.dialog_choose);
	}

	public ActionChooseDialog setTitle(int title){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the row layout's root layout attributes, so addView
		// gives the row the container's default LinearLayout params.
		View item = inflater.inflate(R.layout.dialog_choose_title, null);
		((TextView) item.findViewById(R.id.title)).setText(title);
		dialog_choose.addView(item);
		return this;
	}
	
	public ActionChooseDialog addItem(int item, final View.OnClickListener onClickListener) {
		return addItem(item, onClickListener, false);
	}
	public ActionChooseDialog addItem(int item, final View.OnClickListener onClickListener, boolean last) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_choose_item, null);
		TextView itemText = view.findViewById(R.id.item_text);
		itemText.setText(item);
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The dialog closes before the caller's listener runs, and the listener must be
				// non-null because it is called without a check.
				dissMiss();
				onClickListener.onClick(view);
			}
		});
		
		dialog_choose.addView(view);
		// Passing last as true clears the text background on that row only.
		if(last) {
			itemText.setBackground(null);
		}
		return this;
	}

	public ActionChooseDialog setCancelable(boolean cancelable) {
		dlg.setCancelable(cancelable);
		return this;
	}
	
	public ActionChooseDialog setCanceledOnTouchOutside(boolean cancelable) {
		dlg.setCanceledOnTouchOutside(cancelable);
		return this;
	}
	@Override
	protected float setDialogDimAmount() { return 0.4f; }
	@Override
	protected int setDialogWidth() {
		// Three quarters of the screen width: for example, 1080 px gives 810.
		return SCREEN_WIDTH * 3 / 4;
	}
}
