/*
 * Row of a local table recording, per chat user, which plays that user has left.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 退出的对局（按 im 用户区分）
 */
@Table(name = "action_acplay_exit")
public class AcPlayDeleteModel {

    /**
     * Primary key of the table row.
     */
    @Id
    private int id;
    //对局id
    private int playId;
    //当前用户 im_username
    private String ownerId;

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
