/*
 * Backs a photo grid whose first cell is a fixed extra item (lximage_item1), while every later
 * cell shows one LXImageModel from the list shifted back by one. Each cell is a square a third of
 * the screen width; the width is read once from the Activity's display metrics when the adapter is
 * built. Thumbnails are looked up in SDcardImageCache under the MD5 of the path plus "thum". On a
 * cache miss a LoadImageTask is started, unless the scroll flag set from outside says the grid is
 * flinging. Tapping a cell's check icon reports the list index through the CallBackHandler.
 */
package com.talrivan.action.widget.lximage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrivan.action.R;
import com.talrivan.action.base.BasicAdapter;
import com.talrivan.action.interfaces.CallBackHandler;
import com.talrivan.action.utils.MD5;

import java.util.List;

public class LXImageAdapter extends BasicAdapter {

	/**
	 * Width in pixels, set once by getDimension; a 1080 px screen gives 360 px square cells.
	 */
	private int SCREEN_WIDTH;
	private CallBackHandler callBackHandler;

	public LXImageAdapter(Context cxt, List<?> list,CallBackHandler callBackHandler) {
		super(cxt, list);
		this.callBackHandler = callBackHandler;
		// getDimension casts cxt to Activity, so the adapter must be built with an Activity
		// context.
		getDimension();
	}

	@Override
	public int getCount() {
		// One slot more than the list for the leading cell, so an empty list still shows one cell.
		return list.size()+1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lximage_item, null);
		}
		ImageView image_checked = CommonViewHolder.get(convertView, R.id.image_checked);
		ImageView image_image = CommonViewHolder.get(convertView, R.id.image_image);
		LinearLayout lximage_item1 = CommonViewHolder.get(convertView, R.id.lximage_item1);
		RelativeLayout lximage_item2 = CommonViewHolder.get(convertView, R.id.lximage_item2);
		View image_checkbg = CommonViewHolder.get(convertView, R.id.image_checkbg);
		
		// The container's params are reused for both containers; setting height to width keeps
		// every cell square.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lximage_item1.getLayoutParams();
		lp.width = SCREEN_WIDTH / 3;
		lp.height = lp.width;
		
		lximage_item1.setLayoutParams(lp);
		lximage_item2.setLayoutParams(lp);
		if(position == 0){
			lximage_item1.setVisibility(View.VISIBLE);
			lximage_item2.setVisibility(View.GONE);
		}else{
			RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams) image_image.getLayoutParams();
			LP.width = SCREEN_WIDTH / 3;
			LP.height = lp.width;
			
			image_image.setLayoutParams(LP);
			lximage_item1.setVisibility(View.GONE);
			lximage_item2.setVisibility(View.VISIBLE);
		
			// Grid positions are one ahead of list indexes: grid position 1 shows list index 0.
			final LXImageModel model = (LXImageModel) list.get(position-1);
			// The tag is set before any load so a recycled view always carries the path of the
			// model it now shows.
			image_image.setTag(model.getPath());
			// While flinging only cached thumbnails appear and no task starts; the grid is redrawn
			// once scrolling stops or is touched, which starts the loads that were skipped.
			if (isScrollState()) {
				Bitmap bitmap = SDcardImageCache.getInstance().get(MD5.getMD5(model.getPath() + "thum"));
				if (bitmap != null) {
					image_image.setImageBitmap(bitmap);
				} else {
					image_image.setImageResource(R.drawable.icon_lets_loading);
				}
			} else {
				Bitmap bitmap = SDcardImageCache.getInstance().get(MD5.getMD5(model.getPath() + "thum"));
				if (bitmap != null) {
					image_image.setImageBitmap(bitmap);
				} else {
					new LoadImageTask(image_image).execute(model.getPath(), image_image, cxt, SCREEN_WIDTH / 3, model.getLastModify());
				}
			}
			image_checkbg.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);	
			image_checked.setImageResource(model.isChecked() ? R.drawable.icon_image_checked : R.drawable.icon_image_normal);
			// The listener is rebuilt on every bind, so a recycled view reports its current
			// position, converted to a list index.
			image_checked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callBackHandler != null) {
						callBackHandler.onCallBack(position-1);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * 获取屏幕分辨率
	 * */
	@SuppressWarnings("deprecation")
	private void getDimension() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) cxt).getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
	}

	private boolean scrollState;

	public void setScrollState(boolean scrollState) {
		this.scrollState = scrollState;
	}
	
	public boolean isScrollState(){
		return this.scrollState;
	}

}
