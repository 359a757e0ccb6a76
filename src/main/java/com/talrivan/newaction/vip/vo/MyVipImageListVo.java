/*
 * One custom VIP image. The whole object is sent when deleting and is returned as the picker
 * result.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * VIP 自定义的动作图片
 */
public class MyVipImageListVo extends BaseVo {

    private int id;
    private String action_img;

    public int getId() {
        return id;
    }

    public String getAction_img() {
        return action_img;
    }
}
