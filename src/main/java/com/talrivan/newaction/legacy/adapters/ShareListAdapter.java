/*
 * Reuses ActionPlayAdapter's message rendering for a non-interactive view of a play. Each message
 * handler first lets the parent bind the text, image or voice message, then removes any click and
 * long-click listeners from the bound view. System messages are bound by the parent and their text
 * view is then hidden. setTimeGone is overridden to hide the time view.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.util.List;

public class ShareListAdapter extends ActionPlayAdapter {

    public ShareListAdapter(Context context, List<?> lists, int playId, ActionDetailModel actionModel) {
        super(context, lists, playId, actionModel);
    }

    @Override
    public void handleTextMessage(final ActionMessage message, ViewHolder holder) {
        // The parent call must come first because the lines after it clear listeners it may have
        // set; in the reverse order those listeners would stay active.
        super.handleTextMessage(message, holder);
        holder.txtBg.setOnLongClickListener(null);
        holder.txtBg.setOnClickListener(null);
    }

    @Override
    protected void handleImageMessage(final ActionMessage message, ViewHolder holder) {
        super.handleImageMessage(message, holder);
        holder.image.setOnClickListener(null);
        holder.image.setOnLongClickListener(null);
    }

    @Override
    protected void handleVoiceMessage(final ActionMessage message, ViewHolder holder){
        super.handleVoiceMessage(message, holder);
        holder.voice_bg.setOnClickListener(null);
        holder.voice_bg.setOnLongClickListener(null);
    }

    @Override
    protected void setTimeGone(TextView timeView){
        // Hides the time label on every call, whatever the message.
        timeView.setVisibility(View.GONE);
    }

    @Override
    protected void handleSystemMessage(ActionMessage message, ViewHolder holder) {
        super.handleSystemMessage(message, holder);
        // The parent still binds the system message, and its text view is hidden afterwards.
        holder.text_system.setVisibility(View.GONE);
    }
}
