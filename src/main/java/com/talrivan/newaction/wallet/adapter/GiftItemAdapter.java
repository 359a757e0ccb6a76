/*
 * Binds a gift to a grid cell with its image, name and diamond price, and styles the cell by the
 * item's isSelected flag, which GiftViewPagerAdapter sets when a cell is tapped.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.ViewHolder;

public class GiftItemAdapter extends CommonAdapter<GiftItemVo> {

    public GiftItemAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, GiftItemVo item) {
        holder.loadImage(R.id.img_gift, item.img);
        holder.setText(R.id.tv_gift_name, item.name);
        holder.setText(R.id.tv_price_diamond, item.price + "钻石");

        TextView tvGiftName = (TextView) holder.getView(R.id.tv_gift_name);
        TextView tvGiftPrice = (TextView) holder.getView(R.id.tv_price_diamond);

        // Both branches set both text colors, so a cell bound again after the selection changes
        // never keeps the highlight. Selected cells use the theme color for name and price;
        // unselected cells use black for the name and dark gray for the price.
        if (item.isSelected) {
            tvGiftName.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_theme));
            tvGiftPrice.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_theme));
        } else {
            tvGiftName.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_black));
            tvGiftPrice.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_gray_dark));
        }
        // The checked drawable marks the selected cell, and every other cell gets a transparent
        // background, which also clears an earlier highlight.
        holder.getConvertView().setBackgroundResource(item.isSelected ? R.drawable.bg_gift_checked : R.color.transparent);
    }
}
