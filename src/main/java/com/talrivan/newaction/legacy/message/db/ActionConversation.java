/*
 * Holds one play's messages in memory, oldest first, with a count of stored messages and the ids
 * received since the list was last fetched. State-changing methods are synchronized on the
 * conversation, while the list is a synchronized list that indexOf and getLatestMessage lock
 * directly; ActionChatDb reads and edits it through loadActionMessageList. New messages are
 * appended, older pages from ActionChatDb are prepended, and removal also deletes the stored row.
 */
package com.talrivan.newaction.legacy.message.db;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一个对戏（playId）的会话：内存中的消息列表（按时间从早到晚）和消息数
 */
public class ActionConversation {
    private final int playId;
    /**
     * Handed out live, so any caller iterating it must synchronize on it.
     */
    private final List<ActionMessage> messages = Collections.synchronizedList(new ArrayList<ActionMessage>());
    //库中的消息总数
    private long allMsgCount;
    //上次查看后收到的消息
    private final Set<String> unreadMsgIds = new HashSet<String>();

    /**
     * count is the stored total and is not checked against the size of aMessages.
     */
    public ActionConversation(int playId, List<AMessage> aMessages, long count) {
        this.playId = playId;
        for (AMessage aMessage : aMessages) {
            messages.add(AMMessageUtils.toActionMessage(aMessage));
        }
        this.allMsgCount = count;
    }

    private int indexOf(String msgId) {
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                String id = messages.get(i).getMsgId();
                // Linear scan; a null msgId never matches because entries with a null id are
                // skipped.
                if (id != null && id.equals(msgId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 加入一条新消息，已有同一msgId的不重复加入（收到的消息先存库，会话从库中加载时已含这条）
     */
    public synchronized void addAMessage(ActionMessage message) {
        if (message.getDirect() == ActionMessage.Direct.RECEIVE && message.getMsgId() != null) {
            // Counted as unread before the duplicate check, so a received message already loaded
            // from the store still raises the unread count.
            unreadMsgIds.add(message.getMsgId());
        }
        if (indexOf(message.getMsgId()) >= 0) {
            return;
        }
        messages.add(message);
        // Only entries not already in the list raise allMsgCount.
        allMsgCount++;
    }

    /**
     * 聊天界面取消息列表，取后未读数清零
     */
    public synchronized List<ActionMessage> getAMessageList() {
        unreadMsgIds.clear();
        // The live list is returned, not a copy.
        return messages;
    }

    public List<ActionMessage> loadActionMessageList() {
        return messages;
    }

    public long getAllMsgCount() {
        return allMsgCount;
    }

    public ActionMessage getLatestMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgIds.size();
    }

    /**
     * 从库中加载msgTime之前的count条消息，加到列表前面
     * @return 加载到的消息
     */
    public synchronized List<ActionMessage> loadMoreMsgFromDb(int count, String msgId, long msgTime) {
        String username = ActionCache.getInstance().getIMUserName();
        List<AMessage> aMessages = ActionChatDb.getInstance().loadMsgFromDb(username, playId, count, msgId, msgTime);
        List<ActionMessage> loaded = new ArrayList<ActionMessage>();
        for (AMessage aMessage : aMessages) {
            // Messages already in memory are skipped; allMsgCount is not raised because the stored
            // total already includes loaded messages.
            if (indexOf(aMessage.getMsgId()) < 0) {
                loaded.add(AMMessageUtils.toActionMessage(aMessage));
            }
        }
        messages.addAll(0, loaded);
        return loaded;
    }

    public synchronized void removeMessage(ActionMessage message) {
        int index = indexOf(message.getMsgId());
        if (index >= 0) {
            messages.remove(index);
            allMsgCount--;
        }
        // The stored row is deleted by msgId even when the message was not in the list.
        unreadMsgIds.remove(message.getMsgId());
        AMessage aMessage = new AMessage();
        aMessage.setMsgId(message.getMsgId());
        ActionChatDb.getInstance().deleteMessage(aMessage);
    }

    /**
     * 记下对戏最后的消息时间（对戏列表按它排序）
     */
    public void saveLastMessage(long time) {
        ActionChatDb.getInstance().saveLatestMessage(playId, time);
    }
}
