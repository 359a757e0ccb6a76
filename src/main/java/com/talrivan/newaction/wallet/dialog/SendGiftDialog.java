/*
 * A full-width gift panel anchored to the screen bottom. initViews binds the gift pager, send
 * button and amount labels, and makes the charge row open the wallet screen. setShow shows a toast
 * and dismisses at once. As the adapter's OnGiftListener, onGiftSelected stores the chosen gift
 * and updates the bonus label. loadMyAccount fetches the account and writes its amount into the
 * diamond label. All of these depend on views that initViews assigns.
 */
package com.talrivan.newaction.wallet.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.wallet.MyWalletActivity;
import com.talrivan.newaction.wallet.adapter.GiftViewPagerAdapter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.wallet.vo.UserAccountVo;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

import org.json.JSONObject;

public class SendGiftDialog extends ActionBaseDialog implements GiftViewPagerAdapter.OnGiftListener {

    private ViewPager vp_gifts;
    private GiftViewPagerAdapter vpAdapter;
    private Button btn_send_gift;
    private TextView tv_send_add_amount;
    private GiftItemVo mSelectedGift;
    private TextView tv_diamond_amount;
    public SendGiftDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_send_gift;
    }

    @Override
    protected void initViews(Window win) {
        vp_gifts = (ViewPager) win.findViewById(R.id.vp_gifts);
        btn_send_gift = (Button) win.findViewById(R.id.btn_send_gift);
        tv_send_add_amount = (TextView) win.findViewById(R.id.tv_send_add_amount);
        tv_diamond_amount = (TextView) win.findViewById(R.id.tv_diamond_amount);
        // The wallet activity is started with the dialog's own context, and the dialog stays open
        // behind it.
        win.findViewById(R.id.rl_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyWalletActivity.class);
                context.startActivity(intent);
            }
        });
        initGiftsViewPager();
    }

    public void setShow(final OnGiftDialogListener listener) {
        // Every call only shows the toast and closes the dialog; the listener argument is not
        // read.
        ToastUtils.makeToast("暂未开放");
        dissMiss();
    }

    private void loadMyAccount() {
        ActionApi.getmyaccount(new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onCallBackOb(JSONObject json) {
                // Gson maps the whole JSON response onto UserAccountVo, and only its amount field
                // is shown.
                Gson gson = new Gson();
                UserAccountVo vo = gson.fromJson(json.toString(), UserAccountVo.class);
                // Joining amount with an empty string turns the number into text, so setText does
                // not read it as a resource id.
                tv_diamond_amount.setText("" + vo.amount);
            }
        });
    }

    private void initGiftsViewPager() {
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    public void onGiftSelected(GiftItemVo selectGift) {
        mSelectedGift = selectGift;
        // The label shows ten times the gift price, e.g. price 5 gives "+50". mSelectedGift keeps
        // the latest pick.
        tv_send_add_amount.setText("赠送后对方票房+" + selectGift.price * 10);
    }

    public interface OnGiftDialogListener {
        void onGiftSent(GiftItemVo gift);
    }

    @Override
    protected int setDialogStyle() {
        // The style and BOTTOM gravity below make the panel rise from the bottom edge, at full
        // screen width.
        return R.style.action_share_style;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }


}
