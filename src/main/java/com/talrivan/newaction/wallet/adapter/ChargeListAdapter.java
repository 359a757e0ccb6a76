/*
 * Binds recharge packages to list rows and forwards taps on each row's buy button to the listener
 * given to setOnBuyClickListener. The free bonus and the remark are hidden when empty, and the buy
 * handler is replaced on every bind.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.widget.ViewHolder;

public class ChargeListAdapter extends CommonAdapter<ChargeItemVo> {

    /**
     * Set from outside and may stay null. It is read at click time, so a listener set after rows
     * are bound still receives taps.
     */
    private OnBuyClickListener listener;

    public ChargeListAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, final ChargeItemVo item) {
        holder.setText(R.id.tv_demon_count, " × " + item.par);
        holder.setText(R.id.tv_price, "￥" + item.price);
        holder.setText(R.id.tv_free_count, "送" + item.free);
        // The bonus line shows only when free is above zero; zero or a negative value hides it.
        holder.getView(R.id.tv_free_count).setVisibility(item.free > 0 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_remark, item.remark);
        holder.getView(R.id.tv_remark).setVisibility(StringUtils.isNotEmpty(item.remark) ? View.VISIBLE : View.GONE);

        TextView tvBuy = (TextView) holder.getView(R.id.tv_buy);
        // A new handler captures the item bound now, so a reused row reports its current package
        // rather than an earlier one.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyClick(item);
                }
            }
        });
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        this.listener = listener;
    }

    public interface OnBuyClickListener {
        void onBuyClick(ChargeItemVo vo);
    }
}
