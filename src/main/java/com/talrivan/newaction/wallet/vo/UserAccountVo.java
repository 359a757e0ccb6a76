/*
 * Account balance record with fields matching the JSON keys above; MyWalletViewModel.init copies
 * amount into its myDemonCount.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * "id": 1,
 "memberid": 1,
 "amount": 0,
 "box_office": 0
 */
public class UserAccountVo extends BaseVo{

    //-----------------------------property---------------------------
    public int id;
    public int memberid;
    public int amount;// 可用动听币
    /**
     * A separate total from amount; toString prints both.
     */
    public int box_office;
    //-----------------------------method---------------------------
    @Override
    public String toString() {
        return "UserAccountVo{" +
                "amount=" + amount +
                ", id=" + id +
                ", box_office=" + box_office +
                ", memberid=" + memberid +
                '}';
    }
}
