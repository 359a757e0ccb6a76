/*
 * Fills each row of the given layout with a FriendModel's name, user number and avatar image
 * loaded from its URL.
 */
package com.talrivan.action.adapters;

import android.content.Context;

import com.talrivan.action.R;
import com.talrivan.action.models.FriendModel;
import com.talrivan.action.widget.ViewHolder;

public class FriendAdapter extends CommonAdapter<FriendModel> {
    public FriendAdapter(Context context, int layoutResId) {
        super(context, layoutResId);


    }
    @Override
    public void convert(ViewHolder holder, FriendModel item) {
        holder.setText(R.id.name_TextView, item.getName());
        // The user number is shown with an "ID:" prefix, so a number of 1024 reads "ID:1024".
        holder.setText(R.id.note_TextView, "ID:"+item.getUserno());
        holder.setImageForUrl(R.id.avatar_CircleImageView, item.getAvatar());
    }

}
