/*
 * Requests the list of diamond recharge options and passes the parsed ChargeItemVo list to an
 * optional listener.
 */
package com.talrivan.newaction.wallet.presenter;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;

import java.util.List;

/**
 * 电子钱包
 */
public class WalletPresenter {

    private final BaseActivity activity;

    public interface OnWalletListener {

        /**
         * 查询剧币列表成功后回调
         * @param chargeList
         */
        void onListDiamondSuccess(List<ChargeItemVo> chargeList);

    }

    public WalletPresenter(BaseActivity mActivity) {
        this.activity = mActivity;
    }

    /**
     * 查询剧币列表
     */
    public void listDiamond(final OnWalletListener listener) {

        // ModelCallback gets the activity and a TypeToken for List<ChargeItemVo>, which is how the
        // response is turned into the typed list given to onResponse. The listener is only reached
        // on that path, so this presenter never tells it about failures.
        ActionApi.listdiamond(new ModelCallback<ChargeItemVo>(activity, new TypeToken<List<ChargeItemVo>>() {}.getType()) {
            @Override
            public void onResponse(List<ChargeItemVo> responseList) {
                if (listener != null) {
                    listener.onListDiamondSuccess(responseList);
                }
            }
        });
    }

}
