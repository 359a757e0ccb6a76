/*
 * Base for custom dialogs. The constructor reads the screen width from the hosting Activity,
 * creates and shows an AlertDialog, then puts the subclass layout in its window and applies the
 * size, gravity, dim and cancel hooks before passing the window to initViews. These hooks run
 * inside the superclass constructor, so subclass fields are not yet set when they are called. show
 * and dissMiss reuse the same dialog and only print any exception.
 */
package com.talrivan.action.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talrivan.action.R;

public abstract class ActionBaseDialog {
	protected Context context;
	protected AlertDialog dlg;
	protected int SCREEN_WIDTH;
	protected float density;

	public ActionBaseDialog(Context context) {
		this.context = context;
		// Must run before the hooks, because setDialogWidth reads SCREEN_WIDTH.
		getDimension();
		try {
			dlg = new AlertDialog.Builder(context, setDialogStyle()).create();
			// The dialog is shown before its content is set, and the window's setContentView then
			// replaces the theme's default layout.
			dlg.show();
			Window dialogWindow = dlg.getWindow();
			dialogWindow.setContentView(setContentView());
			dialogWindow.setGravity(setDialogGravity());
			dialogWindow = dlg.getWindow();
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.width = setDialogWidth();
			dlg.setCancelable(setCanceled());
			dlg.setCanceledOnTouchOutside(setCanceledOnTouchOutside());
			params.height = setDialogHeight();
			params.dimAmount = setDialogDimAmount();
			dialogWindow.setAttributes(params);
			initViews(dialogWindow);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
			Window window = dlg.getWindow();
			window.setContentView(setContentView());
			initViews(window);
		}
		
	}

	protected abstract int setContentView();

	protected abstract void initViews(Window window);

	protected float setDialogDimAmount() {
		return 0.6f;
	}

	protected int setDialogStyle() {
		return R.style.dialog;
	}

	protected int setDialogGravity() {
		return Gravity.CENTER;
	}

	protected int setDialogWidth() {
		// Gives 85 percent of the screen width, so 1080 px becomes 1080 * 17 / 20 = 918.
		return SCREEN_WIDTH * 17 / 20;
	}

	protected int setDialogHeight() {
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}
	
	protected boolean setCanceled() {
		return true;
	}
	
	protected boolean setCanceledOnTouchOutside() {
		return true;
	}

	private void getDimension() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		density = dm.density;
	}
	
	public void dissMiss(){
		try {
			if (dlg!=null) {
				dlg.dismiss();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void clickCloseSelf(Window dialogWindow){
		// The layout must contain a view with id rootLay, and tapping it dismisses the dialog.
		dialogWindow.findViewById(R.id.rootLay).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dissMiss();
			}
		});
	}
	
	public void show(){
		try {
			if (dlg!=null) {
				dlg.show();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
