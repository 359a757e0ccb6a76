/*
 * Shows a swipeable full-screen gallery of the images passed in the launching intent under "urls",
 * one page per BigImageModel. onCreate reads that list before it creates the adapter, which reads
 * the list on every getCount and instantiateItem call. Each page inflates a zoomable view and
 * loads its image with Glide. A tap on a page closes the activity, and a long press opens a dialog
 * that saves the image to the gallery.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.models.BigImageModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.lximage.photoview.PhotoView;
import com.talrivan.newaction.widget.lximage.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.List;

public class BigImageViewActivity extends BaseActivity {
    protected ViewPager mImages;
    protected List<BigImageModel> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, and the extra must be present because getCount calls urls.size().
        urls = (List<BigImageModel>) getIntent().getSerializableExtra("urls");
        setContentView(R.layout.activity_big_image);
        mImages = (ViewPager) findViewById(R.id.mImages);
        // Keeps one page on each side of the current page alive; pages further away are removed
        // through destroyItem.
        mImages.setOffscreenPageLimit(1);
        BigImageViewPagerAdapter adapter = new BigImageViewPagerAdapter();
        mImages.setAdapter(adapter);
    }

    private void showSaveDialog(View view) {
        final String timeStamp = String.valueOf(System.currentTimeMillis());
        // The drawing cache must be on so that the dialog item can pass view.getDrawingCache(),
        // the view's rendered bitmap, to saveImageToGallery.
        view.setDrawingCacheEnabled(true);
        //保存图片
        new ActionChooseDialog(BigImageViewActivity.this).setCanceledOnTouchOutside(true).setCancelable(true)
                .setTitle(R.string.operate)
                .addItem(R.string.save_to_phone, v -> ActionUtils.saveImageToGallery(BigImageViewActivity.this,
                        view.getDrawingCache()), true);

    }

    class BigImageViewPagerAdapter extends PagerAdapter {
        private final LayoutInflater inflater;

        public BigImageViewPagerAdapter() {
            inflater = LayoutInflater.from(BigImageViewActivity.this);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the inflated layout that instantiateItem returns, so an identity
            // check is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The layout is inflated without a parent and then attached by hand below, so each
            // page is added exactly once.
            View imageLayout = inflater.inflate(R.layout.item_big_image, null);

            PhotoView photoView = imageLayout.findViewById(R.id.image_for_show);

            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    BigImageViewActivity.this.finish();
                }
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveDialog(v);
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

            BigImageModel emotionModel = urls.get(position);
            String imageUrlOrPath = new File(emotionModel.getUrl()).exists()
                    ? "file://" + emotionModel.getUrl() : emotionModel.getUrl();
            Glide.with(BigImageViewActivity.this).load(imageUrlOrPath).apply(new RequestOptions()
                    .placeholder(R.drawable.icon_default_loading_common).dontAnimate())
                    .into(photoView);

            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the layout returned by instantiateItem for this position.
            container.removeView((View) object);
        }
    }
}
