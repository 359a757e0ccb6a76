/*
 * Forwards the two select-all checkboxes of the chat screen to ChatActivity.allSelect. The first
 * argument is false for check_all and true for any other button, such as check_all_speak, with the
 * new checked state passed through. The activity field is set only when the context is a
 * ChatActivity, and onCheckedChanged relies on it.
 */
package com.talrivan.action.listener;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talrivan.action.activities.ChatActivity;

/**
 * 选中的监听器
 */
public class OnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    //选中全部
    private CheckBox check_all;
    //选中全部语音
    private CheckBox check_all_speak;
    //当前的Activity
    private ChatActivity activity;

    /**
     * 构造器
     *
     * @param context         context
     * @param check_all       check_all
     * @param check_all_speak check_all_speak
     */
    public OnCheckChangeListener(Context context, CheckBox check_all, CheckBox check_all_speak) {
        this.check_all = check_all;
        this.check_all_speak = check_all_speak;
        if (context instanceof ChatActivity) {
            activity = (ChatActivity) context;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Matches by reference, so every button other than check_all is treated as the speech
        // checkbox.
        if (buttonView == check_all) {
            activity.allSelect(false, isChecked);
        } else {
            activity.allSelect(true, isChecked);
        }
    }
}
