/*
 * Converts chat messages between the app's ActionMessage model and three other shapes: Hyphenate
 * EMMessage objects, JMessage Message objects and AMessage rows whose enum fields are held as int
 * ordinals. The outgoing conversions, toEMMessage and toJMessage, write custom attributes or
 * string extras such as playId, length, whoSpeak and action_msg_type. The matching toActionMessage
 * overloads read those same keys back, so a key renamed on one side must be renamed on the other.
 * Small mapping methods translate type, status, direction, chat type and speaker in each
 * direction, and each falls back to a default on unmatched input. Factory methods build fresh
 * ActionMessages stamped with the cached IM user name and a clock-adjusted time, and every member
 * is static with no shared state.
 */
package com.talrivan.message.utils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.utils.MD5;
import com.talrivan.message.core.AMessage;
import com.talrivan.message.db.ActionMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AMMessageUtils {

    /**
     * Hashes the current millisecond time written in hex and drops the first 10 characters of the
     * digest; two calls within the same millisecond return the same id.
     */
    public static String getUniqueMessageId() {
        return MD5.getMD5(Long.toHexString(System.currentTimeMillis())).substring(10);
    }

    /**
     * Rebuilds a received JMessage as an ActionMessage from the string extras that toJMessage
     * wrote. Requires the playId and length extras to hold decimal numbers, and whoSpeak as well
     * unless the type is DRAMA; Integer.parseInt and Long.parseLong throw NumberFormatException on
     * a missing or non-numeric extra. Direction is always RECEIVE here, whatever the message's own
     * direction is.
     */
    public static ActionMessage toActionMessage(Message message){
        ActionMessage actionMessage = new ActionMessage();
        MessageContent messageContent = message.getContent();

        int playId = Integer.parseInt(messageContent.getStringExtra("playId"));
        long length = Long.parseLong(messageContent.getStringExtra("length"));
        String size = messageContent.getStringExtra("size");
        String nickname = messageContent.getStringExtra("nickname");
        // The message id comes from the temp_msg_id extra, which toJMessage fills with the
        // sender's ActionMessage id, so both ends share one id.
        String tempMsgId = messageContent.getStringExtra("temp_msg_id");

        actionMessage.setLength(length);
        actionMessage.setSize(size);
        actionMessage.setIslistened(0);
        actionMessage.setFromId(message.getFromUser().getUserName());
        // Both toId and ownerId come from the to_id extra, not from the JMessage target.
        actionMessage.setToId(messageContent.getStringExtra("to_id"));
        actionMessage.setPlayId(playId);
        actionMessage.setMsgId(tempMsgId);
        actionMessage.setOwnerId(messageContent.getStringExtra("to_id"));
        actionMessage.setMsgbody(AMMessageUtils.getJMessageBody(message));
        actionMessage.setDirect(ActionMessage.Direct.RECEIVE);
        actionMessage.setStatus(AMMessageUtils.toStatus(message));
        actionMessage.setMsgTime(message.getCreateTime());
        actionMessage.setNickName(nickname);
        actionMessage.setType(AMMessageUtils.toMessageType(message));
        actionMessage.setChatType(AMMessageUtils.toChatType(message));

        // DRAMA messages are always attributed to ACTOR, so the whoSpeak extra is not read for
        // them.
        if(actionMessage.getType() == ActionMessage.Type.DRAMA)
        {
            actionMessage.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
        }
        else
        {
            actionMessage.setWhoSpeak(AMMessageUtils.readWhoSpeakString(Integer.parseInt(messageContent.getStringExtra("whoSpeak"))));
        }
        return actionMessage;
    }

    /**
     * Rebuilds an ActionMessage from a Hyphenate message's custom attributes, mirroring what
     * toEMMessage and createMMessage set. Missing attributes take defaults instead of throwing: 0
     * for playId and length, an empty string for size and nickname, and -1 for whoSpeak.
     */
    public static ActionMessage toActionMessage(EMMessage message) {
        ActionMessage actionMessage = new ActionMessage();

        int playId = message.getIntAttribute("playId", 0);
        // Length is read as an int attribute, matching the int cast in toEMMessage, and widened
        // back to long here.
        long length = message.getIntAttribute("length", 0);
        String size = message.getStringAttribute("size", "");
        String nickname = message.getStringAttribute("nickname", "");

        actionMessage.setLength(length);
        actionMessage.setSize(size);
        actionMessage.setIslistened(0);
        actionMessage.setFromId(message.getFrom());
        actionMessage.setToId(message.getTo());
        actionMessage.setPlayId(playId);
        // Unlike the JMessage path, the id is the SDK message id; toEMMessage sets that to the
        // ActionMessage id before the message leaves.
        actionMessage.setMsgId(message.getMsgId());
        actionMessage.setOwnerId(message.getTo());
        actionMessage.setMsgbody(AMMessageUtils.getEMMessageBody(message));
        actionMessage.setDirect(AMMessageUtils.toDirect(message));
        actionMessage.setStatus(AMMessageUtils.toStatus(message));
        actionMessage.setMsgTime(message.getMsgTime());
        actionMessage.setNickName(nickname);
        actionMessage.setType(AMMessageUtils.toMessageType(message));
        actionMessage.setChatType(AMMessageUtils.toChatType(message));

        if(actionMessage.getType() == ActionMessage.Type.DRAMA)
        {
            actionMessage.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
        }
        else
        {
            // A missing whoSpeak yields -1, which readWhoSpeakString maps to ACTOR.
            int whoSpeak = message.getIntAttribute("whoSpeak", -1);
            actionMessage.setWhoSpeak(AMMessageUtils.readWhoSpeakString(whoSpeak));
        }
        return actionMessage;
    }

    /**
     * Picks the body string by content class. Image and voice give local file paths; anything else
     * is cast to TextContent and read from the msg_body extra that toJMessage sets, so any other
     * content class raises ClassCastException.
     */
    private static String getJMessageBody(Message message){
        if(message.getContent() instanceof ImageContent)
        {
            ImageContent imageMessageBody = (ImageContent)message.getContent();
            // Starts a download of the full image with a callback that does nothing; this method
            // does not wait on it and returns the thumbnail path straight away.
            imageMessageBody.downloadOriginImage(message, new DownloadCompletionCallback() {
                @Override
                public void onComplete(int i, String s, File file) {

                }
            });
            return imageMessageBody.getLocalThumbnailPath();
        }
        else if(message.getContent() instanceof VoiceContent)
        {
            VoiceContent voiceMessageBody = (VoiceContent)message.getContent();
            return voiceMessageBody.getLocalPath();
        }

        TextContent textMessageBody = (TextContent)message.getContent();
        return textMessageBody.getStringExtra("msg_body");
    }

    /**
     * For media, received messages yield remote URLs and sent ones yield local paths. Types other
     * than text, image and voice, such as video, return null.
     */
    private static String getEMMessageBody(EMMessage message){
        if(message.getType() == EMMessage.Type.TXT)
        {
            EMTextMessageBody textMessageBody = (EMTextMessageBody)message.getBody();
            return textMessageBody.getMessage();
        }
        else if(message.getType() == EMMessage.Type.IMAGE)
        {
            if(message.direct() == EMMessage.Direct.RECEIVE)
            {
                EMImageMessageBody imageMessageBody = (EMImageMessageBody)message.getBody();
                return imageMessageBody.getThumbnailUrl();
            }
            else
            {
                EMImageMessageBody imageMessageBody = (EMImageMessageBody)message.getBody();
                return imageMessageBody.thumbnailLocalPath();
            }
        }
        else if(message.getType() == EMMessage.Type.VOICE)
        {
            if(message.direct() == EMMessage.Direct.RECEIVE)
            {
                EMVoiceMessageBody messageBody = (EMVoiceMessageBody)message.getBody();
                return messageBody.getRemoteUrl();
            }
            else
            {
                EMVoiceMessageBody messageBody = (EMVoiceMessageBody)message.getBody();
                return messageBody.getLocalUrl();
            }
        }
        return null;
    }

    /**
     * Builds a sendable Hyphenate message, then overwrites its SDK-generated id with the
     * ActionMessage id so both records share one key, and copies the fields that
     * toActionMessage(EMMessage) reads back. Returns null only when createMMessage does.
     */
    public static EMMessage toEMMessage(ActionMessage actionMessage){
        EMMessage message = null;
        message = createMMessage(actionMessage);
        if(message == null)
        {
            return null;
        }
        message.setMsgId(actionMessage.getMsgId());
        message.setAttribute("playId", actionMessage.getPlayId());
        message.setChatType(AMMessageUtils.toChatType(actionMessage));

        message.setAttribute("nickname", actionMessage.getNickName());
        message.setAttribute("size", actionMessage.getSize());
        // Length is narrowed to int, so a value above Integer.MAX_VALUE would wrap.
        message.setAttribute("length", (int) actionMessage.getLength());
        message.setAttribute("temp_msg_id", actionMessage.getMsgId());
        // Writing the numeric type code lets the receiver restore the exact type, including SYSTEM
        // and SYSTEM_DRAMA, which the SDK body type alone cannot distinguish.
        message.setAttribute("action_msg_type", actionMessage.getType().type);

        message.setStatus(AMMessageUtils.toStatus(actionMessage));
        message.setDirection(AMMessageUtils.toDirect(actionMessage));
        return message;
    }

    /**
     * Chooses the SDK factory by ActionMessage type. IMAGE and VOICE pass the body as the media
     * source, while DRAMA, GIFT and every other type, including SYSTEM and VIDEO, go out as text.
     * DRAMA and GIFT add a boolean marker attribute that toMessageType(EMMessage) falls back on
     * when action_msg_type is absent.
     */
    public static EMMessage createMMessage(ActionMessage message){
        EMMessage msg = null;
        String body = message.getMsgbody();
        String id = message.getToId();
        ActionMessage.Type type = message.getType();
        if(type == ActionMessage.Type.IMAGE)
        {
            msg = EMMessage.createImageSendMessage(body, false, id);
        }
        else if (type == ActionMessage.Type.VOICE)
        {
            msg = EMMessage.createVoiceSendMessage(body, (int) message.getLength(), id);
        }
        else if (type == ActionMessage.Type.DRAMA)
        {
            msg = EMMessage.createTxtSendMessage(body, id);
            msg.setAttribute("DRAMA", true);
        }
        else if (type == ActionMessage.Type.GIFT)
        {
            msg = EMMessage.createTxtSendMessage(body, id);
            msg.setAttribute("GIFT", true);
        }
        else
        {
            msg = EMMessage.createTxtSendMessage(body, id);
        }
        if(msg == null)
        {
            return null;
        }
        // ACTOR is encoded as 0 and ME as 1, the codes readWhoSpeakString decodes; any other
        // speaker leaves the attribute unset, which the reader turns into ACTOR.
        if(message.getWhoSpeak() == ActionMessage.WhoSpeak.ACTOR) {
            msg.setAttribute("whoSpeak", 0);
        }
        else if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME)
        {
            msg.setAttribute("whoSpeak", 1);
        }
        return msg;
    }


    /**
     * JMessage messages are always treated as one-to-one chats; the argument is not inspected.
     */
    public static ActionMessage.ChatType toChatType(Message message){
        return ActionMessage.ChatType.Chat;
    }

    /**
     * Maps each Hyphenate chat type to the ActionMessage value of the same name and defaults to
     * Chat for anything else.
     */
    public static ActionMessage.ChatType toChatType(EMMessage message) {
        if(message.getChatType() == EMMessage.ChatType.Chat)
        {
            return ActionMessage.ChatType.Chat;
        }
        else if(message.getChatType() == EMMessage.ChatType.GroupChat)
        {
            return ActionMessage.ChatType.GroupChat;
        }
        else if(message.getChatType() == EMMessage.ChatType.ChatRoom)
        {
            return ActionMessage.ChatType.ChatRoom;
        }
        return ActionMessage.ChatType.Chat;
    }

    /**
     * Inverse of the mapping above, used by toEMMessage; an unmatched or null chat type becomes
     * Chat.
     */
    public static EMMessage.ChatType toChatType(ActionMessage actionMessage) {
        if (actionMessage.getChatType() == ActionMessage.ChatType.Chat) {
            return EMMessage.ChatType.Chat;
        } else if (actionMessage.getChatType() == ActionMessage.ChatType.GroupChat) {
            return EMMessage.ChatType.GroupChat;
        } else if (actionMessage.getChatType() == ActionMessage.ChatType.ChatRoom) {
            return EMMessage.ChatType.ChatRoom;
        }
        return EMMessage.ChatType.Chat;
    }


    /**
     * Decodes the action_msg_type extra by comparing it against each Type's type code. The extra
     * must be a decimal string or parseInt throws, and an unmatched code gives NONE. For example,
     * toJMessage on a GIFT message writes GIFT.type as a string, which this method parses back to
     * GIFT.
     */
    public static ActionMessage.Type toMessageType(Message jmessage){
        MessageContent messageContent = jmessage.getContent();
        int type = Integer.parseInt(messageContent.getStringExtra("action_msg_type"));
        if(type == ActionMessage.Type.DRAMA.type)
        {
            return ActionMessage.Type.DRAMA;
        }
        else if (type == ActionMessage.Type.IMAGE.type)
        {
            return ActionMessage.Type.IMAGE;
        }
        else if (type == ActionMessage.Type.VOICE.type)
        {
            return ActionMessage.Type.VOICE;
        }
        else if (type == ActionMessage.Type.TXT.type)
        {
            return ActionMessage.Type.TXT;
        }
        else if (type == ActionMessage.Type.GIFT.type)
        {
            return ActionMessage.Type.GIFT;
        }
        else if (type == ActionMessage.Type.SYSTEM.type)
        {
            return ActionMessage.Type.SYSTEM;
        }
        else if (type == ActionMessage.Type.SYSTEM_DRAMA.type)
        {
            return ActionMessage.Type.SYSTEM_DRAMA;
        }
        else if (type == ActionMessage.Type.VIDEO.type)
        {
            return ActionMessage.Type.VIDEO;
        }

        return ActionMessage.Type.NONE;
    }

    /**
     * Uses action_msg_type when it is present. The value -1, which is the default for a missing
     * attribute, switches to inferring the type from the SDK body type and the marker flags.
     */
    public static ActionMessage.Type toMessageType(EMMessage message) {
        int actions_type = message.getIntAttribute("action_msg_type",-1);
        if(actions_type == -1)
        {
            if(message.getType() == EMMessage.Type.TXT)
            {
                // DRAMA is tested before GIFT, so a message carrying both flags reads as DRAMA.
                if(AMMessageUtils.isDrama(message))
                {
                    return ActionMessage.Type.DRAMA;
                }
                else if(AMMessageUtils.isGift(message))
                {
                    return ActionMessage.Type.GIFT;
                }
                return ActionMessage.Type.TXT;
            }
            else if(message.getType() == EMMessage.Type.IMAGE)
            {
                return ActionMessage.Type.IMAGE;
            }
            else if(message.getType() == EMMessage.Type.VOICE)
            {
                return ActionMessage.Type.VOICE;
            }
            else if(message.getType() == EMMessage.Type.VIDEO)
            {
                return ActionMessage.Type.VIDEO;
            }
            // The inferred path defaults to TXT for other SDK types, while an unmatched explicit
            // code below yields NONE.
            return ActionMessage.Type.TXT;
        }

        if(actions_type == ActionMessage.Type.DRAMA.type)
        {
            return ActionMessage.Type.DRAMA;
        }
        else if (actions_type == ActionMessage.Type.IMAGE.type)
        {
            return ActionMessage.Type.IMAGE;
        }
        else if (actions_type == ActionMessage.Type.VOICE.type)
        {
            return ActionMessage.Type.VOICE;
        }
        else if (actions_type == ActionMessage.Type.TXT.type)
        {
            return ActionMessage.Type.TXT;
        }
        else if (actions_type == ActionMessage.Type.GIFT.type)
        {
            return ActionMessage.Type.GIFT;
        }
        else if (actions_type == ActionMessage.Type.SYSTEM.type)
        {
            return ActionMessage.Type.SYSTEM;
        }
        else if (actions_type == ActionMessage.Type.SYSTEM_DRAMA.type)
        {
            return ActionMessage.Type.SYSTEM_DRAMA;
        }
        else if (actions_type == ActionMessage.Type.VIDEO.type)
        {
            return ActionMessage.Type.VIDEO;
        }
        return ActionMessage.Type.NONE;
    }

    /**
     * Both marker flags default to false when the attribute is absent.
     */
    private static boolean isGift(EMMessage message) {
        return message.getBooleanAttribute("GIFT", false);
    }

    public static boolean isDrama(EMMessage message) {
        return message.getBooleanAttribute("DRAMA", false);
    }

    /**
     * Decodes the speaker code written by createMMessage, toJMessage and toAMessage: 0 is ACTOR, 1
     * is ME, and any other value, including -1 for a missing attribute, falls back to ACTOR.
     * toAMessage stores the enum ordinal, so ACTOR and ME must keep ordinals 0 and 1.
     */
    public static ActionMessage.WhoSpeak readWhoSpeakString(int whoSay){
        switch (whoSay)
        {
            case 0:
                return ActionMessage.WhoSpeak.ACTOR;
            case 1:
                return ActionMessage.WhoSpeak.ME;
        }
        return ActionMessage.WhoSpeak.ACTOR;
    }

    /**
     * Maps JMessage states. Both receive and send failures become FAILED, and any other status
     * falls back to CREATE; toActionMessage(Message) takes its status from here.
     */
    public static ActionMessage.Status toStatus(Message message){
        if(message.getStatus() == MessageStatus.created)
        {
            return ActionMessage.Status.CREATE;
        }
        else if(message.getStatus() == MessageStatus.receive_fail ||
                message.getStatus() == MessageStatus.send_fail)
        {
            return ActionMessage.Status.FAILED;
        }
        else if(message.getStatus() == MessageStatus.send_success)
        {
            return ActionMessage.Status.SENT;
        }
        else if(message.getStatus() == MessageStatus.send_going)
        {
            return ActionMessage.Status.SENDING;
        }
        return ActionMessage.Status.CREATE;
    }

    /**
     * Four Hyphenate states map one-to-one; anything else, including null, becomes CREATE.
     */
    public static ActionMessage.Status toStatus(EMMessage message) {
        if(message.status() == EMMessage.Status.CREATE)
        {
            return ActionMessage.Status.CREATE;
        }
        else if(message.status() == EMMessage.Status.FAIL)
        {
            return ActionMessage.Status.FAILED;
        }
        else if(message.status() == EMMessage.Status.SUCCESS)
        {
            return ActionMessage.Status.SENT;
        }
        else if(message.status() == EMMessage.Status.INPROGRESS)
        {
            return ActionMessage.Status.SENDING;
        }
        return ActionMessage.Status.CREATE;
    }

    /**
     * Inverse of toStatus(EMMessage), used by toEMMessage; unmatched values become CREATE.
     */
    public static EMMessage.Status toStatus(ActionMessage message){
        if(message.getStatus() == ActionMessage.Status.CREATE)
        {
            return EMMessage.Status.CREATE;
        }
        else if(message.getStatus() == ActionMessage.Status.FAILED)
        {
            return EMMessage.Status.FAIL;
        }
        else if(message.getStatus() == ActionMessage.Status.SENT)
        {
            return EMMessage.Status.SUCCESS;
        }
        else if(message.getStatus() == ActionMessage.Status.SENDING)
        {
            return EMMessage.Status.INPROGRESS;
        }
        return EMMessage.Status.CREATE;
    }

    /**
     * An unmatched direction defaults to RECEIVE, as in the two overloads below.
     */
    public static ActionMessage.Direct toDirect(Message message){
        if(message.getDirect() == MessageDirect.receive)
        {
            return ActionMessage.Direct.RECEIVE;
        }
        else if(message.getDirect() == MessageDirect.send)
        {
            return ActionMessage.Direct.SEND;
        }
        return ActionMessage.Direct.RECEIVE;
    }

    public static ActionMessage.Direct toDirect(EMMessage emMessage){
        if(emMessage.direct() == EMMessage.Direct.RECEIVE)
        {
            return ActionMessage.Direct.RECEIVE;
        }
        else if(emMessage.direct() == EMMessage.Direct.SEND)
        {
            return ActionMessage.Direct.SEND;
        }
        return ActionMessage.Direct.RECEIVE;
    }

    /**
     * Used by toEMMessage, so an ActionMessage with no direction reaches the SDK as RECEIVE.
     */
    public static EMMessage.Direct toDirect(ActionMessage message){
        if(message.getDirect() == ActionMessage.Direct.RECEIVE)
        {
            return EMMessage.Direct.RECEIVE;
        }
        else if(message.getDirect() == ActionMessage.Direct.SEND)
        {
            return EMMessage.Direct.SEND;
        }
        return EMMessage.Direct.RECEIVE;
    }



    /**
     * Restores an ActionMessage from a stored AMessage row. Plain fields are copied, and the int
     * columns are decoded through the read*String methods, whose codes must match the ordinals
     * that toAMessage writes.
     */
    public static ActionMessage toActionMessage(AMessage chatMessage){
        ActionMessage localMessage = new ActionMessage();
        localMessage.setId(chatMessage.getId());
        localMessage.setMsgId(chatMessage.getMsgId());
        localMessage.setMsgTime(chatMessage.getMsgTime());
        localMessage.setFromId(chatMessage.getFromId());
        localMessage.setToId(chatMessage.getToId());
        localMessage.setIslistened(chatMessage.getIslistened());
        localMessage.setMsgbody(chatMessage.getMsgbody());
        localMessage.setSize(chatMessage.getSize());
        localMessage.setLength(chatMessage.getLength());
        localMessage.setPlayId(chatMessage.getPlayId());
        localMessage.setOwnerId(chatMessage.getOwnerId());
        localMessage.setOrignalImage(chatMessage.getOrignalImage());

        // The row's msgtype column holds the message type and its type column holds the chat type.
        localMessage.setType(AMMessageUtils.readTypeString(chatMessage.getMsgtype()));
        localMessage.setDirect(AMMessageUtils.readDirectString(chatMessage.getDirect()));
        localMessage.setChatType(AMMessageUtils.readChatTypeString(chatMessage.getType()));
        localMessage.setStatus(AMMessageUtils.readStatusString(chatMessage.getStatus()));
        localMessage.setWhoSpeak(AMMessageUtils.readWhoSpeakString(chatMessage.getWhoSay()));

        return localMessage;
    }

    /**
     * Flattens an ActionMessage into a storable AMessage and writes each enum as its ordinal;
     * direct, type, chatType, whoSpeak and status must be non-null or ordinal() throws
     * NullPointerException.
     */
    public static AMessage toAMessage(ActionMessage message){
        AMessage chatMessage = new AMessage();
        chatMessage.setId(message.getId());
        chatMessage.setPlayId(message.getPlayId());
        chatMessage.setMsgTime(message.getMsgTime());
        chatMessage.setMsgId(message.getMsgId());
        chatMessage.setDirect(message.getDirect().ordinal());
        chatMessage.setFromId(message.getFromId());
        chatMessage.setIslistened(message.getIslistened());
        chatMessage.setLength(message.getLength());
        chatMessage.setMsgbody(message.getMsgbody());
        chatMessage.setMsgtype(message.getType().ordinal());
        chatMessage.setType(message.getChatType().ordinal());
        chatMessage.setOrignalImage(message.getOrignalImage());
        chatMessage.setOwnerId(message.getOwnerId());
        chatMessage.setWhoSay(message.getWhoSpeak().ordinal());
        chatMessage.setSize(message.getSize());
        chatMessage.setToId(message.getToId());

        // A SENDING status is stored as CREATE's ordinal, so a row reloaded through
        // readStatusString never comes back as SENDING.
        ActionMessage.Status status = message.getStatus();
        if(status == ActionMessage.Status.SENDING)
        {
            status = ActionMessage.Status.CREATE;
        }
        chatMessage.setStatus(status.ordinal());
        return chatMessage;
    }

    /**
     * The hard-coded cases assume Type declares TXT, IMAGE, VOICE, VIDEO, DRAMA, SYSTEM and GIFT
     * at ordinals 0 to 6, because toAMessage stores ordinal(); reordering the enum would change
     * how stored rows decode. Any other unmatched ordinal decodes as TXT.
     */
    public static ActionMessage.Type readTypeString(int type) {
        switch (type) {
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
        }
        // SYSTEM_DRAMA is compared with its actual ordinal rather than a literal, so it decodes
        // correctly as long as that ordinal is not 0 to 6.
        if (type == ActionMessage.Type.SYSTEM_DRAMA.ordinal()) {
            return ActionMessage.Type.SYSTEM_DRAMA;
        }
        return ActionMessage.Type.TXT;
    }

    /**
     * These codes must equal the Direct ordinals that toAMessage writes; any other value becomes
     * SEND.
     */
    public static ActionMessage.Direct readDirectString(int direct) {
        switch (direct) {
            case 0:
                return ActionMessage.Direct.SEND;
            case 1:
                return ActionMessage.Direct.RECEIVE;
        }
        return ActionMessage.Direct.SEND;
    }

    /**
     * These codes must equal the ChatType ordinals that toAMessage writes into the row's type
     * column; any other value becomes Chat.
     */
    public static ActionMessage.ChatType readChatTypeString(int type) {
        switch (type) {
            case 0:
                return ActionMessage.ChatType.Chat;
            case 1:
                return ActionMessage.ChatType.GroupChat;
            case 2:
                return ActionMessage.ChatType.ChatRoom;
        }
        return ActionMessage.ChatType.Chat;
    }

    /**
     * These codes must equal the Status ordinals that toAMessage writes; any other value becomes
     * CREATE.
     */
    public static ActionMessage.Status readStatusString(int status) {
        switch (status) {
            case 0:
                return ActionMessage.Status.CREATE;
            case 1:
                return ActionMessage.Status.SENDING;
            case 2:
                return ActionMessage.Status.SENT;
            case 3:
                return ActionMessage.Status.FAILED;
        }
        return ActionMessage.Status.CREATE;
    }

    /**
     * Creates a local incoming SYSTEM message addressed to the cached IM user, in CREATE state.
     * Its id is taken from a Hyphenate text message built here and discarded once its id has been
     * read.
     */
    public static ActionMessage createReceivedPushMessage(){
        ActionMessage message = new ActionMessage();
        message.setToId(ActionCache.getInstance().getIMUserName());
        message.setType(ActionMessage.Type.SYSTEM);
        message.setDirect(ActionMessage.Direct.RECEIVE);
        message.setMsgId(EMMessage.createTxtSendMessage("temp message", message.getToId()).getMsgId());
        // The time is the local clock minus the cached difference; for example, a clock at 1000000
        // ms with a difference of 250 stamps 999750.
        message.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        message.setStatus(ActionMessage.Status.CREATE);
        return message;
    }

    /**
     * Creates an outgoing message from the cached IM user to the given recipient, in CREATE state,
     * using the same id and time scheme as createReceivedPushMessage. Body, speaker, playId and
     * chat type are left unset here for the caller to fill.
     */
    public static ActionMessage createSendMessage(ActionMessage.Type type, String to){
        ActionMessage msg = new ActionMessage();
        msg.setFromId(ActionCache.getInstance().getIMUserName());
        msg.setType(type);
        msg.setToId(to);
        msg.setDirect(ActionMessage.Direct.SEND);
        msg.setMsgId(EMMessage.createTxtSendMessage("temp message", to).getMsgId());
        msg.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        msg.setStatus(ActionMessage.Status.CREATE);
        return msg;
    }

    /**
     * Packs an ActionMessage into a JMessage single text message addressed to toId, carrying each
     * field as a string extra that toActionMessage(Message) and toMessageType(Message) parse back.
     * Image and voice types are sent as text too, with their body carried as the text and in the
     * extras.
     */
    public static Message toJMessage(ActionMessage message){
        Map<String, String> extras = new HashMap<String, String>();
        String body = message.getMsgbody();
        ActionMessage.Type type = message.getType();
        if(type == ActionMessage.Type.DRAMA)
        {
            extras.put("DRAMA", "true");
        }
        else if(type == ActionMessage.Type.GIFT)
        {
            extras.put("GIFT", "true");
        }
        // The speaker codes match readWhoSpeakString; any other speaker omits the extra.
        if(message.getWhoSpeak() == ActionMessage.WhoSpeak.ACTOR) {
            extras.put("whoSpeak", "0");
        }
        else if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME)
        {
            extras.put("whoSpeak", "1");
        }
        
        // Numbers are stored as decimal strings, so playId 7 becomes "7" and length 12 becomes
        // "12", which the receiver reads back with parseInt and parseLong.
        extras.put("playId", ""+message.getPlayId());
        extras.put("nickname", message.getNickName());
        extras.put("size", message.getSize());
        extras.put("length", ""+message.getLength());
        extras.put("temp_msg_id", message.getMsgId());
        extras.put("action_msg_type", ""+message.getType().type);

        // msg_body repeats the body because getJMessageBody reads text bodies from this extra, and
        // to_id gives the receiver its toId and ownerId.
        extras.put("msg_body", body);
        extras.put("to_id", message.getToId());

        // A null from the client returns null without touching the extras.
        Message msg = JMessageClient.createSingleTextMessage(message.getToId(), body);
        if(msg == null)
        {
            return null;
        }
        // The extras map is attached to the content object of the newly created message.
        msg.getContent().setExtras(extras);

        return msg;
    }
}
