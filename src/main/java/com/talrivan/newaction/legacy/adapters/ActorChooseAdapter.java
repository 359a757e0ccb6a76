package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.ViewHolder;

public class ActorChooseAdapter extends CommonAdapter<ActorModel> {

    public ActorChooseAdapter(Context ctx, int layoutId) {
        super(ctx, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActorModel t) {
        TextView title = holder.getView(R.id.actor_name);
        if (t.getId() != -1) {
            holder.getView(R.id.frame).setVisibility(t.isChecked() ? View.VISIBLE : View.GONE);
            title.setText(t.getName());
            title.setTextColor(mContext.getResources().getColor(R.color.font_color_gray_dark));
            holder.setImageForUrlWithPandaAvatar(R.id.actor_avatar, t.getAvatar());
        } else {
            holder.getView(R.id.frame).setVisibility(t.isChecked() ? View.VISIBLE : View.GONE);
            title.setText(R.string.add_role);
            title.setTextColor(mContext.getResources().getColor(R.color.font_color_theme));
            holder.setImageResource(R.id.actor_avatar, R.drawable.xml_add_role);
        }
    }
}
