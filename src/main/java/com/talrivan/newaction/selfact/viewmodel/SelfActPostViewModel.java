/*
 * Keeps the state of a self-act post in memory: the chosen role, a VIP role and the post text.
 * Each field stays null until its setter is called, and the class does not check, copy or persist
 * any of them.
 */
package com.talrivan.newaction.selfact.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

public class SelfActPostViewModel extends BaseViewModel {

    private SelfActChooseRoleVo roleVo;

    private MyVipRoleListVo vipRoleVo;

    private String content;

    public SelfActPostViewModel() {
    }

    public SelfActChooseRoleVo getRoleVo() {
        return roleVo;
    }

    public void setRoleVo(SelfActChooseRoleVo roleVo) {
        this.roleVo = roleVo;
    }

    public MyVipRoleListVo getVipRoleVo() {
        return vipRoleVo;
    }

    public void setVipRoleVo(MyVipRoleListVo vipRoleVo) {
        this.vipRoleVo = vipRoleVo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
