package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.widget.ViewHolder;

public class CateGoryTextItemAdapter extends CommonAdapter<CateGoryModel> {

    private final TypedValue typedValue = new TypedValue();

    public CateGoryTextItemAdapter(Context ctx, int layoutId) {
        super(ctx, layoutId);

        ctx.getTheme().resolveAttribute(R.attr.blackTextColor, typedValue, true);
    }

    @Override
    public void convert(ViewHolder holder, CateGoryModel t) {
        TextView title = holder.getView(R.id.action_name);
        title.setTextColor(
                t.isChecked() ? mContext.getResources().getColor(R.color.font_color_theme)
                        : mContext.getResources().getColor(typedValue.resourceId));
        holder.setText(R.id.action_name, t.getName());
        holder.getView(R.id.action_line)
                .setVisibility(t.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }
}
