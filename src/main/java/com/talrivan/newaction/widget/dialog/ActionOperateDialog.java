/*
 * Full-screen menu of icon-and-label rows that fade in. initViews finds the row container and
 * makes a tap on the dialog root close the dialog. Each addItem call inflates one row, starts its
 * fade and appends it. Callers stagger the rows through startOffset and mark the top row with
 * isFirst.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.utils.ActionUtils;

public class ActionOperateDialog extends ActionBaseDialog{
	/**
	 * Fade length in milliseconds; it is static, so every instance shares one value.
	 */
	public static long SHOW_TIME = 75;
	private LinearLayout layout_2;
	private LinearLayout root_dialog;

	public ActionOperateDialog(Context cxt) {
		super(cxt);
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_operate;
	}

	@Override
	protected void initViews(Window win) {
		layout_2 = (LinearLayout) win.findViewById(R.id.layout);
		root_dialog = (LinearLayout) win.findViewById(R.id.root_dialog);
		root_dialog.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dissMiss();
			}
		});
	}
	
	@Override
	protected int setDialogStyle(){
		return R.style.dialog_new;
	}
	
	public void addItem(int strId, int iconId, final View.OnClickListener onClickListener, boolean isFirst, long startOffset) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View convertView = inflater.inflate(R.layout.item_view_operate, null);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.item);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(SHOW_TIME);

		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		// Delay before the fade starts: offsets 0, 75 and 150 with SHOW_TIME 75 make three rows
		// appear one after another. fillAfter keeps each row at full opacity afterwards.
		alphaAnimation.setStartOffset(startOffset);
		convertView.startAnimation(alphaAnimation);
		icon.setImageDrawable(new BitmapDrawable(context.getResources(), ActionUtils.readBitMap(context, iconId)));
		text.setText(strId);
		// These params are changed in place before the row is added, so the layout pass after
		// addView picks up the new margin.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
		if(isFirst) {
			// The top row gets no gap above its icon; every other row gets the height_s dimension
			// as its top margin.
			lp.topMargin = 0;
		} else { // 上margin
			lp.topMargin = (int) context.getResources().getDimension(R.dimen.height_s);
		}
		
		layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Closes the dialog before the caller's listener runs, and that listener must be
				// non-null because it is called without a check.
				dissMiss();
				onClickListener.onClick(v);
			}
		});
		layout_2.addView(convertView);
	}

	@Override
	protected float setDialogDimAmount() { return 0.9f; }
}
