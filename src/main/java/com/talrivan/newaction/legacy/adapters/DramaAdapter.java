package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.widget.ViewHolder;

public class DramaAdapter extends CommonAdapter<DramaModel> {

    public DramaAdapter(Context ctx, int layoutId) {
        super(ctx, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, DramaModel t) {
        holder.setImageForUrl(R.id.role1_avatar, t.getAvatorL());
        holder.setImageForUrl(R.id.role2_avatar, t.getAvatorR());
        holder.setText(R.id.role1_name, t.getActorL());
        holder.setText(R.id.role2_name, t.getActorR());
        holder.setText(R.id.story_title, t.getActionplay_title());
        holder.setText(R.id.drama_name_count, t.getActionName());
        holder.setText(R.id.drama_count,
                t.getPlaying_count() + mContext.getString(R.string.play_count));

    }

}
