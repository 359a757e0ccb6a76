/*
 * Feeds an endlessly looping banner pager from a list of banner models. Each page is built in
 * instantiateItem as a center-cropped image loaded from the banner's URL, with a click listener
 * tied to that banner. The list of banner models is the only data source, and its size is the real
 * count.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.talrivan.newaction.legacy.listener.OnBannerClickListener;
import com.talrivan.newaction.legacy.models.BannerModel;

import java.util.List;

/**
 * 首页轮播
 */

public class HomeBannerViewPagerAdapter extends LoopPagerAdapter {
    List<BannerModel> bannerModels;
    Context mContext;

    public HomeBannerViewPagerAdapter(Context context, RollPagerView viewPager, List<BannerModel> bannerModels) {
        super(viewPager);
        this.bannerModels = bannerModels;
        this.mContext = context;
    }

    /**
     * Returns null because pages are built by the instantiateItem override below, not through this
     * hook.
     */
    @Override
    public View getView(ViewGroup viewGroup, int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The looping pager passes virtual positions, which are folded back into the list range;
        // with 3 banners, position 7 maps to banner 1. The list must not be empty, or the modulo
        // divides by zero.
        int realPosition = position % getRealCount();
        ImageView imageView = new ImageView(container.getContext());
        final BannerModel bannerModel = bannerModels.get(realPosition);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(bannerModel.getBanner_img()).into(imageView);
        container.addView(imageView);
        // The listener receives the banner model, so the click handling does not need the
        // position.
        imageView.setOnClickListener(new OnBannerClickListener(mContext, bannerModel));
        return imageView;
    }

    @Override
    public int getRealCount() {
        return bannerModels.size();
    }
}
