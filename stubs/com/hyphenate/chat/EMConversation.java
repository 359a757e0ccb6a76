// Stand-in for Hyphenate IM (com.hyphenate.chat) EMConversation: the messages between the logged-in user and one
// user or group. All of them are kept (the "DB"); those loaded into memory are what getAllMessages() returns.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String conversationId;
    private final EMConversationType type;
    /** 会话的全部消息，按时间先后 */
    private final List<EMMessage> stored = new ArrayList<>();
    /** 已载入内存的消息：stored 的末尾一段 */
    private final List<EMMessage> loaded = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    String conversationId() {
        return conversationId;
    }

    EMConversationType getType() {
        return type;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(loaded);
    }

    /**
     * 从存储中载入 startMsgId 之前（更早）的最多 pageSize 条消息，按时间先后返回。
     * startMsgId 为空或不在本会话里时，从最新一条往前载入。
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = stored.size();
        if (startMsgId != null) {
            for (int i = 0; i < stored.size(); i++) {
                if (startMsgId.equals(stored.get(i).getMsgId())) {
                    end = i;
                    break;
                }
            }
        }
        int start = Math.max(0, end - pageSize);
        List<EMMessage> page = new ArrayList<>(stored.subList(start, end));
        List<EMMessage> older = new ArrayList<>();
        for (EMMessage message : page) {
            if (!loaded.contains(message)) {
                older.add(message);
            }
        }
        loaded.addAll(0, older);
        return page;
    }

    /** 新消息：存下并载入内存 */
    synchronized void appendMessage(EMMessage message) {
        stored.add(message);
        loaded.add(message);
    }

    /** 登录后载入会话时，内存里只放最新一条 */
    synchronized void loadLatest() {
        loaded.clear();
        if (!stored.isEmpty()) {
            loaded.add(stored.get(stored.size() - 1));
        }
    }
}
