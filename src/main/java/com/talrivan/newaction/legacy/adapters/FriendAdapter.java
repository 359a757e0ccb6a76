/*
 * Binds each FriendModel to a row through CommonAdapter's ViewHolder, showing the name, an
 * "ID:"-prefixed user number and an avatar loaded from its URL.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.FriendModel;
import com.talrivan.newaction.widget.ViewHolder;

public class FriendAdapter extends CommonAdapter<FriendModel> {


    public FriendAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }


    @Override
    public void convert(ViewHolder vh, FriendModel item) {

        vh.setText(R.id.name_TextView,item.getName());
        // String concatenation builds the label, so a user number of 1024 shows as "ID:1024".
        vh.setText(R.id.note_TextView,"ID:"+item.getUserno());
        vh.setImageForUrl(R.id.avatar_CircleImageView,item.getAvatar());
    }

}
