/*
 * Pager adapter that shows one stretched image per drawable id. Only the first page gets a click
 * handler, which forwards to OnFirstPageClickListener. Each page's ImageView is itself the page
 * key, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.talrivan.newaction.actionguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 对戏页右侧抽屉里的新手引导：每页一张引导图，点击第一页回调（用于关闭抽屉）
 */
public class ActionGuideViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Integer> imageResIds;
    private final OnFirstPageClickListener listener;

    public ActionGuideViewPagerAdapter(Context context, List<Integer> imageResIds, OnFirstPageClickListener listener) {
        this.context = context;
        this.imageResIds = imageResIds;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the page count.
        return imageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imageResIds.get(position));
        // Pages after the first have no click listener, so taps on them do nothing.
        if (position == 0) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the tap is then ignored.
                    if (listener != null) {
                        listener.onFirstPageClick();
                    }
                }
            });
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The returned view is what destroyItem later receives as object.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnFirstPageClickListener {
        void onFirstPageClick();
    }
}
