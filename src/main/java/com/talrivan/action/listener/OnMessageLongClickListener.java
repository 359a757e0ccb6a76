/*
 * Builds the long-press menu for a chat message, offering actions that depend on the message type,
 * direction and speaker. Text and drama messages get Copy. Non-drama messages get Delete, Retract
 * when not received, and a switch between "me" and "actor" as speaker. Drama messages get Delete
 * only. Each action changes the ActionMessage or its conversation, writes to ActionChatDb where
 * needed, and refreshes the ActionPlayAdapter.
 */
package com.talrivan.action.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talrivan.action.R;
import com.talrivan.action.adapters.ActionPlayAdapter;
import com.talrivan.action.base.BaseChatActivity;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.message.db.ActionChatDb;
import com.talrivan.message.db.ActionConversation;
import com.talrivan.message.db.ActionMessage;
import com.talrivan.message.utils.AMMessageUtils;

/**
 * 展示列表的长按的点击监听器
 */
public class OnMessageLongClickListener implements View.OnLongClickListener {

    //当前的Activity
    private Context context;
    //当前的Adapter
    private ActionPlayAdapter actionPlayAdapter;
    //显示的ActionChooseDialog
    private ActionChooseDialog actionDialog;
    //系统的剪切板ClipboardManager
    private final ClipboardManager clipboard;
    //当前的消息
    private ActionMessage message;
    //Holder
    private ActionPlayAdapter.ViewHolder holder;
    //当前的Conversation
    private ActionConversation conversation;

    /**
     * 构造函数
     *
     * @param context           context
     * @param actionPlayAdapter actionPlayAdapter
     * @param message           message
     * @param holder            holder
     * @param conversation      conversation
     */
    public OnMessageLongClickListener(Context context, ActionPlayAdapter actionPlayAdapter, ActionMessage message, ActionPlayAdapter.ViewHolder holder, ActionConversation conversation) {
        this.actionPlayAdapter = actionPlayAdapter;
        this.context = context;
        this.message = message;
        this.holder = holder;
        this.conversation = conversation;
        // The clipboard service is looked up once per listener and reused by the Copy action.
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean onLongClick(View view) {
        // A new dialog is built on each long press, so items never pile up across presses.
        actionDialog = new ActionChooseDialog(context).setTitle(R.string.operate);
        //复制文本消息
        if (message.getType() == ActionMessage.Type.TXT || message.getType() == ActionMessage.Type.DRAMA) {
            actionDialog.addItem(R.string.copy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label passed to newPlainText is null; only the message body is copied.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getMsgbody()));
                    Toast.makeText(context, context.getString(R.string.message_copied), Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (message.getType() != ActionMessage.Type.DRAMA) {
            //删除消息
            actionDialog.addItem(R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal goes through the conversation, and the adapter refresh then shows
                    // the shortened list.
                    conversation.removeMessage(message);
                    actionPlayAdapter.refresh();
                }
            });
            //消息撤回
            if (canRetract(message)) {
                actionDialog.addItem(R.string.retract_message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (message.getType() == ActionMessage.Type.TXT) {
                            // The original text body is kept before the body is replaced with the
                            // retract notice; for other types no copy is kept.
                            message.setMessageBeforeRetract(message.getMsgbody());
                        }
                        message.setMsgbody(context.getString(R.string.you_have_retract_a_message));
                        message.setRetract(true);
                        //撤回消息写到数据库
                        ActionChatDb.getInstance().retractMessage(AMMessageUtils.toAMessage(message));
                        actionPlayAdapter.refresh();
                        if (context instanceof BaseChatActivity) {
                            ((BaseChatActivity) context).retractMessage(message);
                        }
                    }
                });
            }
            //说话是别人还是我
            if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
                actionDialog.addItem(R.string.change_to_actor_speak, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The speaker is changed in memory first, so the copy written to the
                        // database carries the new value.
                        message.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
                        //写入到数据库
                        ActionChatDb.getInstance().updateWhoSpeak(AMMessageUtils.toAMessage(message));
                        actionPlayAdapter.refresh();
                    }
                }, true);
            } else {
                actionDialog.addItem(R.string.change_to_me_speak, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here the refresh comes before the database write, while the actor branch
                        // writes first.
                        message.setWhoSpeak(ActionMessage.WhoSpeak.ME);
                        actionPlayAdapter.refresh();
                        //写入到数据库
                        ActionChatDb.getInstance().updateWhoSpeak(AMMessageUtils.toAMessage(message));
                    }
                }, true);
            }
        } else {
            //删除消息
            actionDialog.addItem(R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    conversation.removeMessage(message);
                    actionPlayAdapter.refresh();
                }
            }, true);
        }


        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * 判断消息是否可以撤回
     *
     * @param message message
     * @return 不是收到的消息时可以撤回
     */
    private boolean canRetract(ActionMessage message) {
        // Any direction other than RECEIVE counts as retractable.
        return (message.getDirect() != ActionMessage.Direct.RECEIVE);
    }
}
