/*
 * Binds reply rows: each row shows the replier's avatar, nickname, formatted time and reply text,
 * with smileys rendered through SmileUtils. When a reply targets another user, the text comes from
 * a string resource filled with the target nickname and the content, and the nickname is tinted
 * dark gray before smiley conversion. Tapping the avatar opens UserInfoActivity for the replier.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.ReplyModel;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.widget.RoundImageView;
import com.talrivan.newaction.widget.lximage.CommonViewHolder;

import java.util.List;

public class ReplyAdapter extends BasicAdapter {

    public ReplyAdapter(Context context, List<ReplyModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_reply, null);
        }
        Spannable span;
        // vo is final so the click listener below captures this position's reply. The listener is
        // replaced on every bind, so a reused row never opens the previous item's user.
        final ReplyModel vo = (ReplyModel) getItem(position);
        RoundImageView headImg = (RoundImageView) CommonViewHolder.get(convertView, R.id.avatar_ImageView);
        TextView tv_time = (TextView) CommonViewHolder.get(convertView, R.id.time_moment);
        TextView nameTV = (TextView) CommonViewHolder.get(convertView, R.id.name_TextView);
        TextView contentTV = (TextView) CommonViewHolder.get(convertView, R.id.reply_textView);
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, UserInfoActivity.class);
                intent.putExtra("userid", vo.getUid());
                cxt.startActivity(intent);
            }
        });
        nameTV.setText(vo.getNickname());
        tv_time.setText(vo.getFormatTime());
        // A positive target uid marks a reply to someone; zero or negative shows the plain
        // content.
        if (vo.getToUid() > 0) {
            String str = String.format(cxt.getString(R.string.reply_msg1), vo.getToNickname(), vo.getContent());
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(cxt.getResources().getColor(R.color.color_gray_dark));
            // indexOf finds the first occurrence, so if the resource's fixed text already contains
            // the nickname, that earlier spot is tinted. For example, formatted text "to Ann: hi"
            // gives start 3 and end 6.
            int start = str.indexOf(vo.getToNickname());
            int end = start + vo.getToNickname().length();
            // start is -1 when the nickname is not found, and no span is set then.
            if (start != -1) {
                // EXCLUSIVE_INCLUSIVE lets text inserted right after the nickname take the same
                // color.
                style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            span = SmileUtils.getSmiledText(cxt, style);
        } else {
            span = SmileUtils.getSmiledText(cxt, vo.getContent());
        }
        contentTV.setText(span, TextView.BufferType.SPANNABLE);
        Glide.with(cxt)
                .load(vo.getAvatar())
                .apply(new RequestOptions()
                .placeholder(R.drawable.icon_default_loading_common)
                .dontAnimate())
                .into(headImg);
        return convertView;
    }
}
