/*
 * Search response whose role list is a public field; toString prints that list through the list's
 * own toString.
 */
package com.talrivan.newaction.selfact.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

public class RSSearchRoleListVo extends BaseVo {
    public List<SelfActChooseRoleVo> roleList;

    public RSSearchRoleListVo() {
    }

    @Override
    public String toString() {
        return "RSSearchRoleListVo{" +
                "roleList=" + roleList +
                '}';
    }
}
