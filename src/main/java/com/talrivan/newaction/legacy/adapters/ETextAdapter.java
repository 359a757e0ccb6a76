/*
 * Grid adapter that shows one string per cell in a centred, single-line TextView. Cells are built
 * in code rather than inflated from a layout. When a recycled cell is passed in, getView reuses it
 * and only resets its text.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.R;

import java.util.List;

/**
 * 颜文字 / 动作文字的表格适配器：每格显示一条文字
 */
public class ETextAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> smileList;

    public ETextAdapter(Context context, List<String> smileList) {
        this.context = context;
        this.smileList = smileList;
    }

    @Override
    public int getCount() {
        return smileList.size();
    }

    @Override
    public String getItem(int position) {
        return smileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting convertView straight to TextView works because this adapter only ever returns
        // TextViews, so recycled cells are always of that type.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // The row height is the height_s dimension converted to pixels, while the width fills
            // the grid column.
            int height = (int) context.getResources().getDimension(R.dimen.height_s);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            // A single line keeps long text from growing past the fixed cell height.
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(context, R.color.font_color_333));
        }
        textView.setText(getItem(position));
        return textView;
    }
}
