/*
 * Full-height, screen-width dialog that inflates dialog_share_image and binds its scroll view,
 * linear layout, button and image view into fields. The class itself sets no content and no
 * listeners on these views.
 */
package com.talrivan.action.widget.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talrivan.action.R;

public class ShareImageGenerateDialog extends ActionBaseDialog {

    private ScrollView scrollview;
    private LinearLayout listView;
    private Button btn;
    private ImageView imageview;

    public ShareImageGenerateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Window window) {
        scrollview = (ScrollView) window.findViewById(R.id.scrollview);
        listView = (LinearLayout) window.findViewById(R.id.listview);
        btn = (Button) window.findViewById(R.id.btn);
        imageview = (ImageView) window.findViewById(R.id.imageview);

    }

    /**
     * MATCH_PARENT makes the window as tall as its parent, while the width comes from the base
     * dialog's SCREEN_WIDTH.
     */
    @Override
    protected int setDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int setDialogWidth() {
        return ActionBaseDialog.SCREEN_WIDTH;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_share_image;
    }
}
