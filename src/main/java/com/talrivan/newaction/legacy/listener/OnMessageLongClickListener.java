/*
 * Builds an operation dialog for a long-pressed chat message, with items chosen by the message's
 * type, direction and speaker. Text and drama messages can be copied. Drama messages otherwise
 * offer only delete. Other messages offer delete, retract when the message was not received, and a
 * switch between "me" and "actor" speaking. Each item changes the ActionMessage, stores the change
 * through the conversation or ActionChatDb, and refreshes the adapter.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talrivan.newaction.R;
import com.talrivan.newaction.chat.BaseChatActivity;
import com.talrivan.newaction.legacy.adapters.ActionPlayAdapter;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

/**
 * Shows the operation dialog (copy, delete, retract, change speaker) on a long clicked message
 */
public class OnMessageLongClickListener implements View.OnLongClickListener {
    private final ActionMessage message;
    private final ActionConversation conversation;
    private final ActionPlayAdapter.ViewHolder holder;
    private final ActionPlayAdapter actionPlayAdapter;
    /**
     * Fetched once at construction for use by the copy item.
     */
    private final ClipboardManager clipboard;
    private ActionChooseDialog actionDialog;
    private final Context context;

    public OnMessageLongClickListener(Context context,ActionPlayAdapter actionPlayAdapter,ActionMessage message, ActionPlayAdapter.ViewHolder holder, ActionConversation conversation) {
        this.actionPlayAdapter = actionPlayAdapter;
        this.context = context;
        this.message = message;
        this.holder = holder;
        this.conversation = conversation;
        clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean onLongClick(View v) {
        // A new dialog is built on every long press, so its items follow the message's current
        // state, such as the speaker after an earlier switch.
        actionDialog = new ActionChooseDialog(context).setTitle(R.string.operate);
        if (message.getType()==ActionMessage.Type.TXT||message.getType()==ActionMessage.Type.DRAMA) {
            actionDialog.addItem(R.string.copy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clip gets no label; only the message body is copied.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getMsgbody()));
                    Toast.makeText(context, context.getString(R.string.message_copied), Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
        // Drama messages get their delete item in the else branch below, which is added with the
        // trailing true argument.
        if (message.getType()!=ActionMessage.Type.DRAMA)
            actionDialog.addItem(R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    conversation.removeMessage(message);
                    actionPlayAdapter.refresh();
                }
            });
        if (message.getType()!=ActionMessage.Type.DRAMA) {
            // Only messages whose direction is not RECEIVE can be retracted.
            if (canRetract(message)) {
                actionDialog.addItem(R.string.retract_message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (message.getType() == ActionMessage.Type.TXT) {
                            // Only text bodies are saved before being replaced, so a retracted
                            // text keeps its original wording in messageBeforeRetract.
                            message.setMessageBeforeRetract(message.getMsgbody());
                        }
                        // The body is overwritten with the retraction notice, and the retract flag
                        // marks the message as retracted.
                        message.setMsgbody(context.getString(R.string.you_have_retract_a_message));
                        message.setRetract(true);
                        // The database gets a converted copy from AMMessageUtils, while the
                        // adapter draws the changed ActionMessage itself.
                        ActionChatDb.getInstance().retractMessage(AMMessageUtils.toAMessage(message));
                        actionPlayAdapter.refresh();
                        // When the context is a chat screen, that screen also receives the
                        // retracted message.
                        if (context instanceof BaseChatActivity){
                            ((BaseChatActivity)context).retractMessage(message);
                        }
                    }
                });
            }
            // Only ME switches to ACTOR; any other speaker value switches to ME.
            if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
                actionDialog.addItem(R.string.change_to_actor_speak, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        message.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
                        ActionChatDb.getInstance().updateWhoSpeak(AMMessageUtils.toAMessage(message));
                        actionPlayAdapter.refresh();
                    }
                }, true);
            } else {
                actionDialog.addItem(R.string.change_to_me_speak, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        message.setWhoSpeak(ActionMessage.WhoSpeak.ME);
                        actionPlayAdapter.refresh();
                        ActionChatDb.getInstance().updateWhoSpeak(AMMessageUtils.toAMessage(message));
                    }
                }, true);
            }
        }else {
            actionDialog.addItem(R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    conversation.removeMessage(message);
                    actionPlayAdapter.refresh();
                }
            },true);
        }
        // Returning true consumes the long press, so no normal click is delivered with it.
        return true;
    }


    private boolean canRetract(ActionMessage message){
        return message.getDirect()!= ActionMessage.Direct.RECEIVE;
    }

}
