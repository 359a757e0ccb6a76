/*
 * Keeps the local chat store action_chat.db behind a lazily created singleton, and every method
 * that touches rows is synchronized on that instance. AMessage rows are saved, filtered per play
 * and owner, patched in place for retraction, listened state and speaker, re-keyed when the id
 * changes, and deleted. Saving a message also moves the play's ActionLatestMessage time forward.
 * Incoming command messages become either a retraction, applied to the stored row and to the
 * play's in-memory ActionConversation list, or a new system message passed to
 * ActionConversationManager. Database errors are printed and swallowed, so callers get empty, null
 * or zero results instead of exceptions.
 */
package com.talrivan.newaction.legacy.message.db;

import android.content.Context;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.core.ActionLatestMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.RecruitModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地聊天库 action_chat.db：消息、每个对戏最后消息时间
 */
public class ActionChatDb {
    private static ActionChatDb instance;
    /**
     * Null until onInit runs, so onInit must be called once before any other method here.
     */
    private DbUtils db;

    //命令消息
    private static final String CMD_RETRACT_MESSAGE = "RETRACT_MESSAGE";
    private static final String CMD_SYSTEM_MESSAGE = "SYSTEM_MESSAGE";

    public static ActionChatDb getInstance() {
        if (instance == null) {
            synchronized (ActionChatDb.class) {
                if (instance == null) {
                    instance = new ActionChatDb();
                }
            }
        }
        return instance;
    }

