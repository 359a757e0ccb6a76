/*
 * Binds one recruitment post per row. It sets the acting status text, an optional reward badge,
 * and VIP styling of the poster's nickname. It also fills the play name and title, the two role
 * avatars, a status badge, a mark on the user's own posts, and up to three requirement tags.
 * Because rows are recycled, each conditional view is set in both branches, so no state carries
 * over from a previous model.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.widget.ViewHolder;

public class RecruitAdapter extends CommonAdapter<RecruitModel> {


    public RecruitAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh, RecruitModel model) {
        int acStatus = model.getStatus();
        // Status 1 shows the acting text; every other status value shows the wanting-to-act text.
        if (acStatus == 1) {
            vh.setText(R.id.tv_ac_status, mContext.getString(R.string.recruit_is_act));
        } else {
            vh.setText(R.id.tv_ac_status, mContext.getString(R.string.recruit_want_to_act));
        }
        int rewardAmount = model.getRewardAmount();
        TextView rewardAmountView = (TextView) vh.getView(R.id.reward_amount);
        // A reward of 50 shows as "悬赏50钻"; zero or a negative amount hides the badge.
        if (rewardAmount > 0) {
            rewardAmountView.setText("悬赏" + rewardAmount + "钻");
            rewardAmountView.setVisibility(View.VISIBLE);
        } else {
            rewardAmountView.setVisibility(View.GONE);
        }

        TextView nicknameTextView = (TextView) vh.getView(R.id.nickname_l);
        // VIP posters get the VIP color plus a tag icon on the nickname's right; the else branch
        // clears the icon so a recycled row doesn't keep it.
        if (model.isPlayer1_isvip()) {
            nicknameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_vip));
            nicknameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.icon_vip_tag), null);
        } else {
            nicknameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_gray_dark));
            nicknameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        vh.setText(R.id.nickname_l, model.getNicknameL());
        vh.setText(R.id.actor_l, model.getActorL());
        vh.setText(R.id.action_name, model.getActionName());
        String desc = model.getActionplay_title();
        // The title must not be null, since isEmpty is called on it; an empty title shows the
        // empty-story text.
        if (desc.isEmpty()) {
            vh.setText(R.id.action_desc, mContext.getString(R.string.story_empty));
        } else {
            vh.setText(R.id.action_desc, model.getActionplay_title());
        }
        vh.loadImage(R.id.avatar_l, model.getAvatorL());
        // A second role id of 0 means no fixed partner role, so a built-in icon and the
        // custom-role label replace the second avatar and actor name.
        if (model.getRole2Id() == 0) {
            ImageView avatar_r = (ImageView) vh.getView(R.id.avatar_r);
            avatar_r.setImageResource(R.drawable.icon_self_choose);
            vh.setText(R.id.actor_r, mContext.getString(R.string.custom_role));
        } else {
            vh.loadImage(R.id.avatar_r, model.getAvatorR());
            vh.setText(R.id.actor_r, model.getActorR());
        }

        LinearLayout recruit_status = (LinearLayout) vh.getView(R.id.recruit_status);
        // Status 0 shows orange with the recruiting text; any other status shows green with the
        // acting text.
        recruit_status.setBackgroundResource(model.getStatus() == 0
                ? R.drawable.xml_orange
                : R.drawable.xml_green);
        TextView action_status = (TextView) vh.getView(R.id.action_status);
        action_status.setText(model.getStatus() == 0
                ? mContext.getString(R.string.recruiting)
                : mContext.getString(R.string.acting));

        //是我发的进行标记
        TextView me_post = (TextView) vh.getView(R.id.me_post);
        // Compares the poster's id with the signed-in user's id from the local user info store.
        if (model.getPlayer1Id() == ActionUserInfoDb.getInstance().getUserId()) {
            me_post.setVisibility(View.VISIBLE);
        } else {
            me_post.setVisibility(View.GONE);
        }

        //要求tag拼接
        LinearLayout tag_layout = (LinearLayout) vh.getView(R.id.tag_layout);
        // INVISIBLE rather than GONE keeps the tag row's space, so rows stay the same height with
        // or without tags.
        if (model.getTagsModel() == null
                || model.getTagsModel().size() == 0) {
            tag_layout.setVisibility(View.INVISIBLE);
        } else {
            tag_layout.setVisibility(View.VISIBLE);
            CheckBox tag1 = (CheckBox) vh.getView(R.id.tag1);
            CheckBox tag2 = (CheckBox) vh.getView(R.id.tag2);
            CheckBox tag3 = (CheckBox) vh.getView(R.id.tag3);
            // Only three tag views exist; the tag count picks how many of them are filled and
            // shown.
            switch (model.getTagsModel().size()) {
                case 1:
                    tag1.setText(model.getTagsModel().get(0).getName());
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.GONE);
                    tag3.setVisibility(View.GONE);
                    break;
                case 2:
                    tag1.setText(model.getTagsModel().get(0).getName());
                    tag2.setText(model.getTagsModel().get(1).getName());
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.VISIBLE);
                    tag3.setVisibility(View.GONE);
                    break;
                case 3:
                    tag1.setText(model.getTagsModel().get(0).getName());
                    tag2.setText(model.getTagsModel().get(1).getName());
                    tag3.setText(model.getTagsModel().get(2).getName());
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.VISIBLE);
                    tag3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
