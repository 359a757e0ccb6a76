/*
 * Binds one comment row of a recycler list. setShow fills the avatar, the nickname with its VIP
 * state, a relative post time, smiley-rendered text and an optional reply marker, all from a
 * single SelfActComment. loadImage is the Glide helper it uses for the avatar. Views are looked up
 * once in the constructor and reused on every rebind.
 */
package com.talrivan.newaction.userstory.viewholder;

import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.VipTextView;

public class CommentListViewHolder extends RecyclerView.ViewHolder {

    private final CircleImageView imgAvatar;
    private final VipTextView tvNickname;
    private final TextView tvPostTime;
    private final TextView tvCommentContent;
    private final LinearLayout layout_reply_pre;
    private final TextView tv_reply_nickname;

    public CommentListViewHolder(View itemView) {
        super(itemView);
        imgAvatar = (CircleImageView) itemView.findViewById(R.id.img_avatar);
        tvNickname = (VipTextView) itemView.findViewById(R.id.tv_nickname);
        tvPostTime = (TextView) itemView.findViewById(R.id.tv_post_time);
        tvCommentContent = (TextView) itemView.findViewById(R.id.tv_comment_content);
        layout_reply_pre = (LinearLayout) itemView.findViewById(R.id.layout_reply_pre);
        tv_reply_nickname = (TextView) itemView.findViewById(R.id.tv_reply_nickname);
    }

    /**
     * Every view is set on both branches, so a recycled holder shows nothing left over from its
     * previous comment.
     */
    public void setShow(SelfActComment decodeComment) {
        loadImage(decodeComment.member_avatar, imgAvatar);
        tvNickname.setShow(decodeComment.member_nickname, decodeComment.isVip);
        tvPostTime.setText(DateTimeUtil.getLatestTimeByTimeStr(decodeComment.create_time));
        tvCommentContent.setText(decodeComment.comment);
        // SmileUtils turns the raw comment into a Spannable carrying smiley images.
        // BufferType.SPANNABLE keeps those spans, and this text replaces the plain text set just
        // before.
        Spannable span = SmileUtils.getSmiledText(itemView.getContext(), decodeComment.comment);
        tvCommentContent.setText(span, TextView.BufferType.SPANNABLE);
        // A reply_id of 0 means the comment answers nobody, so the reply prefix row is removed
        // from layout with GONE. Any other id shows the row with reply_name.
        if (decodeComment.reply_id != 0) {
            layout_reply_pre.setVisibility(View.VISIBLE);
            tv_reply_nickname.setText(decodeComment.reply_name);
        } else {
            layout_reply_pre.setVisibility(View.GONE);
        }

    }

    /**
     * Glide shows the default icon while loading and skips the fade-in. Loading into the same
     * ImageView again replaces any request still pending from an earlier row.
     */
    public void loadImage(String memberAvatar, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.icon_default);
        Glide.with(itemView.getContext()).load(memberAvatar).apply(options).into(imageView);
    }
}