    public void onInit(Context context) {
        // Opens version 1 with an upgrade listener that does nothing, so no migration code runs
        // when the version changes.
        db = DbUtils.create(context, "action_chat.db", 1, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
            }
        });
        db.configAllowTransaction(true);
    }

    /**
     * 保存消息，同一msgId的消息覆盖更新；同时更新对戏的最后消息时间
     */
    public synchronized void insertAMessage(AMessage message) {
        try {
            db.saveOrUpdate(message);
            ActionLatestMessage latest = getLatestMessage(message.getPlayId());
            // The time only moves forward: with a stored 100 and a message at 90 the row stays at
            // 100, while a missing row or a null time is always replaced.
            if (latest == null || latest.getLatestTime() == null || latest.getLatestTime() < message.getMsgTime()) {
                saveLatestMessage(message.getPlayId(), message.getMsgTime());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取一个对戏的消息：msgTime之前（time为0时取最新）的count条，按时间从早到晚
     */
    public synchronized List<AMessage> loadMsgFromDb(String username, int playId, int count, String msgId, long time) {
        List<AMessage> result = new ArrayList<AMessage>();
        try {
            // Play and owner are filtered in the query; the id and time filters below run in
            // memory over every matching row.
            List<AMessage> all = db.findAll(Selector.from(AMessage.class).where("playId", "=", playId).and("ownerId", "=", username));
            if (all == null) {
                return result;
            }
            for (AMessage message : all) {
                // Excludes the row whose id equals msgId; with a null msgId nothing is excluded
                // here.
                if (msgId != null && msgId.equals(message.getMsgId())) {
                    continue;
                }
                // A time of 0 or less turns this filter off; otherwise later messages are dropped
                // and ones at exactly time are kept.
                if (time > 0 && message.getMsgTime() > time) {
                    continue;
                }
                result.add(message);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Sorted oldest first, then trimmed from the front so only the newest count remain: times
        // 10, 20, 30 with count 2 give 20, 30.
        Collections.sort(result, new Comparator<AMessage>() {
            @Override
            public int compare(AMessage m1, AMessage m2) {
                return Long.compare(m1.getMsgTime(), m2.getMsgTime());
            }
        });
        if (result.size() > count) {
            // Copied into a new list so the result is not a view backed by the larger list.
            result = new ArrayList<AMessage>(result.subList(result.size() - count, result.size()));
        }
        return result;
    }

    /**
     * Counts by loading every matching row; no rows or a failed query both give 0.
     */
    public synchronized long loadMsgCountFromDb(String username, int playId) {
        try {
            List<AMessage> all = db.findAll(Selector.from(AMessage.class).where("playId", "=", playId).and("ownerId", "=", username));
            return all == null ? 0 : all.size();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public synchronized ActionLatestMessage getLatestMessage(int playId) {
        try {
            // Returns the first row for playId, or null when none exists or the query fails.
            return db.findFirst(Selector.from(ActionLatestMessage.class).where("playId", "=", playId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes unconditionally, so an older time overwrites a newer one; the newer-than check lives
     * in insertAMessage.
     */
    public synchronized void saveLatestMessage(int playId, long time) {
        ActionLatestMessage latest = new ActionLatestMessage();
        latest.setPlayId(playId);
        latest.setLatestTime(time);
        try {
            db.saveOrUpdate(latest);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<RecruitModel> loadRecruitModels() {
        List<RecruitModel> list = null;
        try {
            list = db.findAll(RecruitModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null from the query and a failed query both give an empty list.
        return list == null ? new ArrayList<RecruitModel>() : list;
    }

    private AMessage findMessage(String msgId) throws DbException {
        // Matches on msgId alone, not on play or owner, and returns the first match or null.
        return db.findFirst(Selector.from(AMessage.class).where("msgId", "=", msgId));
    }

    /**
     * 撤回：消息变为系统提示
     */
    public synchronized void retractMessage(AMessage message) {
        try {
            AMessage saved = findMessage(message.getMsgId());
            if (saved == null) {
                return;
            }
            saved.setMsgbody(message.getMsgbody());
            // Stores the SYSTEM enum ordinal, so reading the type back depends on the enum keeping
            // its order.
            saved.setMsgtype(ActionMessage.Type.SYSTEM.ordinal());
            db.saveOrUpdate(saved);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setMessageListened(AMessage message) {
        try {
            AMessage saved = findMessage(message.getMsgId());
            if (saved == null) {
                return;
            }
            saved.setIslistened(1);
            db.saveOrUpdate(saved);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送成功后消息id换成服务器给的id
     */
    public synchronized void updateMsgId(String originalMsgId, AMessage message) {
        try {
            // When the id changed, the row under the old id is removed first so the message is not
            // stored twice; with equal ids this is only an update.
            if (!originalMsgId.equals(message.getMsgId())) {
                db.delete(AMessage.class, WhereBuilder.b("msgId", "=", originalMsgId));
            }
            db.saveOrUpdate(message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateWhoSpeak(AMessage message) {
        try {
            AMessage saved = findMessage(message.getMsgId());
            if (saved == null) {
                return;
            }
            // Only the speaker is copied from the passed message; every other field of the stored
            // row stays as it was.
            saved.setWhoSay(message.getWhoSay());
            db.saveOrUpdate(saved);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteMessage(AMessage message) {
        try {
            db.delete(AMessage.class, WhereBuilder.b("msgId", "=", message.getMsgId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 命令消息：对方撤回消息、系统消息
     */
    public void receivedMessageCMD(List<EMMessage> messages) {
        // Runs without the instance lock; retractMessage takes it for each retraction.
        for (EMMessage message : messages) {
            // The body is cast to a command body, so only command messages may be passed in.
            String action = ((EMCmdMessageBody) message.getBody()).action();
            // A missing play_id attribute gives playId 0.
            int playId = Integer.parseInt(message.getStringAttribute("play_id", "0"));
            ActionConversation conversation = ActionConversationManager.getInstance().getActionConversation(playId);
            if (CMD_RETRACT_MESSAGE.equals(action)) {
                String retractMessageId = message.getStringAttribute("retract_message_id", null);
                if (retractMessageId == null) {
                    continue;
                }
                String text = "对方撤回了一条消息";
                AMessage retract = new AMessage();
                retract.setMsgId(retractMessageId);
                retract.setMsgbody(text);
                // The stored row changes only if a message with this id exists; the in-memory list
                // below is updated either way.
                retractMessage(retract);
                List<ActionMessage> list = conversation.loadActionMessageList();
                // Iterating a synchronized list needs an explicit lock on it, since its own
                // locking covers single calls only.
                synchronized (list) {
                    for (ActionMessage actionMessage : list) {
                        if (retractMessageId.equals(actionMessage.getMsgId())) {
                            actionMessage.setMsgbody(text);
                            actionMessage.setRetract(true);
                        }
                    }
                }
            } else if (CMD_SYSTEM_MESSAGE.equals(action)) {
                ActionMessage systemMessage = new ActionMessage();
                systemMessage.setMsgId(message.getMsgId());
                systemMessage.setPlayId(playId);
                systemMessage.setToId(message.getTo());
                systemMessage.setType(ActionMessage.Type.SYSTEM);
                systemMessage.setDirect(ActionMessage.Direct.RECEIVE);
                systemMessage.setStatus(ActionMessage.Status.SENT);
                systemMessage.setChatType(ActionMessage.ChatType.Chat);
                // Built as a received, already sent system message owned by the current IM user;
                // missing content becomes an empty string and a missing msg_time becomes now.
                systemMessage.setWhoSpeak(ActionMessage.WhoSpeak.ME);
                systemMessage.setOwnerId(ActionCache.getInstance().getIMUserName());
                systemMessage.setMsgbody(message.getStringAttribute("system_message_content", ""));
                systemMessage.setMsgTime(message.getLongAttribute("msg_time", System.currentTimeMillis()));
                // Nothing in this method saves the system message; it is only handed to
                // ActionConversationManager.
                ActionConversationManager.getInstance().addNewMessage(systemMessage);
            }
        }
    }
}
