/*
 * Shows the role guide layout as a screen-wide overlay anchored to the bottom, at half dim, with
 * no window animation. In addition to whatever clickCloseSelf installs on the window, tapping the
 * click_empty text closes the dialog through dissMiss.
 */
package com.talrivan.action.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.talrivan.action.R;

/**
 * 
 * 角色的引导提示
 */
@SuppressLint("InflateParams")
public class ActionUserRoleHelperDialog extends ActionBaseDialog {

	public ActionUserRoleHelperDialog(Context context) {
		super(context);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews(Window win) {
		win.setWindowAnimations(R.style.no_animate);
		clickCloseSelf(win);
		// click_empty gives an explicit tap target that closes the guide.
		TextView click_empty = (TextView) win.findViewById(R.id.click_empty);
		click_empty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissMiss();
			}
		});
	}

	/**
	 * 对话框的宽度
	 */
	@Override
	protected int setDialogWidth() {
		return SCREEN_WIDTH;
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_user_role_helper;
	}

	/**
	 * 灰度值
	 */
	@Override
	protected float setDialogDimAmount() {
		return 0.5f;
	}

	@Override
	protected int setDialogGravity() {
		// The chat guide is top-anchored and full height; this one is bottom-anchored and leaves
		// the height to the base class.
		return Gravity.BOTTOM;
	}
}
