/*
 * Response object that carries one list of action roles; the list is null until it is set.
 */
package com.talrivan.newaction.selfact.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

public class RSRoleListVo extends BaseVo {

    private List<SelfActChooseRoleVo> actionRoleList;

    public RSRoleListVo() {
    }

    public List<SelfActChooseRoleVo> getActionRoleList() {
        return actionRoleList;
    }

    public void setActionRoleList(List<SelfActChooseRoleVo> actionRoleList) {
        this.actionRoleList = actionRoleList;
    }
}
