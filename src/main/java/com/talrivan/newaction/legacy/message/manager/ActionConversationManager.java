/*
 * Keeps an in-memory cache of chat messages grouped by play id, backed by ActionChatDb.
 * getActionConversation looks in the active conversations map, then the temporary map, and
 * otherwise builds a conversation from stored messages and the stored count, parking it in the
 * temporary map. Saving a message registers it once by message id, promotes its conversation into
 * the active map and inserts it into the database. One lazily created instance holds all this
 * shared state.
 */
package com.talrivan.newaction.legacy.message.manager;

import com.hyphenate.chat.EMMessage;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.utils.MessageSortUtil;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class ActionConversationManager {
    private static ActionConversationManager instance;

    // <playId, actionConversation>
    public Hashtable<Integer, ActionConversation> conversations= new Hashtable<Integer, ActionConversation>();
    /**
     * Message id to cached message; addMessage uses it to skip ids already seen.
     */
    private final Hashtable<String, AMessage> allMessages = new Hashtable<String, AMessage>();
    /**
     * Conversations loaded from the store but not yet promoted; promotion copies them into
     * conversations without removing them here.
     */
    private final Hashtable<Integer, ActionConversation> tempConversations= new Hashtable<Integer, ActionConversation>();



    /**
     * Double-checked creation, so the lock is taken only while instance is still null.
     */
    public static ActionConversationManager getInstance(){
        if(instance==null){
            synchronized (ActionConversationManager.class) {
                if(instance==null)
                    instance = new ActionConversationManager();
            }
        }
        return instance;
    }


    /**
     * For a play id missing from both maps, the conversation is built from a load call given 20,
     * plus the full stored count, and cached, so later calls reuse it without reloading.
     */
    public ActionConversation getActionConversation(int playId){
        ActionConversation action;
        action = conversations.get(playId);
        if(action!=null) {
            return action;
        }
        action = tempConversations.get(playId);
        if(action!=null) {
            return action;
        }
        String username = ActionCache.getInstance().getIMUserName();
        List<AMessage> messages = ActionChatDb.getInstance().loadMsgFromDb(username, playId, 20, null, 0L);
        long count = ActionChatDb.getInstance().loadMsgCountFromDb(username, playId);
        action = new ActionConversation(playId, messages, count);
        tempConversations.put(playId, action);
        return action;
    }

    /**
     * Does nothing for a duplicate id; otherwise the id is cached, the message is added to its
     * conversation and that conversation becomes active.
     */
    private void addMessage(AMessage emMessage, ActionMessage amMessage){
        String key = emMessage.getMsgId();
        if(!allMessages.containsKey(key)){
            allMessages.put(key, emMessage);
            ActionConversation action;
            action = getActionConversation(emMessage.getPlayId());
            action.addAMessage(amMessage);
            if(!conversations.containsKey(emMessage.getPlayId())){
                conversations.put(emMessage.getPlayId(), action);
            }
        }
    }



    public AMessage getMessage(String emKey){
        return allMessages.get(emKey);
    }


    public void saveMessage(ActionMessage amessage){
        try {
            AMessage amitem = AMMessageUtils.toAMessage(amessage);
            // addMessage repeats this check, and the database insert below runs whether or not the
            // id was new.
            if (!allMessages.containsKey(amessage.getMsgId()))
                addMessage(amitem, amessage);
            ActionChatDb.getInstance().insertAMessage(amitem);
        } catch (Exception e) {
            // Failures in conversion or insertion are only printed, so callers get no signal.
            e.printStackTrace();
        }
    }

    /**
     * Sorts the list returned by loadActionMessageList in place; nothing is returned.
     */
    public void sort(ActionMessage message) {
        ActionConversation action = getActionConversation(message.getPlayId());
        List<ActionMessage> messageList = action.
                loadActionMessageList();
        Collections.sort(messageList,new MessageSortUtil());
    }

    public void sort(EMMessage emMsg) {
        ActionConversation action = getActionConversation(AMMessageUtils.toActionMessage(emMsg).getPlayId());
        List<ActionMessage> messageList = action.loadActionMessageList();
        Collections.sort(messageList,new MessageSortUtil());
    }


    /**
     * Empties all three maps; conversations later requested are reloaded from the store.
     */
    public void clear(){
        if(allMessages!=null)allMessages.clear();
        if(conversations!=null)conversations.clear();
        if(tempConversations!=null)tempConversations.clear();
    }

    /**
     * Drops only the id cache entry; the conversation and the database keep the message.
     */
    public void remove(ActionMessage emMsg){
        allMessages.remove(emMsg.getMsgId());
    }

    /**
     * Adds the message to its conversation first, then saveMessage caches the id and stores it.
     */
    public void addNewMessage(ActionMessage message){
        ActionConversation action = getActionConversation(message.getPlayId());
        action.addAMessage(message);
        saveMessage(message);
    }

    public void addNewMessage(EMMessage emMsg){
        ActionMessage amMessage = AMMessageUtils.toActionMessage(emMsg);
        ActionConversation action = getActionConversation(amMessage.getPlayId());
        action.addAMessage(amMessage);
        saveMessage(amMessage);
    }

    /**
     * Re-keys a cached message: with ids "a" then "b", the entry under "a" moves to "b" with its
     * id set to "b"; the database row is updated either way.
     */
    public void updateMsgId(String  originalMessageId,ActionMessage action) {
        try {
            AMessage amitem = AMMessageUtils.toAMessage(action);
            if(allMessages.containsKey(originalMessageId)){
                AMessage cached = allMessages.remove(originalMessageId);
                cached.setMsgId(action.getMsgId());
                allMessages.put(action.getMsgId(), cached);
            }
            ActionChatDb.getInstance().updateMsgId(originalMessageId, amitem);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
