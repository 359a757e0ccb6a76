/*
 * Holds one chat message's fields and builds lists of them from two kinds of server records: the
 * one-by-one message list and the user story list. Both static converters walk their input in
 * order, copy fields onto a new instance, and fill the rest with fixed values: status SENT and
 * listened flag 1. The nested enums describe message kind, direction, send status, chat kind and
 * speaker. Type carries its own numeric code, which the story converter matches against the
 * record's message type.
 */
package com.talrivan.newaction.legacy.message.db;

import com.talrivan.newaction.userstory.datavo.OneByOneMessageListVO;
import com.talrivan.newaction.userstory.datavo.UserStoryMessageVo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActionMessage implements Serializable {
    private static final long serialVersionUID = -4209308983102146377L;

    public Status status;

    private String		msgId;
    private String		fromId;
    /**
     * The value 1 means listened; islistened() tests for exactly 1, so any other number reads as
     * not listened.
     */
    private int			islistened;
    private String		msgbody;
    private long		msgTime;
    public ChatType		chatType;
    public Type			type;
    public Direct		direct;
    private String		toId;
    private String		size;
    private long 		length;
    private int 		playId;
    private String 		ownerId;
    public WhoSpeak		whoSpeak;
    private String		avatarUrl;
    private int			avatarUserId;
    private int id;
    private String 		roleName;
    private String nickName;
    private int orignalImage;
    private boolean		isRetract;
    private String		messageBeforeRetract;
    private String 		retractMessageId;

    private boolean		inCheckMode;
    /**
     * Starts false on every new instance, including each one built by the converters below.
     */
    private boolean		checked = false;

    /**
     * Turns each record into a text message, keeping input order, so the result has one entry per
     * record. The record's playerId fills both playId and avatarUserId.
     */
    public static List<ActionMessage> parseFromUserOneByOneVo (List<OneByOneMessageListVO> oneByOneMessageListVOS){
        List<ActionMessage> retActionMessageList = new ArrayList<ActionMessage>();
        for (OneByOneMessageListVO storyVo : oneByOneMessageListVOS){
            ActionMessage oneByOneMessage = new ActionMessage();
            // The numeric record id becomes the message id as a decimal string, so 42 gives "42".
            oneByOneMessage.setMsgId(""+storyVo.id);
            oneByOneMessage.setMsgbody(storyVo.content);
            oneByOneMessage.setType(Type.TXT);
            // Only msgFrom equal to 1 gives RECEIVE; 0 or any other value gives SEND.
            oneByOneMessage.setDirect(storyVo.msgFrom == 1 ? Direct.RECEIVE : Direct.SEND);
            oneByOneMessage.setPlayId(storyVo.playerId);
            // These records carry no media, so length is 0 and size is the empty string.
            oneByOneMessage.setLength(0);
            oneByOneMessage.setSize("");
            oneByOneMessage.setRoleName(storyVo.roleName);
            oneByOneMessage.setAvatarUrl(storyVo.roleAvatar);
            oneByOneMessage.setAvatarUserId(storyVo.playerId);
            // A new formatter is built for each record; the text must match year-month-day
            // hours:minutes:seconds and is read in the default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // If the text does not match, the stack trace is printed, msgTime stays 0, and the
                // message is still added to the list.
                Date date = dateFormat.parse(storyVo.msgTime);
                oneByOneMessage.setMsgTime(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Every message from this path is marked as spoken by ACTOR, whatever its direction.
            oneByOneMessage.setWhoSpeak(WhoSpeak.ACTOR);
            oneByOneMessage.setStatus(Status.SENT);
            oneByOneMessage.setIslistened(1);
            retActionMessageList.add(oneByOneMessage);
        }
        return retActionMessageList;
    }

    /**
     * Follows the same walk as the one-by-one converter, but type, length, size, time and speaker
     * come from each story record.
     */
    public static List<ActionMessage> parseFromUserStoryVo (List<UserStoryMessageVo> storyMessageVos){
        List<ActionMessage> retActionMessageList = new ArrayList<ActionMessage>();
        for (UserStoryMessageVo storyVo : storyMessageVos){
            ActionMessage storyMessage = new ActionMessage();
            // The id here is the record's sort number rather than a server message id.
            storyMessage.setMsgId(""+storyVo.sort_num);
            storyMessage.setMsgbody(storyVo.msg_body);
            storyMessage.setType(parseTypeFromStoryVo(storyVo));
            storyMessage.setDirect(storyVo.msg_from == 1 ? Direct.RECEIVE : Direct.SEND);
            storyMessage.setPlayId(storyVo.player_id);
            storyMessage.setLength(storyVo.length);
            storyMessage.setSize(storyVo.size);
            storyMessage.setMsgTime(Long.valueOf(storyVo.msg_time));
            // A who_speak of 0 gives ACTOR and any other value gives ME, matching the 0 and 1
            // notes on WhoSpeak.
            storyMessage.setWhoSpeak(storyVo.who_speak == 0 ? WhoSpeak.ACTOR : WhoSpeak.ME);
            storyMessage.setStatus(Status.SENT);
            storyMessage.setIslistened(1);
            retActionMessageList.add(storyMessage);
        }
        return retActionMessageList;
    }

    /**
     * Maps the record's numeric msg_type to a Type and returns TXT for any code it does not know,
     * so it never returns null.
     */
    private static Type parseTypeFromStoryVo (UserStoryMessageVo storyMessageVo){
        Type returnType = null;
        // The first six checks compare against ordinal(), which equals each constant's code only
        // while TXT through SYSTEM stay first in declaration order with codes 0 to 5. Reordering
        // the constants would change this mapping.
        if (storyMessageVo.msg_type == Type.TXT.ordinal()){
            returnType = Type.TXT;
        } else if (storyMessageVo.msg_type == Type.IMAGE.ordinal()){
            returnType = Type.IMAGE;
        } else if (storyMessageVo.msg_type == Type.VOICE.ordinal()){
            returnType = Type.VOICE;
        } else if (storyMessageVo.msg_type == Type.VIDEO.ordinal()){
            returnType = Type.VIDEO;
        } else if (storyMessageVo.msg_type == Type.DRAMA.ordinal()){
            returnType = Type.DRAMA;
        } else if (storyMessageVo.msg_type == Type.SYSTEM.ordinal()){
            returnType = Type.SYSTEM;
        } else if (storyMessageVo.msg_type == Type.SYSTEM_DRAMA.type){
            returnType = Type.SYSTEM_DRAMA;
        } else if (storyMessageVo.msg_type == Type.GIFT.type){
            returnType = Type.GIFT;
        }else {
            returnType = Type.TXT;
        }
        return returnType;
    }

    /**
     * Each constant carries the numeric code used in the story records. The codes are not all
     * equal to the ordinals: SYSTEM_DRAMA is 99 and NONE is -99.
     */
    public enum Type {
        TXT(0),
        IMAGE(1),
        VOICE(2),
        VIDEO(3),
        DRAMA(4),
        SYSTEM(5),
        GIFT(6),
        SYSTEM_DRAMA(99),
        NONE(-99);

        /**
         * Set once by the constructor from the value given in the constant's declaration.
         */
        public int type = 0;
        Type(int type){
            this.type = type;}

    }
    public enum Direct {
        SEND,
        RECEIVE;
    }
    public enum Status {
        CREATE,
        SENDING,
        SENT,
        FAILED;
    }
    public enum ChatType {
        Chat,
        GroupChat,
        ChatRoom;
    }

    public enum WhoSpeak {
        ACTOR, //0
        ME;//1
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isInCheckMode(){
        return inCheckMode;
    }

    public void setInCheckMode(boolean isInCheckMode){
        this.inCheckMode = isInCheckMode;
    }

    public boolean isChecked(){
        return checked;
    }

    public void setChecked(boolean isChecked){
        this.checked = isChecked;
    }

    public String getMessageBeforeRetract() {
        return messageBeforeRetract;
    }

    public void setMessageBeforeRetract(String messageBeforeRetract) {
        this.messageBeforeRetract = messageBeforeRetract;
    }


    public void setIsRetract(boolean isRetract){
        this.isRetract = isRetract;
    }
    public boolean isRetract(){
        return isRetract;
    }
    public void setRetract(boolean isRetract){
        this.type = Type.SYSTEM;
    }

    public String getRetractMessageId() {
        return retractMessageId;
    }

    public void setRetractMessageId(String retractMessageId) {
        this.retractMessageId = retractMessageId;
    }




    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Direct getDirect() {
        return direct;
    }

    public void setDirect(Direct direct) {
        this.direct = direct;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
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

    public int getIslistened() {
        return islistened;
    }

    public void setIslistened(int islistened) {
        this.islistened = islistened;
    }
    /**
     * Gives the boolean view of the int flag and is true only when the flag is exactly 1.
     */
    public boolean islistened() {
        return islistened==1;
    }
    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /**
     * A null toId is returned as the empty string, so callers never see null from this getter.
     */
    public String getToId() {
        return toId==null?"":toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    /**
     * A null size is returned as the empty string, as with toId.
     */
    public String getSize() {
        return size==null?"":size;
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

    public int getOrignalImage() {
        return orignalImage;
    }

    public void setOrignalImage(int orignalImage) {
        this.orignalImage = orignalImage;
    }

    public WhoSpeak getWhoSpeak() {
        return whoSpeak;
    }

    public void setWhoSpeak(WhoSpeak whoSpeak) {
        this.whoSpeak = whoSpeak;
    }



    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getAvatarUserId() {
        return avatarUserId;
    }

    public void setAvatarUserId(int avatarUserId) {
        this.avatarUserId = avatarUserId;
    }

    @Override
    public boolean equals(Object o) {
        // Treats two messages as equal when the other's msgId equals this one's. Otherwise it
        // falls back to Object's identity check.
        return ((ActionMessage)o).getMsgId().equals(msgId)?true:super.equals(o);
    }

    public String getNickName() {
        // A null nickname is returned as the empty string.
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
