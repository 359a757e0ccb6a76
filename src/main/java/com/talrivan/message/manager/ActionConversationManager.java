/*
 * Keeps an in-memory cache of chat messages keyed by message id and of conversations keyed by play
 * id, backed by ActionChatDb. A lookup checks active conversations, then temporary ones, and
 * otherwise builds a conversation from stored messages and keeps it as temporary. Incoming JPush
 * or Hyphenate messages are converted to ActionMessage, appended to their conversation, then
 * cached and written to the database. Conversation lists can be re-sorted on demand, and a message
 * id can be renamed in both the cache and the database.
 */
package com.talrivan.message.manager;

import cn.jpush.im.android.api.model.Message;

import com.hyphenate.chat.EMMessage;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.utils.MessageSortUtil;
import com.talrivan.message.core.AMessage;
import com.talrivan.message.db.ActionChatDb;
import com.talrivan.message.db.ActionConversation;
import com.talrivan.message.db.ActionMessage;
import com.talrivan.message.utils.AMMessageUtils;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class ActionConversationManager {
    private static ActionConversationManager instance;

    public ActionConversationManager() {
        allMessages = new Hashtable<>();
        conversations = new Hashtable<>();
        tempConversations = new Hashtable<>();
    }

    public static ActionConversationManager getInstance() {
        if (instance == null) {
            synchronized (ActionConversationManager.class) {
                if (instance == null) {
                    instance = new ActionConversationManager();
                }
            }
        }
        return instance;
    }

    private Hashtable<String, AMessage> allMessages;//所有的消息
    public Hashtable<Integer, ActionConversation> conversations;//所有的会话
    /**
     * Holds conversations built from the database at lookup; addMessage also puts the same object
     * into conversations, but it is never removed from here.
     */
    private Hashtable<Integer, ActionConversation> tempConversations;//临时会话

    public ActionConversation getActionConversation(int playId) {
        ActionConversation actionConversation = conversations.get(playId);
        if (actionConversation != null) {
            return actionConversation;
        }
        ActionConversation tempConversation = tempConversations.get(playId);
        if (tempConversation != null) {
            return tempConversation;
        }
        String imUserName = ActionCache.getInstance().getIMUserName();
        // Loads up to 20 stored messages for the current IM user and this play id, alongside the
        // total stored count used to build the conversation.
        List<AMessage> msgs = ActionChatDb.getInstance().loadMsgFromDb(imUserName, playId, 20, null, 0L);
        long allCount = ActionChatDb.getInstance().loadMsgCountFromDb(imUserName, playId);
        actionConversation = new ActionConversation(playId, msgs, allCount);
        tempConversations.put(playId, actionConversation);
        return actionConversation;
    }

    private void addMessage(AMessage amessage, ActionMessage aMessage) {
        String msgId = amessage.getMsgId();
        // A message id already cached is ignored, so repeating a message does not add it to its
        // conversation again through this path.
        if (!allMessages.containsKey(msgId)) {
            allMessages.put(msgId, amessage);
            ActionConversation actionConversation = getActionConversation(amessage.getPlayId());
            actionConversation.addAMessage(aMessage);
            // Promotes a looked-up conversation to the active map the first time one of its
            // messages is cached.
            if (!conversations.containsKey(amessage.getPlayId())) {
                conversations.put(amessage.getPlayId(), actionConversation);
            }
        }
    }

    public AMessage getMessage(String msgId) {
        return allMessages.get(msgId);
    }

    public void saveMessage(ActionMessage aMessage) {
        try {
            AMessage amessage = AMMessageUtils.toAMessage(aMessage);
            // The database insert below runs even when the id is already cached; any conversion or
            // database exception is printed and swallowed.
            if (!allMessages.containsKey(aMessage.getMsgId())) {
                addMessage(amessage, aMessage);
            }
            ActionChatDb.getInstance().insertAMessage(amessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //排序
    public void sort(ActionMessage aMessage) {
        ActionConversation actionConversation = getActionConversation(aMessage.getPlayId());
        // Sorts, in place, the list returned by loadActionMessageList, using the order
        // MessageSortUtil defines.
        Collections.sort(actionConversation.loadActionMessageList(), new MessageSortUtil());
    }

    public void sort(Message message) {
        // Converts the SDK message only to find its play id; the message itself is not stored
        // here.
        ActionMessage aMessage = AMMessageUtils.toActionMessage(message);
        ActionConversation actionConversation = getActionConversation(aMessage.getPlayId());
        Collections.sort(actionConversation.loadActionMessageList(), new MessageSortUtil());
    }

    public void sort(EMMessage eMMessage) {
        ActionMessage aMessage = AMMessageUtils.toActionMessage(eMMessage);
        ActionConversation actionConversation = getActionConversation(aMessage.getPlayId());
        Collections.sort(actionConversation.loadActionMessageList(), new MessageSortUtil());
    }

    //清空所有的消息和会话
    public void clear() {
        // Empties the caches only; nothing is deleted from the database.
        if (allMessages != null) allMessages.clear();
        if (conversations != null) conversations.clear();
        if (tempConversations != null) tempConversations.clear();
    }

    //移除指定消息
    public void remove(ActionMessage aMessage) {
        // Removes the message from the id cache only; its conversation and the database still hold
        // it.
        allMessages.remove(aMessage.getMsgId());
    }

    //添加一条新消息
    public void addNewMessage(Message jMessage) {
        ActionMessage message = AMMessageUtils.toActionMessage(jMessage);
        // Appends to the conversation first, then saveMessage caches the message by id and
        // persists it.
        getActionConversation(message.getPlayId()).addAMessage(message);
        saveMessage(message);
    }

    public void addNewMessage(ActionMessage message) {
        getActionConversation(message.getPlayId()).addAMessage(message);
        saveMessage(message);
    }

    public void addNewMessage(EMMessage message) {
        ActionMessage aMessage = AMMessageUtils.toActionMessage(message);
        getActionConversation(aMessage.getPlayId()).addAMessage(aMessage);
        saveMessage(aMessage);
    }

    /**
     * 更新消息ID
     */
    public void updateMsgId(String oldMsgId, ActionMessage aMessage) {
        try {
            AMessage amessage = AMMessageUtils.toAMessage(aMessage);
            // Moves the cached entry from the old key to the new one and updates its id field, so
            // later getMessage lookups use the new id.
            if (allMessages.containsKey(oldMsgId)) {
                AMessage tempAMessage = allMessages.remove(oldMsgId);
                tempAMessage.setMsgId(aMessage.getMsgId());
                allMessages.put(aMessage.getMsgId(), tempAMessage);
            }
            // The database is updated whether or not the old id was cached.
            ActionChatDb.getInstance().updateMsgId(oldMsgId, amessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
