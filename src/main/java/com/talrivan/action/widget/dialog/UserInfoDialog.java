/*
 * User card built on AlertDialog: onCreate inflates dialog_user and binds the avatar, id, name and
 * two action labels, and the public setters fill them in. The views are bound only in onCreate,
 * which AlertDialog runs when the dialog is first created or shown. The setters therefore have to
 * be called after that point, or they dereference null fields.
 */
package com.talrivan.action.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoDialog extends AlertDialog {

    private CircleImageView avatarCircleImageView;
    private TextView idTextView;
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView usernameTextView;

    public UserInfoDialog(Context context) {
        super(context);
    }

    /**
     * The theme and cancel-listener constructors are protected, so code outside this package and
     * its subclasses can use only the plain constructor.
     */
    protected UserInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    protected UserInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user);
        leftTextView = (TextView) findViewById(R.id.left_TextView);
        rightTextView = (TextView) findViewById(R.id.right_TextView);
        idTextView = (TextView) findViewById(R.id.id_TextView);
        usernameTextView = (TextView) findViewById(R.id.username_TextView);
        avatarCircleImageView = (CircleImageView) findViewById(R.id.avatar_CircleImageView);
    }

    /**
     * The wrapper always dismisses first and then forwards the click, so a null listener turns the
     * button into a plain close button.
     */
    public void setRightTextView(String str, final View.OnClickListener clickListener) {
        rightTextView.setText(str);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Behaves the same as the right button: it dismisses, then forwards the click to the listener
     * if there is one.
     */
    public void setLeftTextView(String str, final View.OnClickListener clickListener) {
        leftTextView.setText(str);
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Universal Image Loader fetches the URL and sets the bitmap on the avatar view
     * asynchronously.
     */
    public void setAvatarCircleImageView(String url) {
        ImageLoader.getInstance().displayImage(url, avatarCircleImageView);
    }

    public void setIdTextView(String str) {
        idTextView.setText(str);
    }

    public void setUsernameTextView(String str) {
        usernameTextView.setText(str);
    }
}
