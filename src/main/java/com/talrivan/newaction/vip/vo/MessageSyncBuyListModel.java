/*
 * One purchasable package from the server list. getId is the value buyMessageSync sends, title is
 * shown to the user, and price is counted in diamonds.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 可购买的服务套餐（消息同步/消息发送/VIP）
 */
public class MessageSyncBuyListModel extends BaseVo {

    private int id;
    private String title;
    //价格（钻石）
    private int price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }
}
