/*
 * Grid adapter that shows one expression image per cell. Each string in the list is the name of a
 * drawable in the app package, and the name is resolved to a resource each time the cell is bound.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 表情的表格适配器：每格显示一个表情图片（表情名即 drawable 名）
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            // Cells are 32 dp high, for example 64 px at density 2, and the image is fitted and
            // centred inside.
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String filename = getItem(position);
        // getIdentifier returns 0 when no drawable has that name.
        int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
        imageView.setImageResource(resId);
        return imageView;
    }
}
