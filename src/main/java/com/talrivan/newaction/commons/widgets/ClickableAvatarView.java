/*
 * Circular avatar that loads an image URL through Glide and, for positive user ids, opens
 * UserInfoActivity on click. load first walks the context chain to find the hosting Activity. It
 * loads nothing and attaches no listener when no Activity is found or ImageUtils.isDestroy reports
 * true for it.
 */
package com.talrivan.newaction.commons.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;

public class ClickableAvatarView extends CircleImageView  {
    public ClickableAvatarView(Context context) {
        super(context);
    }

    public ClickableAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Recursively unwraps ContextWrapper base contexts until it reaches an Activity. It returns
     * null for a null context or for a chain with no Activity, such as the application context.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }
    public void load(final String url , final int userId) {
        final Activity activity = scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        if (!ImageUtils.isDestroy(activity)) {
            // Posting through runOnUiThread lets load be called from a background thread, because
            // Glide's into must run on the main thread.
            activity.runOnUiThread(() -> Glide.with(getContext()).load(url).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(this));
            setOnClickListener(view -> {
                // The listener is set even when userId is 0 or negative, but then a click does
                // nothing.
                if (userId > 0) {
                    Intent intent = new Intent(getContext(), UserInfoActivity.class);
                    intent.putExtra("userid", userId);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Delegates straight to load and adds no behavior of its own.
     */
    public void loadWithGlide(final String url , final int userId) {
        load( url , userId);
    }

}
