// Stand-in for Hyphenate IM (com.hyphenate.chat) EMChatManager: keeps each user's conversations in this process and
// hands new messages to the registered EMMessageListeners. sendMessage is the way a message enters a conversation:
// the sender's copy goes into the conversation with the receiver, the receiver's copy into the receiver's
// conversation with the sender (delivered to the listeners if the receiver is the logged-in user).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    /** 用户名 -> (会话 id -> 会话) */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** 载入当前用户的全部会话，每个会话内存里放最新一条消息 */
    public synchronized void loadAllConversations() {
        for (EMConversation conversation : conversationsOf(client.getCurrentUser()).values()) {
            conversation.loadLatest();
        }
    }

    /** 当前用户与 username（或群 id）的会话，没有就新建一个单聊会话 */
    public synchronized EMConversation getConversation(String username) {
        // The stub creates the conversation when none exists; the SDK's getConversation(String)
        // returns null for an unknown id.
        return conversationOf(client.getCurrentUser(), username, EMConversation.EMConversationType.Chat);
    }

    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null || message.getTo() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            return;
        }
        // 文件在本进程内即可取到：远程地址就是本地文件的地址
        EMMessageBody body = message.getBody();
        if (body instanceof EMImageMessageBody) {
            EMImageMessageBody image = (EMImageMessageBody) body;
            image.setRemoteUrl("file://" + image.getLocalUrl());
        } else if (body instanceof EMVoiceMessageBody) {
            EMVoiceMessageBody voice = (EMVoiceMessageBody) body;
            voice.setRemoteUrl("file://" + voice.getLocalUrl());
        }
        // The stub marks the message SUCCESS at once, with no network step; the SDK sends it in
        // the background and changes the status only when the server answers.
        message.setStatus(EMMessage.Status.SUCCESS);
        EMMessage received = message.receivedCopy();
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        boolean single = message.getChatType() == EMMessage.ChatType.Chat;
        synchronized (this) {
            // 命令消息不进会话
            if (!cmd) {
                conversationOf(me, message.getTo(), conversationType(message.getChatType())).appendMessage(message);
                if (single && !me.equals(message.getTo())) {
                    conversationOf(message.getTo(), me, EMConversation.EMConversationType.Chat).appendMessage(received);
                }
            }
        }
        // The stub calls the listeners on the sender's thread before sendMessage returns; the SDK
        // calls EMMessageListener from a background thread of its own.
        if (single && me.equals(message.getTo())) {
            List<EMMessage> messages = Collections.singletonList(received);
            for (EMMessageListener listener : messageListeners) {
                if (cmd) {
                    listener.onCmdMessageReceived(messages);
                } else {
                    listener.onMessageReceived(messages);
                }
            }
        }
        if (client.getOptions().getRequireDeliveryAck() && single) {
            List<EMMessage> delivered = Collections.singletonList(message);
            for (EMMessageListener listener : messageListeners) {
                listener.onMessageDelivered(delivered);
            }
        }
    }

    /** 当前用户的群会话 id */
    synchronized List<String> groupConversationIds(String user) {
        List<String> ids = new ArrayList<>();
        for (EMConversation conversation : conversationsOf(user).values()) {
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                ids.add(conversation.conversationId());
            }
        }
        return ids;
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new HashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String conversationId, EMConversation.EMConversationType type) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new EMConversation(conversationId, type);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }
}
