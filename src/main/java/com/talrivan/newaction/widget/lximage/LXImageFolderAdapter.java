/*
 * Renders rows of an image folder list from LXImgeModel items. Each row shows the folder name, a
 * cover image that Glide loads from the folder's latest path, a photo count, and a marker for the
 * chosen folder.
 */
package com.talrivan.newaction.widget.lximage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BasicAdapter;

import java.util.List;

/**
 * Description: 图片文件夹适配器
 * 
 */
public class LXImageFolderAdapter extends BasicAdapter {

	public LXImageFolderAdapter(Context cxt, List<?> list) {
		super(cxt, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_folder_item, null);
		}
		TextView image_folder_name = CommonViewHolder.get(convertView,
				R.id.image_folder_name);
		ImageView image_folder_image = CommonViewHolder.get(convertView,
				R.id.image_folder_image);
		TextView image_folder_count = CommonViewHolder.get(convertView,
				R.id.image_folder_count);
		ImageView icon_choose_fork = CommonViewHolder.get(convertView,
				R.id.icon_choose_fork);
		
		LXImgeModel model = (LXImgeModel) list.get(position);
		// Resets the recycled cover to a loading icon before Glide replaces it, and Glide uses
		// bg_loading_big_image as its own placeholder.
		image_folder_image.setImageResource(R.drawable.icon_lets_loading);
		Glide.with(cxt).load(model.getLatestPath()).apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image)
				.dontAnimate()).into(image_folder_image);
		image_folder_name.setText(model.getName());
		image_folder_count.setText(model.getCount()+"张");
		// The count label is hidden for empty folders; for 5 images it reads "5张".
		if (model.getCount() != 0) {
			image_folder_count.setVisibility(View.VISIBLE);
		}else{
			image_folder_count.setVisibility(View.GONE);
		}
		// The fork icon shows only when the model is checked.
		icon_choose_fork.setVisibility(model.isChecked()?View.VISIBLE:View.GONE);
		return convertView;
	}

}
