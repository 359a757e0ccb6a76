/*
 * Supplies the pages of an image preview pager: each page is a new zoomable PhotoView that Glide
 * fills from the path of the LXImageModel at that position, so every list item must be an
 * LXImageModel.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BasicPagerAdapter;
import com.talrivan.newaction.widget.lximage.photoview.PhotoView;

import java.util.List;

/**
 * Description: 图片预览适配器
 * 
 */
public class ImagePreViewAdapter extends BasicPagerAdapter {

	public ImagePreViewAdapter(Context cxt, List<?> list) {
		super(cxt, list);
	}


	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		PhotoView photoView = new PhotoView(mContext);
		LXImageModel model = (LXImageModel) list.get(position);
		// Shows icon_default until the image arrives and skips Glide's transition animation.
		Glide.with(mContext).load(model.getPath()).apply(new RequestOptions().placeholder(R.drawable.icon_default)
				.dontAnimate()).into(photoView);
		container.addView(photoView);
		return photoView;
	}
}
