/*
 * Fills each row of a CommonAdapter list with a user's nickname, an ID label and an avatar loaded
 * from its URL.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.SameLoverModel;
import com.talrivan.newaction.widget.ViewHolder;

public class SameLovePersonAdapter extends CommonAdapter<SameLoverModel> {

    public SameLovePersonAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final SameLoverModel item) {
        holder.setText(R.id.name_TextView, item.getNickname());
        // The id is appended to a literal prefix, so user 42 shows as ID:42.
        holder.setText(R.id.note_TextView, "ID:" + item.getUserId());
        // 设置图片
        holder.setImageForUrl(R.id.avatar_CircleImageView, item.getAvatar());
    }
}
