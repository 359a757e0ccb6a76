/*
 * Converts chat messages between three shapes: the chat SDK's EMMessage, the app's ActionMessage,
 * and the AMessage row that stores its enums as int codes. Incoming SDK messages pass through
 * toActionMessage(EMMessage), which relies on toMessageType, toStatus, toDirect and toChatType.
 * Outgoing ones pass through toEMMessage, which builds the SDK object in createEMMessage and then
 * writes the attributes that the receiving side reads back. Storage pairs toAMessage with
 * toActionMessage(AMessage) and the read*String decoders, so the codes written on one side must
 * match the switch cases on the other. The create* factories stamp new messages with the cached IM
 * user name and a clock shifted by the cached time difference.
 */
package com.talrivan.newaction.legacy.message.utils;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.utils.MD5;

public class AMMessageUtils {

    /**
     * 生成唯一id
     * @return
     */
    public static String getUniqueMessageId() {
        // The id depends only on the current millisecond: its hex form is hashed and the first ten
        // characters of the hash are dropped. Two calls within the same millisecond therefore
        // return the same id.
        return MD5.getMD5(Long.toHexString(System.currentTimeMillis())).substring(10);
    }

    /**
     * Builds a new ActionMessage from an SDK message. Custom attributes missing from the message
     * fall back to 0 or the empty string, and islistened always starts at 0.
     */
    public static ActionMessage toActionMessage(EMMessage emMessage) {

        ActionMessage actionMessage = new ActionMessage();

        int playId = emMessage.getIntAttribute("playId", 0);
        // Length travels as an int attribute and is widened to long here, matching the (int) cast
        // that toEMMessage applies when writing it.
        long length = emMessage.getIntAttribute("length", 0);
        String size = emMessage.getStringAttribute("size", "");
        String nickname = emMessage.getStringAttribute("nickname", "");

        actionMessage.setLength(length);
        actionMessage.setSize(size);
        actionMessage.setIslistened(0);
        actionMessage.setFromId(emMessage.getFrom());
        actionMessage.setToId(emMessage.getTo());
        actionMessage.setPlayId(playId);
        actionMessage.setMsgId(emMessage.getMsgId());
        // The owner is the recipient id, the same value as toId.
        actionMessage.setOwnerId(emMessage.getTo());
        actionMessage.setMsgbody(AMMessageUtils.getEMMessageBody(emMessage));
        actionMessage.setDirect(AMMessageUtils.toDirect(emMessage));
        actionMessage.setStatus(AMMessageUtils.toStatus(emMessage));
        actionMessage.setMsgTime(emMessage.getMsgTime());
        actionMessage.setNickName(nickname);
        actionMessage.setType(AMMessageUtils.toMessageType(emMessage));
        actionMessage.setChatType(AMMessageUtils.toChatType(emMessage));

        // Drama messages are always attributed to the actor; every other type reads the whoSpeak
        // attribute that createEMMessage writes.
        if(actionMessage.getType()==ActionMessage.Type.DRAMA){
            actionMessage.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
        }
        else {

            // An absent attribute yields -1, which readWhoSpeakString maps to ACTOR through its
            // default case; a value of 1 gives ME.
            actionMessage.setWhoSpeak(readWhoSpeakString(emMessage.getIntAttribute("whoSpeak", -1)));
        }

        return actionMessage;
    }

    /**
     * Text messages yield their text. Image and voice messages yield a remote URL when received
     * and a local path when sent. Any other SDK body type, such as video, yields null.
     */
    private static String getEMMessageBody(EMMessage emMessage) {

        if(emMessage.getType() == EMMessage.Type.TXT) {

            return ((EMTextMessageBody)emMessage.getBody()).getMessage();
        }
        else if(emMessage.getType() == EMMessage.Type.IMAGE) {

            if(emMessage.direct()== EMMessage.Direct.RECEIVE)
                return ((EMImageMessageBody)emMessage.getBody()).getThumbnailUrl();
            else
                return ((EMImageMessageBody)emMessage.getBody()).thumbnailLocalPath();

        }
        else if(emMessage.getType() == EMMessage.Type.VOICE) {

            if(emMessage.direct()== EMMessage.Direct.RECEIVE)
                return ((EMVoiceMessageBody)emMessage.getBody()).getRemoteUrl();
            else
                return ((EMVoiceMessageBody)emMessage.getBody()).getLocalUrl();

        }
        return null;
    }

