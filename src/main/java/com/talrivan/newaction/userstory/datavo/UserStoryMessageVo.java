/*
 * One dialogue line of a user story, collected in UserStoryDetailVo.messages. It carries the
 * message body with its type, length and size, the speaking player and role with their avatars, a
 * sort number and the owning story's random id.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

/**
 * user story 对话
 */
public class UserStoryMessageVo extends BaseVo {
    public String story_rand_id;
    public String role_avatar;
    public int length;
    public String msg_time;
    public String role_name;
    public int player_id;
    public int who_speak;
    public String size;
    public int role_id;
    public int sort_num;
    public String msg_body;
    public int msg_type;
    public int id;
    public String player_name;
    public String player_avatar;
    public int msg_from;

    /**
     * Prints all sixteen fields in declaration order, with the string fields wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "UserStoryMessageVo{" +
                "story_rand_id='" + story_rand_id + '\'' +
                ", role_avatar='" + role_avatar + '\'' +
                ", length=" + length +
                ", msg_time='" + msg_time + '\'' +
                ", role_name='" + role_name + '\'' +
                ", player_id=" + player_id +
                ", who_speak=" + who_speak +
                ", size='" + size + '\'' +
                ", role_id=" + role_id +
                ", sort_num=" + sort_num +
                ", msg_body='" + msg_body + '\'' +
                ", msg_type=" + msg_type +
                ", id=" + id +
                ", player_name='" + player_name + '\'' +
                ", player_avatar='" + player_avatar + '\'' +
                ", msg_from=" + msg_from +
                '}';
    }
}
