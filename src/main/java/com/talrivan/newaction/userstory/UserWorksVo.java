/*
 * Value object for one work in a list: the posting member and role, the other player and role,
 * content, counters and flags. The getters turn raw fields into what a view shows: each avatar
 * getter prefers the private avatar, and the two flag checks treat only the value 1 as true.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.commons.tools.StringUtils;

import org.json.JSONObject;

public class UserWorksVo extends BaseModel {

    public int member_id;
    public String other_role_avatar;
    public String create_time;
    public String role_avatar;
    public String feed_content;
    public String member_name;
    public boolean isvip;
    public String role_name;
    /**
     * An int flag; hideOtherName reads it as true only when it is exactly 1.
     */
    public int ishide_name;
    public int role_id;
    public String other_role_name;
    public String action_name;
    public int id;
    public String member_avatar;
    public int other_player_id;
    public int feed_type;
    public int other_role_id;
    public String other_player_name;
    public int like_count;
    public int comment_count;
    public int tipping_count;
    /**
     * An int flag; isRecommend reads it as true only when it is exactly 1, so 0, 2 or -1 all mean
     * false.
     */
    public int is_recommend;
    public boolean other_isvip;
    public String other_player_avatar;

    /**
     * Private avatars override role_avatar and other_role_avatar in the two getters below when
     * they have content.
     */
    public String role_private_avatar;
    public String other_role_private_avatar;


    /**
     * Returns role_private_avatar unless StringUtils.isEmpty judges it empty, in which case
     * role_avatar is used.
     */
    public String getRoleAvatar() {
        if (StringUtils.isEmpty(this.role_private_avatar)) {
            return this.role_avatar;
        } else {
            return this.role_private_avatar;
        }
    }

    /**
     * Same rule for the other side: other_role_private_avatar wins over other_role_avatar whenever
     * it has content.
     */
    public String getOtherRoleAvatar() {
        if (StringUtils.isEmpty(this.other_role_private_avatar)) {
            return this.other_role_avatar;
        } else {
            return this.other_role_private_avatar;
        }
    }

    /**
     * Any value other than 1, including the default 0, leaves the other name visible.
     */
    public boolean hideOtherName() {
        return this.ishide_name == 1;
    }

    public boolean isRecommend() {
        return this.is_recommend == 1;
    }

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {

    }

    /**
     * String fields are concatenated directly, so nulls show as the word null; other_role_id is
     * printed inside quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "UserWorksVo{" +
                "member_id=" + member_id +
                ", other_role_avatar='" + other_role_avatar + '\'' +
                ", create_time='" + create_time + '\'' +
                ", role_avatar='" + role_avatar + '\'' +
                ", role_private_avatar='" + role_private_avatar + '\'' +
                ", feed_content='" + feed_content + '\'' +
                ", member_name='" + member_name + '\'' +
                ", isvip=" + isvip +
                ", role_name='" + role_name + '\'' +
                ", ishide_name=" + ishide_name +
                ", role_id=" + role_id +
                ", other_role_name='" + other_role_name + '\'' +
                ", action_name='" + action_name + '\'' +
                ", other_role_private_avatar='" + other_role_private_avatar + '\'' +
                ", id=" + id +
                ", member_avatar='" + member_avatar + '\'' +
                ", other_player_id=" + other_player_id +
                ", feed_type=" + feed_type +
                ", other_role_id='" + other_role_id + '\'' +
                '}';
    }
}
