/*
 * Fills each CommonAdapter row with a SameLoverModel's nickname, its user id and its avatar loaded
 * from a URL.
 */
package com.talrivan.action.adapters;

import android.content.Context;

import com.talrivan.action.R;
import com.talrivan.action.models.SameLoverModel;
import com.talrivan.action.widget.ViewHolder;

public class SameLovePersonAdapter extends CommonAdapter<SameLoverModel> {

    public SameLovePersonAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SameLoverModel item) {
        holder.setText(R.id.name_TextView, item.getNickname());
        // The id is shown after a literal "ID:" prefix, so user 42 appears as "ID:42".
        holder.setText(R.id.note_TextView, "ID:" + item.getUserId());
        holder.setImageForUrl(R.id.avatar_CircleImageView, item.getAvatar());
    }
}
