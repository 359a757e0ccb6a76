/*
 * Circular avatar that, once show is called with an image URL, opens BigImageViewActivity with
 * that single image when clicked. The click only does this while ActionCache reports an admin
 * user. For any other user the click does nothing.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.talrivan.newaction.activities.BigImageViewActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.BigImageModel;
import com.talrivan.newaction.widget.CircleImageView;

import java.util.ArrayList;

public class ClicKToZoomAndSaveAvatarView extends CircleImageView {
    public ClicKToZoomAndSaveAvatarView(Context context) {
        super(context);
    }

    public ClicKToZoomAndSaveAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClicKToZoomAndSaveAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call replaces the previous click listener. The admin check runs at click time, so a
     * change in admin status after show is still honored.
     */
    public void show(final String url){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionCache.getInstance().isAdmin() ){
                    ArrayList<BigImageModel> urls = new ArrayList<>();
                    BigImageModel bigImageModel = new BigImageModel();
                    bigImageModel.setUrl(url);
                    urls.add(bigImageModel);

                    Intent i = new Intent(getContext(), BigImageViewActivity.class);
                    // The viewer receives a one-element list under the "urls" key.
                    i.putExtra("urls",urls);
                    getContext().startActivity(i);
                }
            }
        });
    }
}
