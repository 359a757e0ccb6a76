package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.widget.ViewHolder;

public class ActionChooseAdapter extends CommonAdapter<ActionChooseModel> {

    public ActionChooseAdapter(Context ctx, int layoutId) {
        super(ctx, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActionChooseModel t) {
        holder.setText(R.id.action_name, t.getName());
        TextView title = holder.getView(R.id.action_name);
        title.setTextColor(
                t.isChecked() ? mContext.getResources().getColor(R.color.font_color_theme)
                        : mContext.getResources().getColor(R.color.color_white));
        holder.getView(R.id.action_line)
                .setVisibility(t.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }
}
