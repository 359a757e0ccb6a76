/*
 * Thin layer over the preference store and the deleted-play list. Each setting getter and setter
 * hands off to the PreferenceManager singleton, and the play methods hand off to the
 * ActionDetailDb singleton. The constructor initializes PreferenceManager with the given context,
 * which prepares the store that every setting method here reads.
 */
package com.talrivan.newaction.legacy;

import android.content.Context;

import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.PreferenceManager;

/**
 * 设置项：消息提醒、声音、震动、夜间模式，以及已删除对戏的恢复
 */
public class ActionModel {
    protected Context context = null;

    public ActionModel(Context ctx) {
        context = ctx;
        PreferenceManager.init(context);
    }

    public boolean getSettingMsgNotification() {
        return PreferenceManager.getInstance().getSettingMsgNotification();
    }

    public void setSettingMsgNotification(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgNotification(enabled);
    }

    public boolean getSettingMsgSound() {
        return PreferenceManager.getInstance().getSettingMsgSound();
    }

    public void setSettingMsgSound(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgSound(enabled);
    }

    public boolean getSettingMsgVibrate() {
        return PreferenceManager.getInstance().getSettingMsgVibrate();
    }

    public void setSettingMsgVibrate(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgVibrate(enabled);
    }

    public boolean getNightModeSwitch() {
        return PreferenceManager.getInstance().getNightModeSwitch();
    }

    public void setNightModeSwitch(boolean enabled) {
        PreferenceManager.getInstance().setNightModeSwitch(enabled);
    }

    public void setRefreshPlayList(boolean enabled) {
        PreferenceManager.getInstance().setRefreshPlayList(enabled);
    }

    /**
     * 对戏是否已被删除（删除的对戏收到新消息时要恢复）
     */
    public boolean isDeletePlay(int playId) {
        // The list is fetched again on each call, so the answer reflects any recoverPlay made
        // since.
        return ActionDetailDb.getInstance().getPlayIdDeleteList().contains(playId);
    }

    public void recoverPlay(int playId) {
        // Removes the id from the same delete list that isDeletePlay checks.
        ActionDetailDb.getInstance().removePlayIdFromDeleteList(playId);
    }
}
