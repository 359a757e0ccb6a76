package com.talrivan.action.widget.lximage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.base.BasicAdapter;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LXImageFolderAdapter extends BasicAdapter {

	public LXImageFolderAdapter(Context cxt, List<?> list) {
		super(cxt, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.image_folder_item, null);
		}
		TextView image_folder_name = CommonViewHolder.get(convertView, R.id.image_folder_name);
		ImageView image_folder_image = CommonViewHolder.get(convertView, R.id.image_folder_image);
		TextView image_folder_count = CommonViewHolder.get(convertView, R.id.image_folder_count);
		ImageView icon_choose_fork = CommonViewHolder.get(convertView, R.id.icon_choose_fork);
		LXImgeModel model  = (LXImgeModel) list.get(position);
		// The placeholder is set first so a recycled row does not show the previous folder's image
		// while the new one loads.
		image_folder_image.setImageResource(R.drawable.icon_lets_loading);
		ImageLoader.getInstance().displayImage("file://"+model.getLatestPath(), image_folder_image, ImageLoaderUtils.getOption());
		image_folder_name.setText(model.getName());
		image_folder_count.setText(model.getCount()+"张");
		// A zero count hides the label instead of showing "0张".
		if (model.getCount()==0) {
			image_folder_count.setVisibility(View.GONE);
		}else{
			image_folder_count.setVisibility(View.VISIBLE);
		}
		icon_choose_fork.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
