/*
 * Maps one row per play in table action_latest_message, keyed by playId without auto-increment,
 * holding the time of the newest message in that play.
 */
package com.talrivan.newaction.legacy.message.core;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 每个对戏最后一条消息的时间，用于对戏列表排序
 */
@Table(name = "action_latest_message")
public class ActionLatestMessage {
    @Id
    @NoAutoIncrement
    private int playId;
    /**
     * Boxed, so a row may hold no time; ActionChatDb treats null as older than any incoming
     * message.
     */
    private Long latestTime;

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public Long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(Long latestTime) {
        this.latestTime = latestTime;
    }
}
