/*
 * Stores the current user name and several on/off settings in one private SharedPreferences file
 * and reads them back. init must run once with a Context before getInstance, which throws
 * otherwise, and later init calls are ignored. The constructor fills static fields holding the
 * preferences and one editor that every setter reuses. Each setter applies its own change at once,
 * so a read right after a set sees the new value.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 1.用户登录信息存储；
 * 2.推送消息开关屏蔽设置；
 */
public class PreferenceManager {

    public static final String PREFERENCE_NAME = "ling_xi_action";
    /**
     * Static and assigned only by the constructor, so they are shared through the single instance.
     */
    private static SharedPreferences mSharedPreferences;
    private static PreferenceManager mPreferencemManager;
    private static SharedPreferences.Editor editor;

    private static final String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";

    private final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
    private final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
    private final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
    private final String SHARED_KEY_SETTING_NIGHT_MODE = "shared_key_setting_night_mode";
    private final String SHARED_KEY_SETTING_REFRESH_PLAYLIST = "shared_key_setting_refresh_playlist";
    private final String SHARED_KEY_SETTING_MESSAGE_SYNC = "shared_key_msg_sync";

    private PreferenceManager(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public synchronized static void init(Context cxt) {
        if (mPreferencemManager == null) {
            mPreferencemManager = new PreferenceManager(cxt);
        }
    }

    public synchronized static PreferenceManager getInstance() {
        if (mPreferencemManager == null) {
            // Calling getInstance before init fails here rather than handing back null.
            throw new RuntimeException("please init first!");
        }
        return mPreferencemManager;
    }

    public void setCurrentUserName(String username) {
        editor.putString(SHARED_KEY_CURRENTUSER_USERNAME, username);
        // apply updates the in-memory preferences immediately and writes to disk in the
        // background, so a failed write is not reported to the caller.
        editor.apply();
    }

    public String getCurrentUsername() {
        // Null when no user name has ever been stored.
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
    }

    public boolean getSettingMsgNotification() {
        // Notification, vibrate and sound default to enabled when never set, while night mode,
        // playlist refresh and message sync default to disabled.
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean enabled) {
        editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, enabled);
        editor.apply();
    }

    public boolean getSettingMsgVibrate() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean enabled) {
        editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, enabled);
        editor.apply();
    }

    public boolean getSettingMsgSound() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgSound(boolean enabled) {
        editor.putBoolean(SHARED_KEY_SETTING_SOUND, enabled);
        editor.apply();
    }

    /**
     * 夜间模式
     */
    public boolean getNightModeSwitch() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NIGHT_MODE, false);
    }

    public void setNightModeSwitch(boolean enabled) {
        editor.putBoolean(SHARED_KEY_SETTING_NIGHT_MODE, enabled);
        editor.apply();
    }

    /**
     * Playlist刷新
     */
    public boolean getRefreshPlayList() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_REFRESH_PLAYLIST, false);
    }

    public void setRefreshPlayList(boolean enabled) {
        editor.putBoolean(SHARED_KEY_SETTING_REFRESH_PLAYLIST, enabled);
        editor.apply();
    }

    /**
     * 消息列表同步
     */
    public void setMessageSync(boolean openSync) {
        // Uses the same key that getSettingMsgSync reads, so the two methods form a pair despite
        // their different names.
        editor.putBoolean(SHARED_KEY_SETTING_MESSAGE_SYNC,openSync);
        editor.apply();
    }

    public boolean getSettingMsgSync() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_MESSAGE_SYNC, false);
    }
}
