/*
 * Binds one recharge record to a list row. The amount paid, the recharge time and the A钻 credited
 * are written as prefixed text, and a status line appears only for failed recharges.
 */
package com.talrivan.newaction.wallet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.ChargeDetailVo;
import com.talrivan.newaction.widget.ViewHolder;

public class ChargeDetailListAdapter extends CommonAdapter<ChargeDetailVo> {
    public ChargeDetailListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void convert(ViewHolder holder, ChargeDetailVo item) {
        holder.setText(R.id.tv_charge_amount,"充值￥"+item.recharge_amount);
        holder.setText(R.id.tv_charge_date,item.recharge_datetime);
        holder.setText(R.id.tv_amount_diamond,"+"+item.diamond_amount+"个A钻");

        TextView tv_charge_status=(TextView) holder.getView(R.id.tv_charge_status);
        // A state of 0 shows the failed-and-refunded notice. Every other state hides the status
        // view, so a row bound again with another record keeps no stale notice.
        if(item.state==0){
            tv_charge_status.setVisibility(View.VISIBLE);
            tv_charge_status.setText("充值失败，钱已退还到充值账户");
        }else{
            tv_charge_status.setVisibility(View.GONE);
        }
    }
}
