/*
 * Shows a dialog telling the user that the opponent has chosen the same role, with the user's role
 * on one side and the opponent's on the other. initViews binds every view field from the window
 * built from dialog_action_same_actor. The two click-listener setters and updateUI then write into
 * those fields, so they must be called after initViews has run or they reach null fields. Each
 * button closes the dialog before passing the click on to the caller's listener.
 */
package com.talrivan.action.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.models.ActionDetailModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 演同一个角色对话框
 * 
 */
@SuppressLint("InflateParams")
public class ActionSameActorDialog extends ActionBaseDialog {

	private TextView go_on_post;
	private TextView begin_action;

	private TextView sub_title;

	private ImageView role1_avatar;
	private ImageView role2_avatar;

	private TextView role1_name;
	private TextView role2_name;

	public ActionSameActorDialog(Context context) {
		super(context);
	}

	/**
	 * 初始化控件
	 */
	protected void initViews(Window win) {

		go_on_post = (TextView) win.findViewById(R.id.go_on_post);
		begin_action = (TextView) win.findViewById(R.id.begin_action);

		sub_title = (TextView) win.findViewById(R.id.sub_title);

		role1_avatar = (ImageView) win.findViewById(R.id.role1_avatar);
		role2_avatar = (ImageView) win.findViewById(R.id.role2_avatar);

		role1_name = (TextView) win.findViewById(R.id.role1_name);
		role2_name = (TextView) win.findViewById(R.id.role2_name);
	}

	/**
	 * go_on_post 的点击 listener，点击时先关闭对话框
	 * 
	 * @param onClickListener
	 *            onClickListener
	 */
	public void setGoOnPostClickListener(final OnClickListener onClickListener) {
		go_on_post.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed before the caller's listener runs, so the listener sees
				// it already closed; the listener passed in must be non-null because it is called
				// without a check.
				dissMiss();
				onClickListener.onClick(view);
			}
		});
	}

	/**
	 * begin_action 的点击 listener，点击时先关闭对话框
	 * 
	 * @param onClickListener
	 *            onClickListener
	 */
	public void setBeginActionClickListener(final OnClickListener onClickListener) {
		begin_action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dissMiss();
				onClickListener.onClick(view);
			}
		});
	}

	/**
	 * 更新UI，更新内容
	 * 
	 * @param detailModel
	 *            内容model
	 */
	public void updateUI(ActionDetailModel detailModel) {
		// The subtitle is the opponent's user name, a space, then the same_actor string; for a
		// name "A" the text is "A " followed by that string.
		sub_title.setText(detailModel.getOppUserName() + " " + context.getString(R.string.same_actor));

		role1_name.setText(detailModel.getMeRolename());
		role2_name.setText(detailModel.getOppRolename());

		// Role 1 is always the current user's side and role 2 the opponent's; ImageLoader loads
		// each avatar URL into its ImageView asynchronously.
		ImageLoader.getInstance().displayImage(detailModel.getMeRoleAvatar(), role1_avatar);
		ImageLoader.getInstance().displayImage(detailModel.getOppRoleAvatar(), role2_avatar);
	}

	/**
	 * 对话框的宽度
	 */
	@Override
	protected int setDialogWidth() {
		// Multiplying before the integer division keeps precision: a 1080 px screen gives 1080 * 9
		// / 10 = 972.
		return SCREEN_WIDTH * 9 / 10;
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_same_actor;
	}
}
