/*
 * Pages through LXImageModel items, giving each page a zoomable PhotoView filled from the item's
 * local file by Universal Image Loader. A failed load shows a broken-image drawable instead.
 */
package com.talrivan.action.widget.lximage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.talrivan.action.R;
import com.talrivan.action.base.BasicPagerAdapter;
import com.talrivan.action.widget.lximage.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class ImagePreViewAdapter extends BasicPagerAdapter {

	public ImagePreViewAdapter(Context mContext, List list) {
		super(mContext, list);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		final PhotoView photoView = new PhotoView(mContext);
		final LXImageModel model = (LXImageModel) list.get(position);		
		// The view is attached before loading starts, and it is returned as the key for this page.
		container.addView(photoView);
		ImageLoader.getInstance().displayImage("file://" + model.getPath(), photoView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Without this, a page whose file can't be decoded would stay blank.
				photoView.setImageResource(R.drawable.icon_image_broken);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});		
		return photoView;
	}
}
