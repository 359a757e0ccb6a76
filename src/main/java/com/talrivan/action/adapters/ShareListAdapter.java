/*
 * Reuses ActionPlayAdapter's message rendering for a read-only view of shared messages. Each
 * handler lets the parent bind the row first and then removes the click and long-click listeners
 * from the message bubble, image or voice view, so nothing in the row reacts to taps. System
 * message text and time labels are hidden.
 */
package com.talrivan.action.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.message.db.ActionMessage;

import java.util.List;

public class ShareListAdapter extends ActionPlayAdapter {
    public ShareListAdapter(Context mContext, List<?> list, int height, ActionDetailModel model) {
        super(mContext, list, height, model);
    }

    @Override
    protected void handleSystemMessage(ActionMessage msgtemp, ViewHolder holder) {
        super.handleSystemMessage(msgtemp, holder);
        // This runs after the parent has bound the row, so GONE overrides any visibility the
        // parent set.
        holder.text_system.setVisibility(View.GONE);
    }

    @Override
    public void handleTextMessage(ActionMessage msgtemp, ViewHolder holder) {
        super.handleTextMessage(msgtemp, holder);
        holder.txtBg.setOnLongClickListener(null);
        holder.txtBg.setOnClickListener(null);
    }

    @Override
    protected void handleImageMessage(ActionMessage msgtemp, ViewHolder holder) {
        super.handleImageMessage(msgtemp, holder);
        holder.image.setOnClickListener(null);
        holder.image.setOnLongClickListener(null);
    }

    @Override
    protected void handleVoiceMessage(ActionMessage msgtemp, ViewHolder holder) {
        super.handleVoiceMessage(msgtemp, holder);
        holder.voice_bg.setOnClickListener(null);
        holder.voice_bg.setOnLongClickListener(null);
    }

    @Override
    protected void setTimeGone(TextView timeTextView) {
        // Overrides the parent's time hook so the time label is always hidden in this list.
        timeTextView.setVisibility(View.GONE);
    }
}
