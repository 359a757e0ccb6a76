/*
 * One custom role avatar. Its id is sent to delete it, and the whole object is returned as the
 * picker result.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * VIP 自定义的角色头像
 */
public class MyVipRoleListVo extends BaseVo {

    //头像id（删除时用）
    private int id;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }
}
