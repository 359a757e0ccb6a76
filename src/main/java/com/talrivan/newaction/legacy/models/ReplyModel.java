/*
 * Holds one comment or reply read from JSON and turns its raw timestamp into display text through
 * DateTimeUtil.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.utils.DateTimeUtil;

import org.json.JSONObject;

/**
 * 动态的评论/回复
 */
public class ReplyModel extends BaseModel {
    private static final long serialVersionUID = 4474152604738617935L;

    //评论id
    private int id;
    //评论人
    private int uid;
    private String nickname;
    private String avatar;
    //被回复人，没有时为 0
    private int toUid;
    private String toNickname;
    //评论内容
    private String content;
    //评论时间（秒）
    private long time;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        id = setJO2Prop(jo, id, "id");
        uid = setJO2Prop(jo, uid, "uid");
        nickname = setJO2Prop(jo, nickname, "nickname");
        avatar = setJO2Prop(jo, avatar, "avatar");
        toUid = setJO2Prop(jo, toUid, "to_uid");
        toNickname = setJO2Prop(jo, toNickname, "to_nickname");
        content = setJO2Prop(jo, content, "content");
        // Filled from "create_timestamp" and kept as read; it is only turned into text when
        // getFormatTime is called.
        time = setJO2Prop(jo, time, "create_timestamp");
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getToUid() {
        return toUid;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getContent() {
        return content;
    }

    public String getFormatTime() {
        // Formats anew on every call; the raw timestamp has no getter of its own.
        return DateTimeUtil.getCommentTimeStr(time);
    }
}
