/*
 * List adapter for ActorModel rows that binds only each role's avatar URL into img_avatar through
 * the holder's panda-avatar image loader; the row layout is supplied by the caller.
 */
package com.talrivan.newaction.recruite.adapter;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.ViewHolder;

/**
 * 选择角色的列表适配器：显示角色头像
 */
public class RoleSelectAdapter extends CommonAdapter<ActorModel> {

    public RoleSelectAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActorModel actorModel) {
        holder.setImageForUrlWithPandaAvatar(R.id.img_avatar, actorModel.getAvatar());
    }
}
