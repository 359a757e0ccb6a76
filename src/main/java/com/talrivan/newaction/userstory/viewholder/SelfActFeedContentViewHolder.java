/*
 * Binds the main post of a detail screen: the action name, the author's avatar and nickname, an
 * optional role avatar and name, the formatted content and a relative post time. The constructor
 * wires the action-name click once, and that click reads the feed through mFeed. setShow stores
 * the feed and rebuilds the avatar click on each call around the feed it was given. Clicks open
 * DramasDetailsActivity with actionId, or UserInfoActivity with userid, both taken from the bound
 * feed.
 */
package com.talrivan.newaction.userstory.viewholder;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userstory.SelfActFeed;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.VipTextView;

public class SelfActFeedContentViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout llActionNameTrue;
    private final TextView tvActionNameTrue;

    private final CircleImageView userAvatarL;
    private final CircleImageView roleAvatarL;
    private final VipTextView userNicknameL;
    private final TextView roleNameL;
    private final TextView tvContent;
    private final TextView tvPostTime;
    private final View icon_play_act;

    /**
     * Set by setShow and null until the first bind; the action-name click checks for null, so a
     * tap before binding does nothing.
     */
    private SelfActFeed mFeed;

    public SelfActFeedContentViewHolder(View view) {
        super(view);
        llActionNameTrue = (LinearLayout) view.findViewById(R.id.ll_action_name_true);
        tvActionNameTrue = (TextView) view.findViewById(R.id.tv_action_name_true);
        userAvatarL = (CircleImageView) view.findViewById(R.id.user_avatar_l);
        roleAvatarL = (CircleImageView) view.findViewById(R.id.role_avatar_l);
        userNicknameL = (VipTextView) view.findViewById(R.id.user_nickname_l);
        roleNameL = (TextView) view.findViewById(R.id.role_name_l);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvPostTime = (TextView) view.findViewById(R.id.tv_post_time);
        icon_play_act = view.findViewById(R.id.icon_play_act);
        // Registered once here rather than in setShow. Because it reads mFeed at click time, it
        // follows whichever feed was bound last.
        llActionNameTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFeed != null) {
                    Intent intent = new Intent(view.getContext(), DramasDetailsActivity.class);
                    intent.putExtra("actionId", mFeed.action_id);
                    view.getContext().startActivity(intent);
                }
            }
        });
    }

    public void setShow(final SelfActFeed feed) {
        mFeed = feed;
        tvActionNameTrue.setText(feed.action_name);

        loadImage(feed.member_avatar, userAvatarL);
        // A new listener is attached on each bind and captures this call's feed, so a recycled
        // holder opens the user of the feed shown now.
        userAvatarL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(tvContent.getContext(), UserInfoActivity.class);
                intent.putExtra("userid", feed.member_id);
                tvContent.getContext().startActivity(intent);
            }
        });

        // The role avatar is requested even when the role views are hidden below.
        loadImage(feed.getRole_avatar(), roleAvatarL);
        userNicknameL.setText(feed.member_name);

        // A role_id of 0 or below means no role, so the play icon, role avatar and role name all
        // go GONE. Any positive id shows all three.
        if (feed.role_id <= 0) {
            icon_play_act.setVisibility(View.GONE);
            roleAvatarL.setVisibility(View.GONE);
            roleNameL.setVisibility(View.GONE);
        } else {
            icon_play_act.setVisibility(View.VISIBLE);
            roleAvatarL.setVisibility(View.VISIBLE);
            roleNameL.setVisibility(View.VISIBLE);
        }

        roleNameL.setText(feed.role_name);

        // ActionUtils formats the content as received chat text from an actor. The result keeps
        // its spans through BufferType.SPANNABLE.
        SpannableStringBuilder span = ActionUtils.getChatMessageForWorks(itemView.getContext(), feed.feed_content, ActionMessage.Direct.RECEIVE, ActionMessage.WhoSpeak.ACTOR, false);

        tvContent.setText(span, TextView.BufferType.SPANNABLE);

        tvPostTime.setText(DateTimeUtil.getLatestTimeByTimeStr(feed.create_time));
    }


    /**
     * Same Glide setup as the comment row: default icon placeholder, no fade-in, and the request
     * tied to the item view's context.
     */
    public void loadImage(String memberAvatar, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.icon_default);
        Glide.with(itemView.getContext()).load(memberAvatar).apply(options).into(imageView);
    }
}
