/*
 * A dialog for choosing how to pay for a charge item or for opening VIP. initViews binds the
 * pay-type list, two count labels and a close button. Each setShow overload then fills the labels
 * and reloads the list. Both overloads rely on fields that only initViews assigns, so it must run
 * before either. onDestroy passes on to the pay object when one is held.
 */
package com.talrivan.newaction.wallet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.action.pay.IActionPay;
import com.talrivan.newaction.R;
import com.talrivan.newaction.vip.vo.VipPayVo;
import com.talrivan.newaction.wallet.adapter.PayTypeListAdapter;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.wallet.vo.PayTypeVo;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

/**
 * 充值项选择弹窗，可复用与VIP开通
 */
public class ChargeItemDialog extends ActionBaseDialog {

    private ListView lv_pay_type;
    private PayTypeListAdapter adapter;
    private TextView tv_demon_count;
    private TextView tv_free_count;
    private IActionPay actionPay;
    /**
     * 钻石充值 和 开通VIP支付
     */
    public enum BusinessType {
        /**
         * Each constant carries a numeric code in type: diamond charge is 1, VIP opening is 2.
         */
        钻石充值(1), 开通VIP(2);

        public int type;

        BusinessType(int type) {
            this.type = type;
        }
    }

    public ChargeItemDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_pay_type_item;
    }

    @Override
    protected void initViews(Window win) {
        lv_pay_type = (ListView) win.findViewById(R.id.lv_pay_type);
        // One adapter instance is created here and reused by every later setShow call, which
        // clears it first.
        adapter = new PayTypeListAdapter(context, R.layout.item_pay_type);
        lv_pay_type.setAdapter(adapter);

        tv_demon_count = (TextView) win.findViewById(R.id.tv_demon_count_dialog);
        tv_free_count = (TextView) win.findViewById(R.id.tv_free_count_dialog);

        win.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
    }

    /**
     * 显示钻石充值弹窗
     */
    public void setShow(final ChargeItemVo chargeItemVo, final OnPayListener listener) {
        tv_demon_count.setText("购买" + chargeItemVo.par + "个A钻");
        tv_free_count.setText("额外赠送" + chargeItemVo.free + "个A钻");
        // The bonus line is hidden unless free is positive: free 0 gives GONE, while free 5 shows
        // the label with 5 in it.
        tv_free_count.setVisibility(chargeItemVo.free > 0 ? View.VISIBLE : View.GONE);
        // Clearing first keeps repeated setShow calls from stacking pay types from an earlier item
        // onto this one.
        adapter.clear();
        adapter.addItemList(PayTypeVo.init(chargeItemVo));
        lv_pay_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Payment by item click is not handled
            }
        });
    }

    /**
     * 显示VIP充值弹窗
     */
    public void setShow(final VipPayVo vipPayVo, final OnPayListener listener) {
        tv_demon_count.setText("开通" + vipPayVo.getLevel_name() + "VIP");
        tv_free_count.setVisibility(View.GONE);
        adapter.clear();
        // The VIP path passes null where the charge path passes its item, so the pay types come
        // from PayTypeVo.init without item data.
        adapter.addItemList(PayTypeVo.init(null));
    }

    @Override
    protected int setDialogWidth() {
        // Integer math multiplies before dividing, so a 1080-pixel screen gives 1080 * 9 / 10 =
        // 972.
        return SCREEN_WIDTH * 9 / 10;
    }

    public interface OnPayListener {
        void onNeedReload();
    }

    /**
     * Guarded because actionPay may be null when no pay object has been set.
     */
    public void onDestroy() {
        if (actionPay != null)
            actionPay.onDestroy();
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }
}
