/*
 * Binds a received-gift notice to a row: sender name, avatar and send time, the gift image and the
 * box office gain. The gift wording depends on whether the gift was given under a story.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.wallet.vo.GiftMessageVo;
import com.talrivan.newaction.widget.ViewHolder;

public class GiftMessageAdapter extends CommonAdapter<GiftMessageVo> {

    public GiftMessageAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, GiftMessageVo item) {
        holder.setText(R.id.tv_nickname, item.sender_name);
        // The raw sender_datetime string is passed through DateTimeUtil.getLatestTimeByTimeStr
        // before display.
        holder.setText(R.id.tv_send_time, DateTimeUtil.getLatestTimeByTimeStr(item.sender_datetime));
        holder.loadImage(R.id.sender_avatar, item.sender_avatar);
        holder.loadImage(R.id.img_gift, item.gift_img);
        holder.setText(R.id.tv_piaofang_amount, "+" + item.box_office + "票房");

        // A story_id of 0 means no story, so the story line is hidden and its text left untouched.
        // Any other id shows it with the story name in quotes.
        if (item.story_id == 0) {
            holder.setText(R.id.gift_name, "送你一个" + item.gift_name);
            holder.getView(R.id.from_story).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.from_story).setVisibility(View.VISIBLE);
            holder.setText(R.id.gift_name, "在你的故事下，打赏了一个" + item.gift_name);
            holder.setText(R.id.from_story, "来自故事\"" + item.story_name + "\"");
        }
    }
}
