/*
 * Specializes the chat message adapter for replaying a user story. Avatars come from the action
 * detail's role images, timestamps and system text are hidden, and after the base binding runs,
 * long-click handlers on text, image and voice bubbles and the text bubble's click handler are
 * cleared. The caller supplies its own user id through setMeId and whether the other side is
 * anonymous through setHideName.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.ActionPlayAdapter;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.util.List;

public class UserStoryMessageListAdapter extends ActionPlayAdapter {

	public UserStoryMessageListAdapter(Context context, List<?> list,
									   int playId, ActionDetailModel actionDetailModel) {
		super(context, list, playId, actionDetailModel);
	}

	/**
	 * Returned by getMeId in place of the base class's id; stays 0 until setMeId is called.
	 */
	private int meId;

	/**
	 * Defaults to true, so received avatars lose their click listener until setHideName gets a
	 * value other than 1.
	 */
	private boolean hideName = true;

	@Override
	public int getMeId() {
		return meId;
	}

	public void setMeId(int meId) {
		this.meId = meId;
	}

	@Override
	protected void handlerAvatar(ActionMessage msg, ClickableAvatarView iv_userhead) {
        ActionDetailModel trigger = getActionDetailModel();
        // With no detail model, no avatar is loaded for the message.
        if (trigger == null) {
            return;
        }

        if (msg.getDirect() == ActionMessage.Direct.RECEIVE) {
            iv_userhead.load(trigger.getOppRoleAvatar(), trigger.getOppUserId());
            if (hideName)
                iv_userhead.setOnClickListener(null);
        } else {
            iv_userhead.load(trigger.getMeRoleAvatar(), getMeId());
        }
	}


	@Override
	public void handleTextMessage(ActionMessage message, ViewHolder holder) {
		// The base binding runs first, so clearing the listeners afterward removes anything it
		// attached.
		super.handleTextMessage(message, holder);
		holder.txtBg.setOnClickListener(null);//禁用点击效果
		holder.txtBg.setOnLongClickListener(null);//禁用长按效果
	}

	@Override
	protected void handleImageMessage(ActionMessage message, ViewHolder holder) {
		super.handleImageMessage(message, holder);
		holder.image.setOnLongClickListener(null);//禁用长按效果

	}

	@Override
	protected void handleVoiceMessage(ActionMessage message, ViewHolder holder) {
		super.handleVoiceMessage(message, holder);
		holder.voice_bg.setOnLongClickListener(null);//禁用长按效果
	}

	@Override
	protected void handleSystemMessage(ActionMessage message, ViewHolder holder) {
		super.handleSystemMessage(message, holder);
		holder.text_system.setVisibility(View.GONE);
	}


	@Override
	protected void setTimeGone(TextView mTime) {
		mTime.setVisibility(View.GONE);
	}

	public void setHideName(int hide_name) {
		// Only 1 means hidden; 0 or 2, for example, lets received avatars keep their listener.
		hideName = hide_name == 1;
	}
}
