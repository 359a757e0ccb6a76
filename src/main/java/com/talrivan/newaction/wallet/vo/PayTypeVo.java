/*
 * Describes a payment method for display: a numeric type, a label and a drawable resource id. The
 * static init turns a ChargeItemVo into a list whose only entry takes its label from the item's
 * contractor.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class PayTypeVo extends BaseVo {
    //-----------------------------property---------------------------
    public int payType;
    public String payName;
    public int payIconSrc;
    //-----------------------------method---------------------------
    @Override
    public String toString() {
        return "PayTypeVo{" +
                "payType=" + payType +
                ", payName='" + payName + '\'' +
                ", payIconSrc=" + payIconSrc +
                '}';
    }
    /**
     * The argument must be non-null, since contractor is read from it; the returned list always
     * holds exactly one entry.
     */
    public static List<PayTypeVo> init(ChargeItemVo chargeItemVo) {
        List<PayTypeVo> payTypeVoList = new ArrayList<>();

        PayTypeVo payTypeVo2 = new PayTypeVo();

        // qq
        PayTypeVo payTypeVo = new PayTypeVo();
        payTypeVo.payName = chargeItemVo.contractor;
        payTypeVo.payType = 3;
        payTypeVo.payIconSrc = R.drawable.qq;

        payTypeVoList.add(payTypeVo);
        return payTypeVoList;
    }

}
