/*
 * Shows a menu of icon-and-label items that fade in. addItem inflates a row, starts an alpha
 * animation delayed by the caller's offset, decodes the icon from a resource and appends the row
 * to layout. Passing increasing offsets staggers the fade-in. Tapping the root layout closes the
 * dialog, and tapping an item closes it and then calls that item's listener.
 */
package com.talrivan.action.widget.dialog;

import android.annotation.SuppressLint;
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

import com.talrivan.action.R;
import com.talrivan.action.utils.ActionUtils;

public class ActionOperateDialog extends ActionBaseDialog {
    private LinearLayout layout, root_dialog;

    public ActionOperateDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_operate;
    }

    @Override
    protected void initViews(Window dialogWindow) {
        layout = (LinearLayout) dialogWindow.findViewById(R.id.layout);
        root_dialog = (LinearLayout) dialogWindow.findViewById(R.id.root_dialog);
        root_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
    }


    @SuppressLint("InflateParams")
    public void addItem(int text, int iconId,
                        final View.OnClickListener listener, boolean must, long startOffset) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.item_view_operate, null);
        LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
        ImageView icon_iv = (ImageView) view.findViewById(R.id.icon);
        TextView title_tv = (TextView) view.findViewById(R.id.text);

        // Fades from transparent to opaque over SHOW_TIME ms, and fillAfter keeps the final
        // opacity. With an offset of 150 and SHOW_TIME 75, the row fades in from 150 ms to 225 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(SHOW_TIME);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setStartOffset(startOffset);
        view.startAnimation(alphaAnimation);

        // The bitmap comes from ActionUtils.readBitMap. Wrapping it with the context's resources
        // sets the drawable's density.
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                ActionUtils.readBitMap(context, iconId));
        icon_iv.setImageDrawable(drawable);
        title_tv.setText(text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon_iv
                .getLayoutParams();
        // must removes the icon's top margin. Otherwise the margin is the height_s dimension,
        // truncated to whole pixels.
        if (must) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = (int) context.getResources()
                    .getDimension(R.dimen.height_s);
        }
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissMiss();
                // listener must be non-null, and it runs after the dialog has been dismissed.
                listener.onClick(v);
            }
        });
        layout.addView(view);
    }

    /**
     * Fade duration in milliseconds for each item. It is a mutable static, so changing it affects
     * every later addItem call.
     */
    public static long SHOW_TIME = 75;

    @Override
    protected int setDialogStyle() {
        return R.style.dialog_new;
    }

    @Override
    protected float setDialogDimAmount() {
        return 0.9f;
    }

}
