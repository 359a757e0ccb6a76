/*
 * Holds one mall decoration's id, name, image, type and diamond price, with getters only; nothing
 * in this class sets the fields.
 */
package com.talrivan.newaction.mall;

import com.talrivan.newaction.base.BaseVo;

/**
 * 商城装扮（头像框、挂件、头饰……）
 */
public class ActionMallVO extends BaseVo {

    private int id;
    private String name;
    //装扮图片
    private String icon;
    //装扮类型，见 ActionMallFragment.MallType
    private int type;
    //价格（钻石）
    private int diamondAmount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getDiamondAmount() {
        return diamondAmount;
    }
}
