/*
 * Base helper for view classes tied to a host activity. It keeps the context, casts it to
 * BaseActivity when it is one, and finds the shared tip area. It also offers view lookup and Glide
 * image loading with a placeholder.
 */
package com.talrivan.newaction.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.widget.TipInfoLayout;

public class BaseView implements View.OnClickListener {
    public TipInfoLayout tip_info;
    public BaseActivity mActivity;
    public Context mContext;

    public BaseView(Context context) {
        mContext = context;
        // mActivity stays null for any other context type.
        if (context instanceof BaseActivity)
            mActivity = (BaseActivity) context;
        // With a non-BaseActivity context this throws NullPointerException, since mActivity is
        // null here.
        tip_info = (TipInfoLayout) mActivity.findViewById(R.id.tip_info);
    }

    public void setLoading() {
        tip_info.setLoading();
    }

    public void setLoadOK() {
        tip_info.stopLoading();
    }

    public void setLoadError(int code) {
        tip_info.setLoadFailed(code);
    }

    /**
     * Does nothing here; a subclass must override it to react to clicks.
     */
    @Override
    public void onClick(View view) {

    }

    public <T extends View> T findViewById(int viewId) {
        // The result is cast to whatever type the caller assigns it to, so a wrong type fails with
        // ClassCastException there.
        return mActivity.findViewById(viewId);
    }

    public void loadImage(String url, ImageView imageView){
        // The default icon shows until the image loads, and dontAnimate shows the loaded image
        // without a fade.
        Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, int defResource){
        Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(defResource).dontAnimate()).into(imageView);
    }
}
