/*
 * Plain record of one recharge, with public fields matching the JSON keys listed above; toString
 * prints all six fields.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * "id": 1,
 "memberid": 1,
 "recharge_datetime": "2017-11-08 17:26:25",
 "recharge_amount": 0,
 "diamond_amount": 0,
 "state": 1
 */
public class ChargeDetailVo extends BaseVo {
    //-----------------------------property---------------------------
    public int id;
    public int memberid;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    public String recharge_datetime;
    public int recharge_amount;
    public int state;
    public int diamond_amount;
    //-----------------------------method---------------------------

    @Override
    public String toString() {
        return "ChargeDetailVo{" +
                "recharge_datetime='" + recharge_datetime + '\'' +
                ", recharge_amount=" + recharge_amount +
                ", id=" + id +
                ", state=" + state +
                ", diamond_amount=" + diamond_amount +
                ", memberid=" + memberid +
                '}';
    }
}
