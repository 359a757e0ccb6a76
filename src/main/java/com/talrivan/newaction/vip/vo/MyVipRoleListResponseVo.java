/*
 * Wraps a response whose userRoleAvatars list holds the role-avatar entries. The setter stores the
 * given list reference.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

public class MyVipRoleListResponseVo extends BaseVo {

    private List<MyVipRoleListVo> userRoleAvatars;

    public List<MyVipRoleListVo> getUserRoleAvatars() {
        return userRoleAvatars;
    }

    public void setUserRoleAvatars(List<MyVipRoleListVo> userRoleAvatars) {
        this.userRoleAvatars = userRoleAvatars;
    }
}
