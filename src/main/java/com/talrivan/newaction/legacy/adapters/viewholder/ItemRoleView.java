/*
 * Holds one actor row of the role list. The constructor looks up the selection frame, the name
 * text and the avatar once, and setShow fills them from an ActorModel. An entry with id -1 is
 * drawn as an add-role tile with a fixed label, the theme color and an add drawable. Any other
 * entry shows its name in dark gray and loads its avatar URL through Glide.
 */
package com.talrivan.newaction.legacy.adapters.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.ActorModel;

public class ItemRoleView extends RecyclerView.ViewHolder {
    private final Context   mContext;
    private final View frame;
    private final TextView  textView;
    private final ImageView avatar;

    public ItemRoleView(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        frame = itemView.findViewById(R.id.frame);
        textView = itemView.findViewById(R.id.actor_name);
        avatar = itemView.findViewById(R.id.actor_avatar);
    }

    public void setShow(ActorModel item) {
        // Both branches show the selection frame for checked entries, so the add tile can also
        // appear selected.
        if (item.getId() == -1) {
            frame.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            textView.setText(R.string.add_role);
            textView.setTextColor(mContext.getResources().getColor(R.color.font_color_theme));
            // The add tile uses a local drawable, so Glide is not called for it.
            avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xml_add_role));
        } else {
            frame.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            textView.setText(item.getName());
            textView.setTextColor(mContext.getResources().getColor(R.color.font_color_gray_dark));
            // dontAnimate skips the transition animation when the image arrives, and icon_default
            // is shown while the avatar URL loads.
            Glide.with(mContext).load(item.getAvatar()).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.icon_default)).into(avatar);
        }
    }
}
