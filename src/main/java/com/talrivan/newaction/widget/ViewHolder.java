/*
 * Inflates one list item layout, tags the inflated root with the holder so a recycled row view can
 * hand the same holder back, and caches child views by id in a sparse array so lookups after the
 * first skip findViewById. Each setter looks up a child through that cache, applies text, a
 * drawable resource or a Glide image load, and returns the holder so calls can be chained. Glide
 * requests are bound to the context passed in when the holder was built, and the three URL loaders
 * differ only in their placeholder and error drawables.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;

/**
 * CommonAdapter 使用的通用 ViewHolder：缓存 item 布局里的子 View
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        this.mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag is what lets getViewHolder recover it from a recycled
        // convertView instead of inflating the layout again.
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个 ViewHolder 对象：convertView 为空时新建，否则复用
     */
    public static ViewHolder getViewHolder(Context context, View convertView,
                                           ViewGroup parent, int layoutId, int position) {
        // A convertView whose tag is not a ViewHolder is not reused and a fresh layout is
        // inflated; position is not read at all.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的 id 获取控件，没有则加入 views
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result, not here.
        return (T) view;
    }

    /**
     * 为 TextView 设置字符串
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为 ImageView 设置图片资源
     */
    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 加载网络图片（默认占位图）
     */
    public ViewHolder loadImage(int viewId, String url) {
        return loadImage(viewId, url, R.drawable.icon_default_loading_common);
    }

    /**
     * 加载网络图片，指定占位图
     */
    public ViewHolder loadImage(int viewId, String url, int placeholderRes) {
        ImageView view = getView(viewId);
        // dontAnimate skips Glide's transition, so the placeholder is replaced by the loaded image
        // at once.
        Glide.with(mContext).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).dontAnimate())
                .into(view);
        return this;
    }

    /**
     * 为 ImageView 设置网络图片
     */
    public ViewHolder setImageForUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                .into(view);
        return this;
    }

    /**
     * 为头像设置网络图片，加载中或失败时显示默认头像
     */
    public ViewHolder setImageForUrlWithPandaAvatar(int viewId, String url) {
        ImageView view = getView(viewId);
        // One drawable serves as both placeholder and error image, so the avatar slot never shows
        // an empty view for a failed request.
        Glide.with(mContext).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default).dontAnimate())
                .into(view);
        return this;
    }
}
