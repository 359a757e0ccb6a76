/*
 * One like on a user story: who liked it, which story, when, and the liker's avatar.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

/**
 * user story 点赞用户的VO类
 *
 */
public class UserStoryLikesVo extends BaseVo {

    public int member_id;
    public int story_id;
    public String like_time;
    public int id;
    public String avatar;//用户头像

    @Override
    public String toString() {
        return "UserStoryLikesVo{" +
                "member_id=" + member_id +
                ", story_id=" + story_id +
                ", like_time='" + like_time + '\'' +
                ", id=" + id +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    /**
     * Likes from the same member_id count as equal even when their id or story_id differ, so
     * equals-based list lookups such as contains or remove match by member.
     */
    @Override
    public boolean equals(Object o) {
        if(((UserStoryLikesVo)o).member_id==member_id) return true;
        return super.equals(o);
    }
}
