/*
 * Renders VIP purchase plans showing the level name with the current price, a struck-through
 * original price, and a buy button labelled for renewal or first purchase. Button taps go to a
 * UserVipInfoView listener.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.vip.view.UserVipInfoView;
import com.talrivan.newaction.vip.vo.VipPayVo;
import com.talrivan.newaction.widget.ViewHolder;

public class VipPayVoListAdapter extends CommonAdapter<VipPayVo> {

    private UserVipInfoView.OnUserVipInfoViewListener listener;

    public VipPayVoListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final VipPayVo vipPayVo) {
        //设置价格
        holder.setText(R.id.tv_price, vipPayVo.getLevel_name() + StringUtils.getMaxTwoPointStr(vipPayVo.getCurrent_price()) + "元");

        //设置原价
        TextView originalPriceView = (TextView) holder.getView(R.id.tv_original_price);
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces all paint flags instead of adding to them, so this call alone sets the
        // final state: strike-through plus anti-aliasing.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalPriceView.setText(StringUtils.getMaxTwoPointStr(vipPayVo.getOriginal_price()) + "元");

        //设置按钮名称
        TextView buyPriceView = (TextView) holder.getView(R.id.tv_buy);
        // The label follows ActionCache's VIP state at bind time: 续费 for a current VIP, 开通
        // otherwise. If that state changes, the label only updates when the list is bound again.
        if (ActionCache.getInstance().isVip()) {
            buyPriceView.setText("续费");
        } else {
            buyPriceView.setText("开通");
        }

        //点击事件
        buyPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyVipClick(vipPayVo);
                }
            }
        });
    }

    public void setListener(UserVipInfoView.OnUserVipInfoViewListener listener) {
        this.listener = listener;
    }
}
