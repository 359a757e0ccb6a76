package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.widget.ViewHolder;

public class CategoryGridAdapter extends CommonAdapter<CateGoryModel> {

    public CategoryGridAdapter(Context ctx, int layoutId) {
        super(ctx, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CateGoryModel t) {
        holder.setText(R.id.text_category, t.getName());
        holder.setImageForUrl(R.id.icon_category, t.getIcon());
    }
}
