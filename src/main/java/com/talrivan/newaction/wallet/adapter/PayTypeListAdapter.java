/*
 * Binds a payment option to a row, showing its payName as text and its payIconSrc as the icon.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.PayTypeVo;
import com.talrivan.newaction.widget.ViewHolder;

public class PayTypeListAdapter extends CommonAdapter<PayTypeVo> {

    public PayTypeListAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, PayTypeVo item) {
        holder.setText(R.id.tvpaytype, item.payName);
        ImageView iconPayType = (ImageView) holder.getView(R.id.icon_pay_type);
        // payIconSrc is passed straight to setImageResource, so it must hold a drawable resource
        // id.
        iconPayType.setImageResource(item.payIconSrc);
    }
}
