/*
 * One chat message stored as a row of the amessage table, mapped by xUtils database annotations.
 * The primary key is the string msgId, and the caller must supply it because auto-increment is
 * turned off; id is an ordinary column. Message kind, direction, chat type, status and speaker are
 * stored as enum ordinals in int fields, and the class has only plain accessors.
 */
package com.talrivan.newaction.legacy.message.core;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 本地聊天库（action_chat.db）里的一条消息
 */
@Table(name = "amessage")
public class AMessage {
    /**
     * An ordinary int column; the row is identified by msgId instead.
     */
    private int id;
    private int playId;
    /**
     * Because msgId is the primary key, two messages with the same msgId map to one row.
     */
    @Id
    @NoAutoIncrement
    private String msgId;
    private long msgTime;
    private String fromId;
    private String toId;
    private int islistened;//语音是否已听
    private String msgbody;
    private String size;
    private long length;
    private String ownerId;//所属的IM账号
    private int orignalImage;
    /**
     * Because ordinals are stored here and in the next four fields, reordering those enum
     * constants would change the meaning of rows already saved.
     */
    private int msgtype;//消息类型 ActionMessage.Type 序号
    private int direct;//方向 ActionMessage.Direct 序号
    private int type;//会话类型 ActionMessage.ChatType 序号
    private int status;//状态 ActionMessage.Status 序号
    private int whoSay;//说话人 ActionMessage.WhoSpeak 序号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getIslistened() {
        return islistened;
    }

    public void setIslistened(int islistened) {
        this.islistened = islistened;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOrignalImage() {
        return orignalImage;
    }

    public void setOrignalImage(int orignalImage) {
        this.orignalImage = orignalImage;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWhoSay() {
        return whoSay;
    }

    public void setWhoSay(int whoSay) {
        this.whoSay = whoSay;
    }
}
