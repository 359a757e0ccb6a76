/*
 * Shows the user's wallet: account details plus a list of diamond charge items, any of which can
 * open a purchase dialog. The account comes either from the launching Intent under PARAM_ACCOUNT
 * or from ActionApi.getmyaccount, and both paths end in updateUI. updateUI builds the MyWalletView
 * once, rebuilds the view model, and fetches the charge list through WalletPresenter. onResume
 * also requests the account, so a fresh fetch follows every start of or return to the screen, even
 * when an account was passed in.
 */
package com.talrivan.newaction.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.wallet.dialog.ChargeItemDialog;
import com.talrivan.newaction.wallet.presenter.WalletPresenter;
import com.talrivan.newaction.wallet.view.MyWalletView;
import com.talrivan.newaction.wallet.viewmodel.MyWalletViewModel;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.wallet.vo.UserAccountVo;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的钱包
 *
 */
public class MyWalletActivity extends BaseActivity implements
        MyWalletView.OnMyWalletViewListener, ChargeItemDialog.OnPayListener {

    /**
     * Intent extra key for a Serializable UserAccountVo; when present, onCreate renders it without
     * waiting for the network.
     */
    public static final String PARAM_ACCOUNT = "param_account";

    private MyWalletView view;
    private MyWalletViewModel viewModel;
    private UserAccountVo accountVo;
    private ChargeItemDialog chargeItemDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initTitlebar(R.string.my_wallet);
        // The right title action opens the record history screen.
        initRightTitle(R.string.wallet_detail, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyWalletActivity.this, ChargeDetailActivity.class);
                startActivity(intent);
            }
        });

        accountVo = (UserAccountVo) getIntent().getSerializableExtra(PARAM_ACCOUNT);
        if (accountVo != null) {
            updateUI(accountVo);
        } else {
            requestMyAmount();
        }
    }

    private void updateUI(UserAccountVo accountVo) {
        // The view is created only on the first call, so repeated account refreshes reuse the same
        // view and listener while the view model is rebuilt each time.
        if (view == null) {
            view = new MyWalletView(this);
            view.setListener(this);
        }
        viewModel = MyWalletViewModel.init(accountVo);
        view.setShow(viewModel);

        WalletPresenter walletPresenter = new WalletPresenter(this);
        walletPresenter.listDiamond(new WalletPresenter.OnWalletListener() {
            @Override
            public void onListDiamondSuccess(List<ChargeItemVo> list) {
                // Clearing before adding replaces the previous charge list instead of appending
                // duplicates on each reload.
                viewModel.chargeList.clear();
                viewModel.chargeList.addAll(list);
                view.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBuyClick(ChargeItemVo chargeItemVo) {
        showBuyDialog(chargeItemVo);
    }

    /**
     * 购买钻石的弹窗
     * @param chargeItemVo
     */
    private void showBuyDialog(ChargeItemVo chargeItemVo) {
        chargeItemDialog = new ChargeItemDialog(this);
        chargeItemDialog.setShow(chargeItemVo, this);
    }

    private void requestMyAmount() {
        ActionApi.getmyaccount(new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorEvent) {

            }

            @Override
            public void onCallBackOb(JSONObject obj) {
                Gson gson = new Gson();
                // Only this callback updates the screen; it parses the account JSON into
                // UserAccountVo.
                UserAccountVo vo = gson.fromJson(obj.toString(), UserAccountVo.class);
                updateUI(vo);
            }
        });
    }

    @Override
    public void onNeedReload() {
        requestMyAmount();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestMyAmount();
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only after a buy click, so it is released only when one was created.
        if (chargeItemDialog != null) {
            chargeItemDialog.onDestroy();
        }
    }

}
