/*
 * Read-only record of one diamond spend. It holds the time as a "yyyy-MM-dd HH:mm:ss" string, a
 * title, detail text, an icon and the number of diamonds spent.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 钻石消费记录
 */
public class ConsumeHistoryVO extends BaseVo {

    //消费时间 "yyyy-MM-dd HH:mm:ss"
    private String createdAt;
    private String title;
    private String detail;
    private String icon;
    //消费钻石数
    private int amount;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getIcon() {
        return icon;
    }

    public int getAmount() {
        return amount;
    }
}
