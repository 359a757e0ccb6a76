/*
 * Value object for one posted feed entry: member and role identity, action id and name, content,
 * time and a del_flag. Two avatar fields exist for the role, and getRole_avatar is the single
 * place that picks between them.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.commons.tools.StringUtils;

public class SelfActFeed extends BaseVo {
    public int member_id;
    public int del_flag;
    public String create_time;
    public String role_avatar;
    /**
     * Preferred over role_avatar by getRole_avatar whenever it is not empty.
     */
    public String role_private_avatar; // 头像
    public String feed_content;
    public String member_name;
    public String role_name;
    public int action_id;
    public int role_id;
    public String action_name;
    public int id;
    public String member_avatar;


    /**
     * Returns role_private_avatar when StringUtils.isEmpty says it has content, otherwise
     * role_avatar; code that reads the role_avatar field directly skips this choice and always
     * gets the public one.
     */
    public String getRole_avatar() {
        if (StringUtils.isEmpty(role_private_avatar)) {
            return role_avatar;
        } else {
            return role_private_avatar;
        }
    }

    @Override
    public String toString() {
        return "SelfActFeed{" +
                "member_id=" + member_id +
                ", del_flag=" + del_flag +
                ", create_time='" + create_time + '\'' +
                ", role_avatar='" + role_avatar + '\'' +
                ", role_private_avatar='" + role_private_avatar + '\'' +
                ", feed_content='" + feed_content + '\'' +
                ", member_name='" + member_name + '\'' +
                ", role_name='" + role_name + '\'' +
                ", action_id=" + action_id +
                ", role_id=" + role_id +
                ", action_name='" + action_name + '\'' +
                ", id=" + id +
                ", member_avatar='" + member_avatar + '\'' +
                '}';
    }
}
