/*
 * Binds one sender in a ranking list to a row, with avatar, nickname, gender icon and ID, plus one
 * total chosen by the type given at construction. handlerPositionUi shows the rank separately from
 * the row's position: icons for the top three and a number for the rest.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.PiaofangSenderVo;
import com.talrivan.newaction.widget.ViewHolder;

public class UserPiaofangSenderAdapter extends CommonAdapter<PiaofangSenderVo> {

    /**
     * Fixed for the adapter's lifetime. A value of 1 selects total_box_office, and any other value
     * selects total_a_zuan.
     */
    private final int type;//0表示送出A钻榜，1表示票房榜

    public UserPiaofangSenderAdapter(Context context, int type, int itemLayoutResId) {
        super(context, itemLayoutResId);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, PiaofangSenderVo item) {
        GenderImageView genderImageView = (GenderImageView) holder.getView(R.id.icon_sender_gender);

        holder.loadImage(R.id.img_sender_avatar, item.sender_avatar);
        holder.setText(R.id.tv_sender_nickname, item.sender_name);

        genderImageView.setShow(item.sender_gender);
        holder.setText(R.id.tv_sender_userno, "ID:" + item.sender_no);

        TextView tvSenderAmount = (TextView) holder.getView(R.id.label_sender_amount);
        // The label text is set together with the value in both branches, so every row of one
        // adapter shows the same pairing.
        if (type == 1) {//票房表
            tvSenderAmount.setText("字数");
            holder.setText(R.id.tv_sender_amount, item.total_box_office + "");
        } else {//送出A钻表
            holder.setText(R.id.tv_sender_amount, item.total_a_zuan + "");
            tvSenderAmount.setText("消费A钻");
        }
    }

    @Override
    public void handlerPositionUi(int position, ViewHolder holder) {
        ImageView icon = (ImageView) holder.getView(R.id.icon_sender_rank);
        TextView tvRankNo = (TextView) holder.getView(R.id.tv_sender_rank_no);
        // Positions 0, 1 and 2 hide the number and show the first, second or third icon. Each
        // branch sets the visibility of both views, so neither state lingers when the row is bound
        // again.
        if (position >= 0 && position < 3) {
            tvRankNo.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            if (position == 0) {//第一名
                icon.setImageResource(R.drawable.icon_number_one);
            } else if (position == 1) {//第二名
                icon.setImageResource(R.drawable.icon_number_two);
            } else {//第三名
                icon.setImageResource(R.drawable.icon_number_three);
            }
        } else {//其他名次

            // Ranks are one-based, so position 3 shows "4".
            tvRankNo.setText((position + 1) + "");
            tvRankNo.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        }
    }
}
