/*
 * Holds one message of a one-by-one dialogue: its text, a timestamp string, and both role and
 * player identities with their avatars; OneByOneDetailVO gathers these in its messages list.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

/**
 * One by one 对话中消息的vo类
 */

public class OneByOneMessageListVO extends BaseVo{

    public int id;
    public String content;
    /**
     * Boxed Integer, so an absent player or role can be null, unlike id and msgFrom, which default
     * to 0.
     */
    public Integer playerId;
    public Integer roleId;
    public String roleAvatar;
    public String roleName;
    public String playerName;
    public String playerAvatar;
    public String msgTime;
    public int msgFrom;

    @Override
    public String toString() {
        return "OneByOneMessageListVO{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", playerId=" + playerId +
                ", roleId=" + roleId +
                ", roleAvatar='" + roleAvatar + '\'' +
                ", roleName='" + roleName + '\'' +
                ", playerName='" + playerName + '\'' +
                ", playerAvatar='" + playerAvatar + '\'' +
                ", msgTime='" + msgTime + '\'' +
                '}';
    }
}