    /**
     * 将actionmessage转换环信的消息
     * @param actionMessage
     * @return
     */
    public static EMMessage toEMMessage(ActionMessage actionMessage) {

        // Returns null before any attribute is set if createEMMessage produced no message.
        EMMessage emMessage = createEMMessage(actionMessage);

        if(emMessage == null) {

            return null;
        }

        // The SDK factory assigns its own id; overwriting it with the ActionMessage id keeps both
        // objects on the same id.
        emMessage.setMsgId(actionMessage.getMsgId());
        emMessage.setAttribute("playId", actionMessage.getPlayId());
        emMessage.setChatType(AMMessageUtils.toChatType(actionMessage));
        emMessage.setAttribute("nickname", actionMessage.getNickName());
        emMessage.setAttribute("size", actionMessage.getSize());
        // The cast narrows length to int, so values above Integer.MAX_VALUE wrap around.
        emMessage.setAttribute("length", (int) actionMessage.getLength());
        emMessage.setAttribute("temp_msg_id", actionMessage.getMsgId());
        // Writes the Type's type field, not its ordinal, so toMessageType on the receiving side
        // recovers the exact type. This includes types such as SYSTEM that have no SDK body type
        // of their own.
        emMessage.setAttribute("action_msg_type", actionMessage.getType().type);
        emMessage.setStatus(AMMessageUtils.toStatus(actionMessage));
        emMessage.setDirection(toDirect(actionMessage));

        return emMessage;
    }

    /**
     * Chooses the SDK factory from the ActionMessage type and encodes who speaks. The id, status
     * and remaining attributes are left to toEMMessage.
     */
    public static EMMessage createEMMessage(ActionMessage actionMessage) {

        EMMessage emMessage;

        String body = actionMessage.getMsgbody();
        String to = actionMessage.getToId();

        ActionMessage.Type type = actionMessage.getType();

        if(type == ActionMessage.Type.IMAGE) {

            // For images and voice, msgbody is handed to the SDK as the file path, and for voice
            // the length is passed as the duration.
            emMessage = EMMessage.createImageSendMessage(body, false, to);
        }
        else if(type == ActionMessage.Type.VOICE) {

            emMessage = EMMessage.createVoiceSendMessage(body, (int) actionMessage.getLength(), to);
        }
        else if(type == ActionMessage.Type.DRAMA) {

            // DRAMA and GIFT travel as text messages marked by a boolean attribute, which
            // toMessageType checks when action_msg_type is absent. SYSTEM, VIDEO and any other
            // type become plain text messages in the else branch.
            emMessage = EMMessage.createTxtSendMessage(body, to);
            emMessage.setAttribute("DRAMA", true);
        }
        else if(type == ActionMessage.Type.GIFT) {

            emMessage = EMMessage.createTxtSendMessage(body, to);
            emMessage.setAttribute("GIFT", true);
        }
        else {

            emMessage = EMMessage.createTxtSendMessage(body, to);
        }

        if(emMessage == null) {

            return null;
        }

        // whoSpeak is written as 0 for ACTOR and 1 for ME, the codes that readWhoSpeakString
        // decodes. Any other value leaves the attribute unset, and the reader then treats it as
        // ACTOR.
        if(actionMessage.getWhoSpeak() == ActionMessage.WhoSpeak.ACTOR) {

            emMessage.setAttribute("whoSpeak", 0);
        }
        else if(actionMessage.getWhoSpeak() == ActionMessage.WhoSpeak.ME){

            emMessage.setAttribute("whoSpeak", 1);
        }

        return emMessage;
    }

    /**
     * Unknown or null chat types fall back to Chat here and in the reverse overload.
     */
    public static ActionMessage.ChatType toChatType(EMMessage emMessage) {

        if (emMessage.getChatType() == EMMessage.ChatType.Chat) {

            return ActionMessage.ChatType.Chat;
        } else if (emMessage.getChatType() == EMMessage.ChatType.GroupChat) {

            return ActionMessage.ChatType.GroupChat;
        } else if (emMessage.getChatType() == EMMessage.ChatType.ChatRoom) {

            return ActionMessage.ChatType.ChatRoom;
        }
        return ActionMessage.ChatType.Chat;
    }

    public static EMMessage.ChatType toChatType(ActionMessage actionmessage){
        if (actionmessage.getChatType() == ActionMessage.ChatType.Chat) {
            return EMMessage.ChatType.Chat;
        } else if (actionmessage.getChatType() == ActionMessage.ChatType.GroupChat) {
            return EMMessage.ChatType.GroupChat;
        } else if (actionmessage.getChatType() == ActionMessage.ChatType.ChatRoom) {
            return EMMessage.ChatType.ChatRoom;
        }

        return EMMessage.ChatType.Chat;
    }

