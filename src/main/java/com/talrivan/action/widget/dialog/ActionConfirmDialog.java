/*
 * Shows a confirmation card for another user's profile. show stores the model, builds an
 * AlertDialog, sizes its window and only then binds the views, because initViews reads the stored
 * model for avatar, nickname and ID. Confirming opens DramaLibraryActivity for that user. If the
 * user is the logged-in one, a toast appears instead and the dialog stays open.
 */
package com.talrivan.action.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.activities.DramaLibraryActivity;
import com.talrivan.action.base.BaseDialog;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.newaction.SampleApplicationLike;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActionConfirmDialog extends BaseDialog {
	private ImageView avatar;
	private TextView cancel, ok, id, name;
	private MineModel model;

	public ActionConfirmDialog(Context context) {
		super(context);
	}

	public void show(MineModel model) {
		this.model = model;
		try {
			// A new dialog is created on each call and replaces dlg. show() runs before
			// setContentView so that the custom layout replaces the one AlertDialog installs when
			// it is first shown.
			dlg = new AlertDialog.Builder(context, R.style.dialog).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_confirm);
			window.setGravity(Gravity.CENTER);
			Window dialogWindow = dlg.getWindow();
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			// 17/20 of the screen width, so 1080 px gives 918 px.
			params.width = SCREEN_WIDTH * 17 / 20;
			dlg.setCanceledOnTouchOutside(true);
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.dimAmount = 0.2f;
			dialogWindow.setAttributes(params);
			initViews(dialogWindow);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	private void initViews(Window window) {
		avatar = (ImageView) window.findViewById(R.id.avatar);
		name = (TextView) window.findViewById(R.id.nickname);
		id = (TextView) window.findViewById(R.id.userid);
		ImageLoader.getInstance().displayImage(model.getAvatar(), avatar, ImageLoaderUtils.getOption());
		name.setText(model.getNickname());
		id.setText("ID:" + model.getUserId());
		cancel = (TextView) window.findViewById(R.id.cancel);
		ok = (TextView) window.findViewById(R.id.ok);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				disMiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matching the logged-in user's own ID stops an action with oneself. The dialog is
				// left open in that case.
				if (model.getUserId() == ActionUserInfoDb.getInstance().getUserId()) {
					SampleApplicationLike.getInstannce().showToast(context.getString(R.string.dont_act_with_yourself));
					return;
				}
				disMiss();
				Intent intent = new Intent(context, DramaLibraryActivity.class);
				// The extra keys are literal strings, so they must match the names the receiving
				// activity reads.
				intent.putExtra("userid", model.getUserId());
				intent.putExtra("post", true);
				context.startActivity(intent);
			}
		});
	}

	public void disMiss() {
		// dlg is null until show has run, so calling disMiss earlier does nothing.
		if (dlg != null) {
			dlg.dismiss();
		}
	}

}
