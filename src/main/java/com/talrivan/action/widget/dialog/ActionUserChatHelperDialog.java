/*
 * Shows the chat page guide layout as a screen-wide, full-height overlay anchored to the top, at
 * half dim. Window animations are switched off in initViews, and the window is handed to
 * clickCloseSelf from the base dialog.
 */
package com.talrivan.action.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.talrivan.action.R;

/**
 * 
 * 聊天页的引导提示
 */
@SuppressLint("InflateParams")
public class ActionUserChatHelperDialog extends ActionBaseDialog {

	public ActionUserChatHelperDialog(Context context) {
		super(context);
	}

	/**
	 * 初始化控件
	 */
	protected void initViews(Window win) {
		win.setWindowAnimations(R.style.no_animate);
		clickCloseSelf(win);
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
		return R.layout.dialog_action_user_chat_helper;
	}

	/**
	 * 灰度值
	 */
	@Override
	protected float setDialogDimAmount() {
		// 0.5 is the midpoint of the 0 to 1 dim range.
		return 0.5f;
	}

	@Override
	protected int setDialogHeight() {
		// With width set to SCREEN_WIDTH and height set to MATCH_PARENT, the guide covers the
		// whole screen.
		return LinearLayout.LayoutParams.MATCH_PARENT;
	}

	@Override
	protected int setDialogGravity() {
		return Gravity.TOP;
	}
}
