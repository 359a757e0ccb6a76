/*
 * Holds the views for one role tile and renders an ActorModel into them. A real actor shows its
 * name in dark gray and an avatar loaded with Glide. An entry with id -1 shows the add-role label
 * in the theme color and a fixed drawable. In both cases the frame is visible only while the model
 * is checked.
 */
package com.talrivan.action.adapters.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.action.R;
import com.talrivan.action.models.ActorModel;

public class ItemRoleView extends RecyclerView.ViewHolder {
    private Context mContext;
    private View frame;
    private TextView textView;
    private ImageView avatar;

    public ItemRoleView(View itemView) {
        super(itemView);
        // The context is taken from the inflated row and is reused for resources and for Glide.
        mContext = itemView.getContext();
        frame = itemView.findViewById(R.id.frame);
        textView = (TextView) itemView.findViewById(R.id.actor_name);
        avatar = (ImageView) itemView.findViewById(R.id.actor_avatar);
    }

    public void setShow(ActorModel actorModel) {
        if (actorModel.getId() != -1) {
            frame.setVisibility(actorModel.isChecked() ? View.VISIBLE : View.GONE);
            textView.setText(actorModel.getName());
            textView.setTextColor(mContext.getResources().getColor(R.color.font_color_gray_dark));
            // dontAnimate disables Glide's default transition, and icon_default is shown while the
            // avatar loads.
            Glide.with(mContext).load(actorModel.getAvatar())
                    .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.icon_default))
                    .into(avatar);
        }
        else {//添加“新角色”
            frame.setVisibility(actorModel.isChecked() ? View.VISIBLE : View.GONE);
            textView.setText(R.string.add_role);
            textView.setTextColor(mContext.getResources().getColor(R.color.font_color_theme));
            avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xml_add_role));
        }
    }
}
