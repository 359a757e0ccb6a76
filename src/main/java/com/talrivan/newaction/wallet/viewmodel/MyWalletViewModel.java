/*
 * Builds the wallet screen's state from a user account: the static init copies the account's
 * amount into myDemonCount and starts an empty charge list that callers fill afterwards.
 */
package com.talrivan.newaction.wallet.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.wallet.vo.UserAccountVo;

import java.util.ArrayList;
import java.util.List;

public class MyWalletViewModel extends BaseViewModel {
    //-----------------------------property---------------------------
    public List<ChargeItemVo> chargeList;
    public int myDemonCount;
    //-----------------------------method---------------------------
    public static MyWalletViewModel init(UserAccountVo userAccountVo) {
        MyWalletViewModel viewModel = new MyWalletViewModel();
        // The account must be non-null; amount is read directly, so a null account throws
        // NullPointerException here.
        viewModel.myDemonCount = userAccountVo.amount;
        viewModel.chargeList = new ArrayList<>();

        return viewModel;
    }
    @Override
    public String toString() {
        return "MyWalletViewModel{" +
                "chargeList=" + chargeList +
                ", myDemonCount=" + myDemonCount +
                '}';
    }
}
