/*
 * Shows a user card dialog with an avatar, id, name and two buttons, binding its views in
 * onCreate. Each setter writes straight to a view, so onCreate must have run first, which means
 * the dialog is shown or created before the setters are called. Both buttons dismiss the dialog
 * before running the caller's optional click listener.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.widget.CircleImageView;

public class UserInfoDialog extends AlertDialog {

    private CircleImageView avatarCircleImageView;
    private TextView idTextView;
    private TextView usernameTextView;
    private TextView leftTextView,rightTextView;

    public UserInfoDialog(Context context) {
        super(context);
    }

    protected UserInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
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
     * Even with a null listener, the button still dismisses the dialog.
     */
    public void setRightTextView(String string, final View.OnClickListener onClickListener) {
        rightTextView.setText(string);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }
    public void setLeftTextView(String string, final View.OnClickListener onClickListener) {
        leftTextView.setText(string);
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    public void setAvatarCircleImageView(String icon) {
        // Glide shows icon_default until the image loads and applies no transition animation.
        Glide.with(getContext()).load(icon)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default)
                        .dontAnimate()).into(avatarCircleImageView);
    }

    /**
     * Like the other setters, this throws on a null view if onCreate has not run yet.
     */
    public void setIdTextView(String string) {
        this.idTextView.setText(string);
    }

    public void setUsernameTextView(String string) {
        this.usernameTextView.setText(string);
    }
}
