/*
 * Plain data holder for one comment: who wrote it (id, nickname, avatar, vip flag), its text, time
 * and type, the reply it points at, and the feed_id it carries.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;

public class SelfActComment extends BaseVo {
    public int member_id;
    public String member_nickname;
    public String create_time;
    public int reply_id;
    public String comment;
    public int id;

    public String member_avatar;
    public int type;
    public String reply_name;
    public boolean isVip;

    public int feed_id;

    /**
     * Builds the text by plain concatenation, so a null string field prints as the word null
     * between quotes, for example comment='null'.
     */
    @Override
    public String toString() {
        return "SelfActComment{" +
                "member_id=" + member_id +
                ", member_nickname='" + member_nickname + '\'' +
                ", create_time='" + create_time + '\'' +
                ", reply_id=" + reply_id +
                ", comment='" + comment + '\'' +
                ", id=" + id +
                ", member_avatar='" + member_avatar + '\'' +
                ", type=" + type +
                ", isVip=" + isVip +
                ", feed_id=" + feed_id +
                '}';
    }
}
