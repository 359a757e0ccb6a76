/*
 * One purchasable charge option with fields matching the JSON sample above, plus a checked flag
 * that is not among the sample keys.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * public class ChargeItemVo {
 "id": 2,   记得有传
 "contractor": "微信支付",
 "par": 6,
 "price": 120,
 "free": 50,
 "remark": false
 }
 */
public class ChargeItemVo extends BaseVo{
    //-----------------------------property---------------------------
    public String contractor;
    public int par;
    public int price;
    public int free;
    public String remark;
    public int id;
    /**
     * toString prints only par, price, free and remark, leaving out id, contractor and this flag.
     */
    public boolean checked;
    //-----------------------------method---------------------------
    @Override
    public String toString() {
        return "ChargeItemVo{" +
                "par=" + par +
                ", price=" + price +
                ", free=" + free +
                ", remark='" + remark + '\'' +
                '}';
    }
}
