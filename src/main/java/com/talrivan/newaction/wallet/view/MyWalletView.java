/*
 * Shows the recharge screen. A ListView has a header with the user's diamond count, and
 * ChargeListAdapter supplies the ChargeItemVo rows. The adapter reports buy clicks to this view,
 * which forwards them to the OnMyWalletViewListener if one is set. setShow must run before
 * notifyDataSetChanged, because the latter re-reads the view model stored by setShow.
 */
package com.talrivan.newaction.wallet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.wallet.adapter.ChargeListAdapter;
import com.talrivan.newaction.wallet.viewmodel.MyWalletViewModel;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;

/**
 * 充值.
 */
public class MyWalletView extends BaseView implements ChargeListAdapter.OnBuyClickListener{

    /**
     * This initializer runs after super(context), so the list is looked up in the layout set up by
     * the base constructor.
     */
    private final ListView list_charge = findViewById(R.id.list_charge);

    private final ChargeListAdapter adapter;
    private final TextView myDemonCount;

    /**
     * view层监听器
     */
    public interface OnMyWalletViewListener {

        void onBuyClick(ChargeItemVo chargeItem);

    }

    private OnMyWalletViewListener listener;

    private MyWalletViewModel mViewModel;


    public MyWalletView(Context context) {
        super(context);
        adapter = new ChargeListAdapter(context, R.layout.item_charge);
        View wallet_top = LayoutInflater.from(context).inflate(R.layout.header_wallet_view, null);
        myDemonCount = wallet_top.findViewById(R.id.tv_my_demon_count);
        // The header is added before setAdapter, which older ListView versions require.
        list_charge.addHeaderView(wallet_top);
        adapter.setOnBuyClickListener(this);
        list_charge.setAdapter(adapter);
    }

    public void setListener(OnMyWalletViewListener listener) {
        this.listener = listener;
    }

    public void setShow(MyWalletViewModel viewModel) {
        mViewModel = viewModel;
        adapter.addItemList(mViewModel.chargeList);
        // Appending "" turns the count into a string, so setText(CharSequence) is used rather than
        // setText(int), which would treat the number as a resource id.
        myDemonCount.setText(mViewModel.myDemonCount + "");
    }

    @Override
    public void onBuyClick(ChargeItemVo chargeItem) {
        if (listener != null) {
            listener.onBuyClick(chargeItem);
        }
    }

    /**
     * 刷新界面
     */
    public void notifyDataSetChanged() {
        // Clearing first stops the rows from piling up; this dereferences mViewModel, so setShow
        // must have been called.
        adapter.clear();
        adapter.addItemList(mViewModel.chargeList);
    }
}
