/*
 * Binds a feed row of a user's works. The left side shows the member, their role when one exists,
 * and the feed content rendered as a received actor chat message. The right side shows the other
 * player and their role unless the feed type hides them. Comment, like and tip counts are shown at
 * the bottom, with the tip count hidden at zero. Each visibility is set in both branches, so a
 * view's state never depends on an earlier bind.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.VipTextView;

public class UserWorksListAdapter extends CommonAdapter<UserWorksVo> {

    public UserWorksListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh, final UserWorksVo item) {
        vh.loadImage(R.id.user_avatar_l, item.member_avatar);
        // Reattached on each bind so it opens the member of the current item.
        vh.getView(R.id.user_avatar_l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("userid", item.member_id);
                mContext.startActivity(intent);
            }
        });
        if (item.role_id <= 0) {//无角色时隐藏角色相关信息
            // A role id of zero or below counts as no role. The member name and avatar are still
            // written into the role views, which stay hidden.
            vh.setText(R.id.role_name_l, item.member_name);
            vh.getView(R.id.role_avatar_l).setVisibility(View.GONE);
            vh.getView(R.id.icon_play_act).setVisibility(View.GONE);
            vh.getView(R.id.role_name_l).setVisibility(View.GONE);
            vh.loadImage(R.id.role_avatar_l, item.member_avatar);
        } else {
            // Views hidden by a roleless bind are made visible again before the role's name and
            // avatar are filled.
            vh.getView(R.id.role_name_l).setVisibility(View.VISIBLE);
            vh.getView(R.id.role_avatar_l).setVisibility(View.VISIBLE);
            vh.getView(R.id.icon_play_act).setVisibility(View.VISIBLE);
            vh.setText(R.id.role_name_l, item.role_name);
            vh.loadImage(R.id.role_avatar_l, item.getRoleAvatar());

        }

        VipTextView playerName = (VipTextView) vh.getView(R.id.user_nickname_l);
        playerName.setShow(item.member_name, item.isvip);
        // The content is first set as plain text, then replaced by the spannable from
        // ActionUtils.getChatMessageForWorks, styled as a received actor message without the extra
        // flag.
        vh.setText(R.id.tv_content, item.feed_content);
        ((TextView) vh.getView(R.id.tv_content)).setText(
                ActionUtils.getChatMessageForWorks(mContext,
                        item.feed_content,
                        ActionMessage.Direct.RECEIVE,
                        ActionMessage.WhoSpeak.ACTOR,
                        false), TextView.BufferType.SPANNABLE);

        if (item.feed_type == 2) {//隐藏对方扮演者内容
            // Only feed_type 2 takes this branch; any other value shows the right side.
            vh.getView(R.id.tv_action_name).setVisibility(View.GONE);
            vh.getView(R.id.role_name_r).setVisibility(View.GONE);
            vh.getView(R.id.role_avatar_r).setVisibility(View.GONE);
            vh.getView(R.id.player_name_r).setVisibility(View.GONE);
            vh.getView(R.id.player_avatar_r).setVisibility(View.GONE);
            vh.getView(R.id.icon_play_act_2).setVisibility(View.GONE);
        } else {
            vh.getView(R.id.player_name_r).setVisibility(View.VISIBLE);
            vh.getView(R.id.player_avatar_r).setVisibility(View.VISIBLE);
            vh.getView(R.id.icon_play_act_2).setVisibility(View.VISIBLE);
            VipTextView tv_other_player_name = (VipTextView) vh.getView(R.id.player_name_r);
            // For an anonymous other player, a fixed placeholder name with no vip flag and the
            // hide-avatar drawable are shown.
            if (item.hideOtherName()) {
                tv_other_player_name.setShow("匿名戏友", false);
                ImageView iv = (ImageView) vh.getView(R.id.player_avatar_r);
                // The listener is removed so a listener set for an earlier item cannot open the
                // hidden player's profile.
                iv.setOnClickListener(null);
                iv.setImageResource(R.drawable.icon_hide_avatar);
            } else {
                tv_other_player_name.setShow(item.other_player_name, item.other_isvip);
                vh.loadImage(R.id.player_avatar_r, item.other_player_avatar);
                vh.getView(R.id.player_avatar_r).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserInfoActivity.class);
                        intent.putExtra("userid", item.other_player_id);
                        mContext.startActivity(intent);
                    }
                });
            }
            // Role name, role avatar and action name are restored here because the feed_type 2
            // branch hides them.
            vh.getView(R.id.role_name_r).setVisibility(View.VISIBLE);
            vh.getView(R.id.role_avatar_r).setVisibility(View.VISIBLE);
            vh.getView(R.id.tv_action_name).setVisibility(View.VISIBLE);
            vh.setText(R.id.tv_action_name, item.action_name);
            vh.setText(R.id.role_name_r, item.other_role_name);
            vh.loadImage(R.id.role_avatar_r, item.getOtherRoleAvatar());
        }

        vh.setText(R.id.tv_comment_count, item.comment_count + "");//评论数
        vh.setText(R.id.tv_like_count, item.like_count + "");//点赞数
        vh.setText(R.id.tv_diamond_count, item.tipping_count + "");//打赏数
        // Only the tip count disappears at zero; the comment and like counts always show, even at
        // 0.
        if (item.tipping_count == 0) {
            vh.getView(R.id.tv_diamond_count).setVisibility(View.GONE);
        } else {
            vh.getView(R.id.tv_diamond_count).setVisibility(View.VISIBLE);
        }
    }
}