    /**
     * The action_msg_type attribute written by toEMMessage takes priority. A value of -1 means the
     * attribute is absent, and the type is then inferred from the SDK body type and the DRAMA/GIFT
     * flags.
     */
    public static ActionMessage.Type toMessageType(EMMessage emMessage) {

        int actionType = emMessage.getIntAttribute("action_msg_type", -1);

        if(actionType == -1) {

            if (emMessage.getType() == EMMessage.Type.TXT) {

                // Drama is checked before gift, so a text message flagged with both becomes DRAMA.
                if(isDrama(emMessage)) {

                    return ActionMessage.Type.DRAMA;
                }
                if(isGift(emMessage)){

                    return ActionMessage.Type.GIFT;
                }
                return ActionMessage.Type.TXT;
            } else if (emMessage.getType() == EMMessage.Type.IMAGE) {

                return ActionMessage.Type.IMAGE;
            } else if (emMessage.getType() == EMMessage.Type.VOICE) {

                return ActionMessage.Type.VOICE;
            } else if (emMessage.getType() == EMMessage.Type.VIDEO) {

                return ActionMessage.Type.VIDEO;
            }

            // Any other SDK body type falls back to TXT.
            return ActionMessage.Type.TXT;
        }

        // Compares against each constant's type field. A code that matches none yields NONE,
        // unlike the TXT fallback used when the attribute is missing.
        if(actionType == ActionMessage.Type.DRAMA.type) {

            return ActionMessage.Type.DRAMA;
        }
        else if(actionType == ActionMessage.Type.IMAGE.type) {

            return ActionMessage.Type.IMAGE;
        }
        else if(actionType == ActionMessage.Type.VOICE.type) {

            return ActionMessage.Type.VOICE;
        }
        else if(actionType == ActionMessage.Type.TXT.type) {

            return ActionMessage.Type.TXT;
        }
        else if(actionType==ActionMessage.Type.GIFT.type){

            return ActionMessage.Type.GIFT;
        }
        else if(actionType == ActionMessage.Type.SYSTEM.type) {

            return ActionMessage.Type.SYSTEM;
        }
        else if(actionType == ActionMessage.Type.SYSTEM_DRAMA.type) {

            return ActionMessage.Type.SYSTEM_DRAMA;
        }
        else if(actionType == ActionMessage.Type.VIDEO.type) {

            return ActionMessage.Type.VIDEO;
        }
        else {

            return ActionMessage.Type.NONE;
        }
    }

    private static boolean isGift(EMMessage message) {

        return message.getBooleanAttribute("GIFT",false);
    }

    public static boolean isDrama(EMMessage emMessage) {

        return emMessage.getBooleanAttribute("DRAMA", false);
    }

    /**
     * Decodes whoSpeak codes from both SDK attributes and AMessage.whoSay; every value other than
     * 1, including -1 for absent, gives ACTOR. toAMessage stores WhoSpeak by ordinal, so the round
     * trip holds only while ACTOR and ME have ordinals 0 and 1.
     */
    public static ActionMessage.WhoSpeak readWhoSpeakString(int whoSpeakInt) {

        switch (whoSpeakInt) {

            case 0:
                return ActionMessage.WhoSpeak.ACTOR;
            case 1:
                return ActionMessage.WhoSpeak.ME;
            default:
                return ActionMessage.WhoSpeak.ACTOR;
        }
    }

    /**
     * SDK SUCCESS maps to SENT, FAIL to FAILED and INPROGRESS to SENDING. Anything else, including
     * null, becomes CREATE.
     */
    public static ActionMessage.Status toStatus(EMMessage emMessage) {

        if(emMessage.status() == EMMessage.Status.CREATE) {

            return ActionMessage.Status.CREATE;
        }
        else if(emMessage.status() == EMMessage.Status.FAIL) {

            return ActionMessage.Status.FAILED;
        }
        else if(emMessage.status() == EMMessage.Status.SUCCESS) {

            return ActionMessage.Status.SENT;
        }
        else if(emMessage.status() == EMMessage.Status.INPROGRESS) {

            return ActionMessage.Status.SENDING;
        }

        return ActionMessage.Status.CREATE;
    }

