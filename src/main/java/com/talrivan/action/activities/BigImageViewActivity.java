/*
 * Shows a swipeable, full-screen gallery of the images passed in the launching intent, with one
 * zoomable PhotoView page per list entry. onCreate reads the list and binds the ViewPager to the
 * inner adapter. For each page, the adapter inflates a layout and chooses the image source. It
 * then hands loading to the Universal Image Loader singleton. Tapping a photo closes the activity.
 * A long press opens a dialog whose one item saves the pressed view's current pixels to the
 * gallery.
 */
package com.talrivan.action.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.models.BigImageModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.lximage.photoview.PhotoView;
import com.talrivan.action.widget.lximage.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.List;

/**
 * 大图查看
 *
 */
public class BigImageViewActivity extends BaseActivity{
    protected List<BigImageModel> urls;
    protected ViewPager mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a serializable list under "urls". If it is absent, urls is null
        // and getCount throws as soon as the pager queries the adapter.
        urls = (List<BigImageModel>) getIntent().getSerializableExtra("urls");
        setContentView(R.layout.activity_big_image);
        mImages = (ViewPager) findViewById(R.id.mImages);
        // Keeps only one page on each side of the current page alive, so at most three pages are
        // inflated and loading at a time.
        mImages.setOffscreenPageLimit(1);
        BigImageViewPagerAdapter bigImageViewPagerAdapter = new BigImageViewPagerAdapter();
        mImages.setAdapter(bigImageViewPagerAdapter);
    }

    class BigImageViewPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public BigImageViewPagerAdapter() {
            inflater = LayoutInflater.from(BigImageViewActivity.this);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the inflated view itself, as instantiateItem returns it, so it
            // can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            // Inflated without a parent; the view is attached to the pager by addView below.
            final View imageLayout = inflater.inflate(R.layout.item_big_image, null);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image_for_show);

            //点击退出
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    finish();
                }
            });
            //长点，保存
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showSaveDialog(view);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            String imagePath;
            BigImageModel bigImageModel = urls.get(position);
            //本地
            File file = new File(bigImageModel.getUrl());
            if (file.exists()) {
                imagePath = "file://"+bigImageModel.getUrl();
            } else {
                //网络
                imagePath = bigImageModel.getUrl();
            }
            container.addView(imageLayout);
            // Loading is asynchronous and every listener callback is empty, so no progress or
            // failure is shown to the user.
            ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderUtils.getOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check that matches the view returned by instantiateItem.
            return view == object;
        }
    }

    private void showSaveDialog(View view) {
        // Copied into a final local so the anonymous click handler can reach the long-pressed
        // view.
        final View finalView = view;
        new ActionChooseDialog(BigImageViewActivity.this)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setTitle(R.string.operate)
                .addItem(R.string.save_to_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves the view's drawing cache, meaning the pixels currently drawn on
                        // screen rather than the source image file.
                        finalView.setDrawingCacheEnabled(true);
                        ActionUtils.saveImageToGallery(BigImageViewActivity.this,finalView.getDrawingCache());
                    }
                },true);
    }

}
