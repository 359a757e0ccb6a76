/*
 * Builds a small popup menu whose entries are added one at a time, anchored near the top-right of
 * the screen by default. Each show overload creates a fresh AlertDialog, sets the more_dialog
 * layout on its window, sizes and offsets it, and then looks up the more_content container.
 * addItem inflates a row into that container, so show must run before any addItem call. A row
 * either dismisses the menu and runs its listener, or shows a toast and keeps the menu open when
 * it is disabled.
 */
package com.talrivan.action.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseDialog;
import com.talrivan.action.utils.DisplayUtil;

public class LXMoreDialog extends BaseDialog {

    private LinearLayout content_ll;

    public LXMoreDialog(Context context) {
        super(context);
    }

    /**
     * Default placement: 9/20 of the screen width, dimmed by 0.2, no x offset, and a y offset of
     * 48 dp below the top edge.
     */
    public void show() {
        // A new dialog is built on every call, so rows added to a previous instance do not carry
        // over.
        dlg = new AlertDialog.Builder(context, R.style.dialog)
                .create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.more_dialog);// 为确认框设置内容
        // With TOP|RIGHT gravity, the lp.x and lp.y values set below are measured inward from the
        // right and top edges rather than from the centre.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying before dividing keeps integer precision: with SCREEN_WIDTH 1080 this gives
        // 1080*9/20 = 486 px.
        lp.width = SCREEN_WIDTH * 9 / 20;
        lp.y = DisplayUtil.dip2px(48, density);
        dlg.setCanceledOnTouchOutside(true);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.2f; // 设置背景黑暗度
        dialogWindow.setAttributes(lp);
        // Runs last, after the layout is set, so findViewById can locate more_content.
        initViews(dialogWindow);
    }

    /**
     * Same as show(), but with caller-chosen dp offsets, 10 dp of right padding on the decor view,
     * and a darker 0.4 dim.
     */
    public void show(int xx, int y) {
        dlg = new AlertDialog.Builder(context, R.style.dialog)
                .create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.more_dialog);// 为确认框设置内容
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, DisplayUtil.dip2px(10, density), 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SCREEN_WIDTH * 9 / 20;
        lp.y = DisplayUtil.dip2px(y, density);
        lp.x = DisplayUtil.dip2px(xx, density);
        dlg.setCanceledOnTouchOutside(true);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.4f; // 设置背景黑暗度
        dialogWindow.setAttributes(lp);
        initViews(dialogWindow);
    }

    /**
     * Width is SCREEN_WIDTH*widthRatio/widthDivisor, for example 1080*1/3 = 360; a widthDivisor of
     * 0 throws ArithmeticException.
     */
    public void show(int xx, int y, int widthRatio, int widthDivisor) {
        dlg = new AlertDialog.Builder(context, R.style.dialog)
                .create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.more_dialog);// 为确认框设置内容
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SCREEN_WIDTH * widthRatio / widthDivisor;
        lp.y = DisplayUtil.dip2px(y, density);
        lp.x = DisplayUtil.dip2px(xx, density);
        dlg.setCanceledOnTouchOutside(true);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.2f; // 设置背景黑暗度
        dialogWindow.setAttributes(lp);
        initViews(dialogWindow);
    }

    /**
     * Like the four-argument form, but the caller's gravity decides which edges the x and y
     * offsets are measured from.
     */
    public void show(int xx, int y, int widthRatio, int widthDivisor, int gravity) {
        dlg = new AlertDialog.Builder(context, R.style.dialog)
                .create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.more_dialog);// 为确认框设置内容
        window.setGravity(gravity);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SCREEN_WIDTH * widthRatio / widthDivisor;
        lp.y = DisplayUtil.dip2px(y, density);
        lp.x = DisplayUtil.dip2px(xx, density);
        dlg.setCanceledOnTouchOutside(true);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.2f; // 设置背景黑暗度
        dialogWindow.setAttributes(lp);
        initViews(dialogWindow);
    }

    private void initViews(Window window) {
        content_ll = (LinearLayout) window.findViewById(R.id.more_content);
    }

    /**
     * Adds a row with no icon by passing the -1 sentinel.
     */
    public void addItem(String name, boolean enable, View.OnClickListener listener, boolean isShowLine) {
        addItem(name, enable, -1, listener, isShowLine);
    }

    /**
     * Requires a prior show call, because content_ll is only assigned in initViews. A drawableId
     * of -1 hides the icon, and any other value is loaded as an image resource. Rows are appended
     * in call order, and isShowLine controls the divider under each row.
     */
    public void addItem(String name, final boolean enable, int drawableId, final View.OnClickListener listener, boolean isShowLine) {
        View item = LayoutInflater.from(context).inflate(R.layout.more_content_item, null);
        TextView itemName = (TextView) item.findViewById(R.id.more_text);
        ImageView itemIcon = (ImageView) item.findViewById(R.id.more_icon);

        if (drawableId != -1) {
            itemIcon.setVisibility(View.VISIBLE);
            itemIcon.setImageResource(drawableId);
        } else {
            itemIcon.setVisibility(View.GONE);
        }

        itemName.setText(name);

        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enable) {
                    // Dismisses before running the listener, so the listener can open another
                    // dialog without this menu still on screen.
                    dismiss();
                    listener.onClick(v);
                } else {
                    Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
                }
            }
        });
        View line = item.findViewById(R.id.line);
        line.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        content_ll.addView(item);
    }

    private void dismiss() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    /**
     * Has effect only when dlg is already set, so it belongs after show; each show call replaces
     * dlg, so the listener must be set again afterwards.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dlg != null) {
            dlg.setOnDismissListener(listener);
        }

    }
}
