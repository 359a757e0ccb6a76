/*
 * Fills a three-column image grid from LXImageModel items, sizing every cell to a third of the
 * screen width, which is measured once at construction. A cell shows its cached thumbnail when
 * there is one. On a miss it starts a LoadImageTask only while the scroll state is false, so the
 * caller can pause loading by calling setScrollState during scrolling. Tapping a cell's check icon
 * reports the item's list index to the CallBackHandler.
 */
package com.talrivan.newaction.widget.lximage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.interfaces.CallBackHandler;
import com.talrivan.newaction.utils.MD5;

import java.util.List;

public class LXImageAdapter extends BasicAdapter {

	private final CallBackHandler callBackHandler;
	private int SCREEN_WIDTH; // 屏幕宽度
	private boolean scrollState;

	public LXImageAdapter(Context cxt, List<?> list, CallBackHandler callBackHandler) {
		super(cxt, list);
		this.callBackHandler = callBackHandler;
		// getDimension casts the context to Activity, so the adapter must be built with an
		// Activity context.
		getDimension();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int itemPosition, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lximage_item, null);
		}
		final ImageView image_checked = CommonViewHolder.get(convertView,
				R.id.image_checked);
		ImageView image_image = CommonViewHolder.get(convertView,
				R.id.image_image);
		LinearLayout lximage_item1 = CommonViewHolder.get(convertView,
				R.id.lximage_item1);
		RelativeLayout lximage_item2 = CommonViewHolder.get(convertView,
				R.id.lximage_item2);
		View image_checkbg = CommonViewHolder.get(convertView,
				R.id.image_checkbg);

		// The same LayoutParams object is applied to both layouts, which makes each cell square:
		// on a 1080-pixel-wide screen, width and height are both 360.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lximage_item1.getLayoutParams();
		params.width = SCREEN_WIDTH / 3;
		params.height = params.width;
		lximage_item1.setLayoutParams(params);
		lximage_item2.setLayoutParams(params);

		// 列表中的每一项都按图片显示
		final int position = itemPosition + 1;
		if (position == 0) {
			lximage_item1.setVisibility(View.VISIBLE);
			lximage_item2.setVisibility(View.GONE);
		} else {
			RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) image_image
					.getLayoutParams();
			params1.width = SCREEN_WIDTH / 3;
			params1.height = params.width;
			image_image.setLayoutParams(params1);
			lximage_item1.setVisibility(View.GONE);
			lximage_item2.setVisibility(View.VISIBLE);

			// position is itemPosition plus one, so subtracting one reads the item at
			// itemPosition.
			LXImageModel model = (LXImageModel) list.get(position - 1);
			image_image.setTag(model.getPath());
			// While scrolling, only the cache is checked and a miss shows the loading icon, so no
			// load task is started.
			if (scrollState) {
				// The thumbnail cache key is the MD5 of the path followed by "thum".
				Bitmap bitmap = SDcardImageCache.getInstance().get(
						MD5.getMD5(model.getPath()+"thum"));
				if (bitmap != null) {
					image_image.setImageBitmap(bitmap);
				}else{
					image_image
					.setImageResource(R.drawable.icon_lets_loading);
				}
			} else {
				Bitmap bitmap = SDcardImageCache.getInstance().get(
						MD5.getMD5(model.getPath()+"thum"));
				if (bitmap != null) {
					image_image.setImageBitmap(bitmap);
				} else {
					// The task receives the path, the target view, the context, a target size of a
					// third of the screen width, and the model's last-modified value.
					LoadImageTask loadImageTask = new LoadImageTask(image_image);
					loadImageTask.execute(model.getPath(),
							image_image, cxt, SCREEN_WIDTH / 3,model.getLastModify());
				}
			}
			// The check overlay and the check icon both follow the model's checked flag.
			image_checkbg
					.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
			image_checked
					.setImageResource(model.isChecked() ? R.drawable.icon_image_checked
							: R.drawable.icon_image_normal);
			image_checked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callBackHandler != null) {
						// Passes this item's list index; when no handler was given, the tap does
						// nothing.
						callBackHandler.onCallBack(position - 1);
					}
				}
			});
		}
		return convertView;
	}

	private void getDimension() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)cxt).getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
	}

	public boolean isScrollState() {
		return scrollState;
	}

	public void setScrollState(boolean scrollState) {
		this.scrollState = scrollState;
	}
}
