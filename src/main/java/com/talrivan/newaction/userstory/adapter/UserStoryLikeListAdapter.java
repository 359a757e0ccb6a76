/*
 * BaseAdapter for a grid of avatars of the users who liked a story. getView reuses or inflates an
 * item_zans_photo view and finds its RoundImageView through CommonViewHolder.get. It then loads
 * the liker's avatar with Glide behind a loading placeholder and sets a click that opens
 * UserInfoActivity with the liker's member_id.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userstory.datavo.UserStoryLikesVo;
import com.talrivan.newaction.widget.RoundImageView;
import com.talrivan.newaction.widget.lximage.CommonViewHolder;

import java.util.List;

/**
 * 给用户故事点赞的人：头像表格，点击头像进入其主页
 */
public class UserStoryLikeListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<UserStoryLikesVo> likes;

    public UserStoryLikeListAdapter(Context context, List<UserStoryLikesVo> likes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.likes = likes;
    }

    @Override
    public int getCount() {
        return likes.size();
    }

    @Override
    public UserStoryLikesVo getItem(int position) {
        return likes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the item's root are not
            // applied against the grid.
            convertView = inflater.inflate(R.layout.item_zans_photo, null);
        }
        RoundImageView headImg = CommonViewHolder.get(convertView, R.id.photo_ImageView);
        final UserStoryLikesVo vo = getItem(position);
        // The listener is replaced on every call, so a reused view opens the profile of the user
        // now at this position, not the one it showed before.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserInfoActivity.class);
            // The extra key is the lowercase "userid".
            intent.putExtra("userid", vo.member_id);
            context.startActivity(intent);
        });
        // dontAnimate skips the transition when the loaded image replaces the placeholder.
        Glide.with(context)
                .load(vo.avatar)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_default_loading_common)
                        .dontAnimate())
                .into(headImg);
        return convertView;
    }
}
