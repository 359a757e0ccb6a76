/*
 * Read-only pair of a role's display name and avatar string, exposed through getters with no
 * setters.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

/**
 * One by one 列表项中的角色
 */
public class TempRoleVO extends BaseVo {

    private String roleName;
    private String roleAvatar;

    public String getRoleName() {
        return roleName;
    }

    public String getRoleAvatar() {
        return roleAvatar;
    }
}
