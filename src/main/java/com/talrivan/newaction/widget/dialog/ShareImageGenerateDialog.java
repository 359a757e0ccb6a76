/*
 * Sets up a full-width dialog from the share-image layout and looks up its scroll view, list
 * container, button and image view when the window is built.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talrivan.newaction.R;

public class ShareImageGenerateDialog extends ActionBaseDialog {

    private ScrollView scrollview;
    private LinearLayout listView;
    private Button btn;
    private ImageView imageview;

    public ShareImageGenerateDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_share_image;
    }

    @Override
    protected void initViews(Window win) {
        scrollview = win.findViewById(R.id.scrollview);
        listView = win.findViewById(R.id.listview);
        btn = win.findViewById(R.id.btn);
        imageview = win.findViewById(R.id.imageview);
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogHeight() {
        // MATCH_PARENT makes the dialog fill the screen height as well as the width.
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }
}
