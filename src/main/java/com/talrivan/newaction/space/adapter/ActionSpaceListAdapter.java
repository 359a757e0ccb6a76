/*
 * Binds each ActionSpaceModel row to its item layout: the nickname with its VIP flag, the post
 * content, an avatar loaded with Glide along with the user id, a gender icon and the creation
 * time.
 */
package com.talrivan.newaction.space.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.space.ActionSpaceChildFragment;
import com.talrivan.newaction.space.ActionSpaceModel;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.VipTextView;

public class ActionSpaceListAdapter extends CommonAdapter<ActionSpaceModel> {

    public ActionSpaceListAdapter(Context context, int pageType, ActionSpaceChildFragment fragment, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActionSpaceModel item) {
        ((VipTextView) holder.getView(R.id.nickname)).setShow(item.userNickName, item.userIsVip);
        // Content and time are set as plain strings with no formatting or null handling here.
        holder.setText(R.id.tv_content, item.content);
        ((ClickableAvatarView) holder.getView(R.id.avatar)).loadWithGlide(item.userAvatar, item.userId);
        ((ImageView) holder.getView(R.id.img_gender)).setImageResource(item.userGender == BaseEnums.Gender.男.gender ? R.drawable.icon_gender_male : R.drawable.icon_gender_female);
        holder.setText(R.id.tv_time, item.createAt);
    }
}
