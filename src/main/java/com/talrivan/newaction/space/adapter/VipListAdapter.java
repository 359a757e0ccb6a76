/*
 * Lists purchasable VIP options, showing each option's title and price and wiring its buy button
 * to send that option back to the hosting OpenActionVipActivity.
 */
package com.talrivan.newaction.space.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.space.OpenActionVipActivity;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;
import com.talrivan.newaction.widget.ViewHolder;

public class VipListAdapter extends CommonAdapter<MessageSyncBuyListModel>{

    public VipListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MessageSyncBuyListModel item) {
        holder.setText(R.id.title, item.getTitle());
        // The price is shown as its string form with a fixed unit suffix appended.
        holder.setText(R.id.tv_price, item.getPrice()+"钻");
        ((TextView) holder.getView(R.id.tv_buy)).setOnClickListener(v -> {
            // The purchase is forwarded only when the adapter's context is that activity; under
            // any other host the tap does nothing.
            if (this.mContext instanceof OpenActionVipActivity) {
                ((OpenActionVipActivity) this.mContext).buyVip(item);
            }
        });
    }
}