    /**
     * Inverse of the mapping above, with the same CREATE fallback.
     */
    public static EMMessage.Status  toStatus(ActionMessage actionMessage){
        if (actionMessage.getStatus() == ActionMessage.Status.CREATE){
            return  EMMessage.Status.CREATE;
        }else if (actionMessage.getStatus() == ActionMessage.Status.FAILED){
            return  EMMessage.Status.FAIL;
        }else if(actionMessage.getStatus() == ActionMessage.Status.SENT){
            return  EMMessage.Status.SUCCESS;
        }else if (actionMessage.getStatus()== ActionMessage.Status.SENDING){
            return  EMMessage.Status.INPROGRESS;
        }
        return  EMMessage.Status.CREATE;
    }

    /**
     * An unknown or null direction defaults to RECEIVE here, whereas readDirectString defaults
     * stored codes to SEND.
     */
    public static ActionMessage.Direct toDirect(EMMessage emMessage) {

        if(emMessage.direct()== EMMessage.Direct.RECEIVE) {

            return ActionMessage.Direct.RECEIVE;
        }
        else if(emMessage.direct() == EMMessage.Direct.SEND) {

            return ActionMessage.Direct.SEND;
        }

        return ActionMessage.Direct.RECEIVE;
    }

    public static EMMessage.Direct toDirect(ActionMessage actionMessage){
        if (actionMessage.getDirect() == ActionMessage.Direct.RECEIVE){
            return EMMessage.Direct.RECEIVE;
        }else if (actionMessage.getDirect() == ActionMessage.Direct.SEND){
            return EMMessage.Direct.SEND;
        }
        return EMMessage.Direct.RECEIVE;
    }

    /**
     * Rebuilds from a stored row. getType holds the chat type and getMsgtype the message type,
     * matching how toAMessage writes them.
     */
    public static ActionMessage toActionMessage(AMessage aMessage) {

        ActionMessage actionMessage = new ActionMessage();
        actionMessage.setId(aMessage.getId());
        actionMessage.setMsgId(aMessage.getMsgId());
        actionMessage.setMsgTime(aMessage.getMsgTime());
        actionMessage.setFromId(aMessage.getFromId());
        actionMessage.setToId(aMessage.getToId());
        actionMessage.setIslistened(aMessage.getIslistened());
        actionMessage.setMsgbody(aMessage.getMsgbody());
        actionMessage.setSize(aMessage.getSize());
        actionMessage.setLength(aMessage.getLength());
        actionMessage.setPlayId(aMessage.getPlayId());
        actionMessage.setOwnerId(aMessage.getOwnerId());
        actionMessage.setOrignalImage(aMessage.getOrignalImage());
        actionMessage.setType(readTypeString(aMessage.getMsgtype()));
        actionMessage.setDirect(readDirectString(aMessage.getDirect()));
        actionMessage.setChatType(readChatTypeString(aMessage.getType()));
        actionMessage.setStatus(readStatusString(aMessage.getStatus()));
        actionMessage.setWhoSpeak(readWhoSpeakString(aMessage.getWhoSay()));

        return actionMessage;
    }

    /**
     * Enum fields are stored by ordinal, so reordering the constants of ActionMessage's enums
     * changes what the read*String decoders return for existing rows. A null direct, type, chat
     * type, whoSpeak or status throws a NullPointerException here.
     */
    public static AMessage toAMessage(ActionMessage actionMessage) {

        AMessage aMessage = new AMessage();

        aMessage.setId(actionMessage.getId());
        aMessage.setPlayId(actionMessage.getPlayId());
        aMessage.setMsgTime(actionMessage.getMsgTime());
        aMessage.setMsgId(actionMessage.getMsgId());
        aMessage.setDirect(actionMessage.getDirect().ordinal());
        aMessage.setFromId(actionMessage.getFromId());
        aMessage.setIslistened(actionMessage.getIslistened());
        aMessage.setLength(actionMessage.getLength());
        aMessage.setMsgbody(actionMessage.getMsgbody());
        aMessage.setMsgtype(actionMessage.getType().ordinal());
        aMessage.setType(actionMessage.getChatType().ordinal());
        aMessage.setOrignalImage(actionMessage.getOrignalImage());
        aMessage.setOwnerId(actionMessage.getOwnerId());
        aMessage.setWhoSay(actionMessage.getWhoSpeak().ordinal());
        aMessage.setSize(actionMessage.getSize());
        aMessage.setToId(actionMessage.getToId());

        ActionMessage.Status status = actionMessage.getStatus();

        //发送中状态按创建状态保存
        if(status == ActionMessage.Status.SENDING)
            status = ActionMessage.Status.CREATE;

        // A row saved mid-send therefore reloads through readStatusString as CREATE, never as
        // SENDING.
        aMessage.setStatus(status.ordinal());

        return aMessage;
    }

