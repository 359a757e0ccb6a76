/*
 * Read-only VIP privilege entry holding the privilege's display name and an icon string.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * VIP 特权
 */
public class VipSpecialVo extends BaseVo {

    private String privilege_name;
    private String privilege_icon;

    public String getPrivilege_name() {
        return privilege_name;
    }

    public String getPrivilege_icon() {
        return privilege_icon;
    }
}
