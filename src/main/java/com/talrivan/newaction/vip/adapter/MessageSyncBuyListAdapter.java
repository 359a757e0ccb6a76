/*
 * Renders buyable message packages with their title and a price ending in 钻, and sends the buy tap
 * back to the activity that hosts the adapter.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.im.OpenMessageSendActivity;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.activity.OpenMessageSyncActivity;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;
import com.talrivan.newaction.widget.ViewHolder;

public class MessageSyncBuyListAdapter extends CommonAdapter<MessageSyncBuyListModel> {

    public MessageSyncBuyListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MessageSyncBuyListModel item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.tv_price, item.getPrice() + "钻");

        TextView tvBuy = (TextView) holder.getView(R.id.tv_buy);
        tvBuy.setOnClickListener(v -> {
            // The target is chosen by the runtime type of the base adapter's context.
            // OpenMessageSyncActivity gets buyMessageSync, OpenMessageSendActivity gets
            // buyMessageSend, and any other context makes the tap do nothing.
            if(mContext instanceof OpenMessageSyncActivity){
                ((OpenMessageSyncActivity)mContext).buyMessageSync(item);
            }else if(mContext instanceof OpenMessageSendActivity){
                ((OpenMessageSendActivity)mContext).buyMessageSend(item);
            }
        });
    }
}
