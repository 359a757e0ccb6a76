/*
 * Shows an image loaded from a URL in a dialog that back press and outside taps cannot close, and
 * that closes itself five seconds after setShow. Glide puts a default drawable in place until the
 * image arrives.
 */
package com.talrivan.newaction.wallet.dialog;

import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

public class GifImageDialog extends ActionBaseDialog {

    public ImageView gif;

    public GifImageDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_git_img;
    }

    @Override
    protected void initViews(Window win) {
        gif = (ImageView) win.findViewById(R.id.img_gif);
    }

    /**
     * Cancel and outside-touch dismissal are both turned off, so the delayed dissMiss in setShow
     * is what closes the dialog.
     */
    @Override
    protected boolean setCanceled() {
        return false;
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        return false;
    }

    public void setShow(String gifUrl) {
        Glide.with(context).load(gifUrl).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(gif);
        // The five-second timer starts when setShow is called, not when the image finishes
        // loading, so a slow load shortens how long the image is on screen.
        gif.postDelayed(new Runnable() {
            @Override
            public void run() {
                dissMiss();
            }
        }, 5000);
    }

}
