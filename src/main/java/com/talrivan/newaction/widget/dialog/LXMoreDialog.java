/*
 * Builds a drop-down menu dialog pinned near the top-right of the screen, into which callers add
 * rows one at a time. Each show overload creates a fresh AlertDialog in the inherited dlg field,
 * sets the menu layout, and sizes and positions the window. It then looks up the row container
 * through initViews. addItem inflates a row, wires its click handling and appends it to that
 * container, so rows can only be added after a show call, and a later show starts with an empty
 * menu.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseDialog;
import com.talrivan.newaction.utils.DisplayUtil;

public class LXMoreDialog extends BaseDialog {

	/**
	 * Row container of the current dialog's window; it is null until a show overload has run, so
	 * calling addItem before show fails on it.
	 */
	private LinearLayout content_ll;

	public LXMoreDialog(Context context) {
		super(context);
	}
	
	public void show(){
		// A new dialog is built on every call, so any dialog and rows from an earlier show are
		// replaced rather than reused.
		dlg = new AlertDialog.Builder(context,R.style.dialog).create();
		// show() runs before the window is filled, so the menu layout set next replaces whatever
		// content the AlertDialog installed while showing.
		dlg.show();
		Window dialogWindow = dlg.getWindow();
		dialogWindow.setContentView(R.layout.more_dialog);
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		Window win = dlg.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = win.getAttributes();
		// Multiplying before dividing keeps the integer fraction: a 1080 px screen gives 1080*9/20
		// = 486, whereas 9/20 on its own would be 0.
		lp.width = SCREEN_WIDTH*9/20;
		// With TOP gravity, y is the offset below the top edge; the fixed 48 is passed through
		// dip2px with the inherited density.
		lp.y = DisplayUtil.dip2px(48, density);
		dlg.setCanceledOnTouchOutside(true);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.2f;
		win.setAttributes(lp);
		initViews(win);
	}

	public void show(int right, int top){
		dlg = new AlertDialog.Builder(context, R.style.dialog).create();
		dlg.show();
		Window dialogWindow = dlg.getWindow();
		dialogWindow.setContentView(R.layout.more_dialog);
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		Window win = dlg.getWindow();
		// Unlike the other overloads, this one keeps 10 (through dip2px) of right padding on the
		// decor view and dims the background more, 0.4 instead of 0.2.
		win.getDecorView().setPadding(0, 0, DisplayUtil.dip2px(10, density), 0);
		LayoutParams lp = win.getAttributes();
		lp.width = SCREEN_WIDTH * 9 / 20;
		lp.y = DisplayUtil.dip2px(top, density);
		// With RIGHT gravity, x is measured inward from the right edge, so larger right values
		// move the menu further left.
		lp.x = DisplayUtil.dip2px(right, density);
		dlg.setCanceledOnTouchOutside(true);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.4f;
		win.setAttributes(lp);
		initViews(win);
	}

	public void show(int right, int top,int percentx,int percent){
		dlg = new AlertDialog.Builder(context,R.style.dialog).create();
		dlg.show();
		Window dialogWindow = dlg.getWindow();
		dialogWindow.setContentView(R.layout.more_dialog);
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		Window win = dlg.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = win.getAttributes();
		// Width is the percentx/percent share of the screen, e.g. 1080*3/5 = 648; percent must be
		// non-zero or the integer division throws ArithmeticException.
		lp.width = SCREEN_WIDTH*percentx/percent;
		lp.y = DisplayUtil.dip2px(top, density);
		lp.x = DisplayUtil.dip2px(right, density);
		dlg.setCanceledOnTouchOutside(true);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.2f;
		win.setAttributes(lp);
		initViews(win);
	}

	public void show(int right, int top,int percentx,int percent,int gravity){
		dlg = new AlertDialog.Builder(context,R.style.dialog).create();
		dlg.show();
		Window dialogWindow = dlg.getWindow();
		dialogWindow.setContentView(R.layout.more_dialog);
		// The caller's gravity replaces the fixed RIGHT|TOP, so x and y are measured from
		// whichever edges that gravity names.
		dialogWindow.setGravity(gravity);
		Window win = dlg.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = win.getAttributes();
		lp.width = SCREEN_WIDTH*percentx/percent;
		lp.y = DisplayUtil.dip2px(top, density);
		lp.x = DisplayUtil.dip2px(right, density);
		dlg.setCanceledOnTouchOutside(true);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.2f;
		win.setAttributes(lp);
		initViews(win);
	}


	/**
	 * Must run after setContentView so that the more_content container exists in the window.
	 */
	private void initViews(Window win){
		content_ll = (LinearLayout) win.findViewById(R.id.more_content);
	}
	
	/**
	 * 添加项
	 * @param text
	 * @param eneable
	 * @param onClickListener
	 * @param isLine
	 */
	public void addItem(String text, boolean eneable,
			OnClickListener onClickListener,boolean isLine) {
		// -1 is the value the full overload reads as "no icon".
		addItem(text, eneable, -1, onClickListener,isLine);
	}

	/**
	 * 添加项
	 * @param text
	 * @param eneable
	 * @param drawableId
	 * @param onClickListener
	 * @param showLine
	 */
	public void addItem(String text,final boolean eneable, int drawableId,
			final OnClickListener onClickListener,boolean showLine) {
		// Inflated without a parent; its layout params are assigned when content_ll.addView
		// attaches it below.
		View view = LayoutInflater.from(context).inflate(R.layout.more_content_item, null);
		TextView content = (TextView) view.findViewById(R.id.more_text);
		ImageView icon = (ImageView) view.findViewById(R.id.more_icon);
		if(drawableId != -1){
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(drawableId);
		}else{
			icon.setVisibility(View.GONE);
		}
		
		content.setText(text);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Enabled rows dismiss the menu first and then run the listener, which must
				// therefore be non-null; disabled rows keep the menu open and only show a short
				// toast.
				if(eneable){
					dismiss();
					onClickListener.onClick(v);
				}else{
					Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// showLine decides whether the row's divider view is shown.
		view.findViewById(R.id.line).setVisibility(showLine?View.VISIBLE:View.GONE);
		content_ll.addView(view);
	}
	
	private void dismiss(){
		if(dlg != null){
			dlg.dismiss();
		}
	}
	
	/**
	 * Applies only to the dialog created by the latest show; if dlg is still null the listener is
	 * dropped, and a later show creates a new dialog without it.
	 */
	public void setOnDismissListener(OnDismissListener dismissListener){
		if(dlg != null){
			dlg.setOnDismissListener(dismissListener);
		}
	}
}