    /**
     * Decodes the stored ordinal of Type. Codes 0 to 6 are fixed cases, SYSTEM_DRAMA is matched by
     * its current ordinal, and any other code gives TXT. These ordinals differ from the type field
     * that toMessageType compares.
     */
    public static ActionMessage.Type readTypeString(int typeInt) {

        switch (typeInt) {

            case 0:
                return ActionMessage.Type.TXT;
            case 1:
                return ActionMessage.Type.IMAGE;
            case 2:
                return ActionMessage.Type.VOICE;
            case 3:
                return ActionMessage.Type.VIDEO;
            case 4:
                return ActionMessage.Type.DRAMA;

            case 5:
                return ActionMessage.Type.SYSTEM;

            case 6:
                return ActionMessage.Type.GIFT;
            default:
                if(typeInt == ActionMessage.Type.SYSTEM_DRAMA.ordinal())
                    return ActionMessage.Type.SYSTEM_DRAMA;
                return ActionMessage.Type.TXT;
        }
    }

    /**
     * 0 is SEND, 1 is RECEIVE, and any other code falls back to SEND.
     */
    public static ActionMessage.Direct readDirectString(int typeInt) {

        switch (typeInt) {

            case 0:
                return ActionMessage.Direct.SEND;
            case 1:
                return ActionMessage.Direct.RECEIVE;
            default:
                return ActionMessage.Direct.SEND;
        }
    }

    /**
     * Codes 0, 1 and 2 are Chat, GroupChat and ChatRoom; any other code gives Chat.
     */
    public static ActionMessage.ChatType readChatTypeString(int typeInt) {

        switch (typeInt) {

            case 0:
                return ActionMessage.ChatType.Chat;
            case 1:
                return ActionMessage.ChatType.GroupChat;
            case 2:
                return ActionMessage.ChatType.ChatRoom;
            default:
                return ActionMessage.ChatType.Chat;
        }
    }

    /**
     * Codes 0 to 3 follow the Status ordinals that toAMessage writes; any other code gives CREATE.
     */
    public static ActionMessage.Status readStatusString(int typeInt) {

        switch (typeInt) {

            case 0:
                return ActionMessage.Status.CREATE;
            case 1:
                return ActionMessage.Status.SENDING;
            case 2:
                return ActionMessage.Status.SENT;
            case 3:
                return ActionMessage.Status.FAILED;
            default:
                return ActionMessage.Status.CREATE;
        }
    }

    /**
     * Builds a received SYSTEM message addressed to the current IM user, leaving fromId unset. The
     * SDK text message is created only to take its generated id. The time is now minus the cached
     * difference: with now at 1,000,000 ms and a difference of 2,000, it is 998,000.
     */
    public static ActionMessage createReceivedPushMessage() {

        ActionMessage actionMessage = new ActionMessage();

        actionMessage.setToId(ActionCache.getInstance().getIMUserName());
        actionMessage.setType(ActionMessage.Type.SYSTEM);
        actionMessage.setDirect(ActionMessage.Direct.RECEIVE);
        actionMessage.setMsgId(EMMessage.createTxtSendMessage("temp message", actionMessage.getToId()).getMsgId());
        actionMessage.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        actionMessage.setStatus(ActionMessage.Status.CREATE);

        return actionMessage;
    }

    /**
     * Same stamping as above for an outgoing message: it comes from the current user, goes to the
     * given name, and has direction SEND and status CREATE. The body, length and other fields are
     * left for the caller.
     */
    public static ActionMessage createSendMessage(ActionMessage.Type type, String toChatUsername) {

        ActionMessage actionMessage = new ActionMessage();

        actionMessage.setFromId(ActionCache.getInstance().getIMUserName());
        actionMessage.setType(type);
        actionMessage.setToId(toChatUsername);
        actionMessage.setDirect(ActionMessage.Direct.SEND);
        actionMessage.setMsgId(EMMessage.createTxtSendMessage("temp message", toChatUsername).getMsgId());
        actionMessage.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        actionMessage.setStatus(ActionMessage.Status.CREATE);

        return actionMessage;
    }
}
