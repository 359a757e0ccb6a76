/*
 * Read-only VIP plan with a level name and two prices in yuan, stored as doubles. The current and
 * original price can be shown side by side.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * VIP 套餐
 */
public class VipPayVo extends BaseVo {

    private String level_name;
    //现价（元）
    private double current_price;
    //原价（元）
    private double original_price;

    public String getLevel_name() {
        return level_name;
    }

    public double getCurrent_price() {
        return current_price;
    }

    public double getOriginal_price() {
        return original_price;
    }
}
