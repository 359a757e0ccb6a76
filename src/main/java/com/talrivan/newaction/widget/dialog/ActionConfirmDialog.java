/*
 * Shows a centred confirmation card for another user. show stores the MineModel, builds and shows
 * an AlertDialog, puts the custom layout into its window and sizes it. It then calls initViews,
 * which fills avatar, nickname and ID from that model and wires the two buttons. OK opens the
 * drama library for that user unless it is the signed-in user. disMiss does nothing if no dialog
 * was ever created.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.base.BaseDialog;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;

public class ActionConfirmDialog extends BaseDialog {

	private MineModel model;
	private ImageView avatar;
	private TextView name;
	private TextView userId;
	private TextView cancel;
	private TextView ok;
	public ActionConfirmDialog(Context cxt) {
		super(cxt);
	}

	public void show(MineModel model) {
		this.model = model;
		// If the context's window token is no longer valid, show throws BadTokenException. The
		// exception is only printed, so the layout and views are never set up and the buttons stay
		// unwired.
		try {
			dlg = new AlertDialog.Builder(context,
					R.style.dialog).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_confirm);
			window.setGravity(Gravity.CENTER);
			Window dialogWindow = dlg.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The card is 17/20 of the screen width (for example, 1080 px gives 918), and its
			// height wraps its content.
			lp.width = SCREEN_WIDTH * 17 / 20;
			dlg.setCanceledOnTouchOutside(true);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.dimAmount=0.2f;
			dialogWindow.setAttributes(lp);
			initViews(dialogWindow);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initViews(Window win) {
		avatar = (ImageView) win.findViewById(R.id.avatar);
		name = (TextView) win.findViewById(R.id.nickname);
		userId = (TextView) win.findViewById(R.id.userid);
		// The default icon shows while the avatar loads, and dontAnimate skips the transition when
		// the image arrives.
		Glide.with(context).load(model.getAvatar()).apply(new RequestOptions()
				.placeholder(R.drawable.icon_default).dontAnimate()).into(avatar);
		name.setText(model.getNickname());
		userId.setText("ID:" + model.getUserId());
		cancel = (TextView) win.findViewById(R.id.cancel);
		ok = (TextView) win.findViewById(R.id.ok);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disMiss();
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 跳转页面
				// Acting with oneself is refused: a toast is shown and the dialog stays open.
				if(model.getUserId() == ActionUserInfoDb.getInstance().getUserId()) {
					ActionApplication.getInstance().showToast(context.getString(R.string.dont_act_with_yourself));
					return;
				} 
				disMiss();
				Intent intent = new Intent(context, DramaLibraryActivity.class);
				// The library screen receives the target user ID under "userid" and a true "post"
				// flag.
				intent.putExtra("userid", model.getUserId());
				intent.putExtra("post", true);
				context.startActivity(intent);
			}
		});
	}

	public void disMiss() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

}
