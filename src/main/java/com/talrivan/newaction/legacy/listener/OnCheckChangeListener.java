/*
 * Forwards changes of the select-all check boxes in the chat screen to ChatActivity.allSelect,
 * passing which kind of box changed and its new state.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talrivan.newaction.chat.ChatActivity;

/**
 * on CheckBox in ChatActivity
 * used to choose all delete or all speak or all text
 */
public class OnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CheckBox check_all;
    private final CheckBox check_all_speak;
    private ChatActivity activity;

    public OnCheckChangeListener(Context context,CheckBox check_all, CheckBox check_all_speak) {
        this.check_all = check_all;
        this.check_all_speak = check_all_speak;
        // activity is set only when the context is a ChatActivity.
        if (context instanceof ChatActivity)
            activity = (ChatActivity) context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only check_all gives false; check_all_speak, or any other button this listener is
        // attached to, gives true.
        boolean isDelete = buttonView != check_all;
        activity.allSelect(isDelete, isChecked);
    }

}
