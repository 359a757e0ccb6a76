/*
 * Shows a horizontal drama row item with its name and small background icon, loaded by Glide from
 * a URL.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.widget.ViewHolder;

public class HoriDramaAdapter extends CommonAdapter<ActionChooseModel> {


    public HoriDramaAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(final ViewHolder vh, final ActionChooseModel model) {
        vh.setText(R.id.hori_dramas_title, model.getName());
        ImageView hori_dramas_icon = vh.getView(R.id.hori_dramas_icon);
        loadImage(model.getBg_icon_small(), hori_dramas_icon);
    }

    private void loadImage(String url, final ImageView imageView) {
        // The placeholder shows while loading, and dontAnimate skips the fade so recycled rows
        // don't flicker between images.
        Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate()).into(imageView);
    }
}
