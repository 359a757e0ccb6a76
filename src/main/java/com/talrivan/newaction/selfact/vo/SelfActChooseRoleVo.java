/*
 * Data object for one selectable role: id, name, avatar and action name. Equality and hash use
 * only role_id, so two objects with the same id but different names or avatars count as one in
 * sets, maps and list lookups such as contains or remove.
 */
package com.talrivan.newaction.selfact.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 自演可选的角色
 */
public class SelfActChooseRoleVo extends BaseVo {

    //角色id，-9999999 表示“我”
    private int role_id;
    private String role_name;
    private String role_avatar;
    //所属动作名称
    private String action_name;

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_avatar() {
        return role_avatar;
    }

    public void setRole_avatar(String role_avatar) {
        this.role_avatar = role_avatar;
    }

    public String getAction_name() {
        return action_name;
    }

    //同一个角色 id 视为同一个角色（最近使用列表去重用）
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also lets a subclass instance equal this one when the ids match.
        if (!(o instanceof SelfActChooseRoleVo)) {
            return false;
        }
        return role_id == ((SelfActChooseRoleVo) o).role_id;
    }

    /**
     * Returning the id keeps the contract with equals: equal ids always give equal hashes.
     */
    @Override
    public int hashCode() {
        return role_id;
    }
}
