/*
 * Process-wide singleton around one private SharedPreferences file named ling_xi_action, storing
 * the current username and several boolean setting flags. init must be called once with a Context
 * before getInstance, which otherwise throws; later init calls keep the first instance. Every
 * setter writes through one shared Editor and calls apply, so the in-memory value changes at once
 * and the disk write happens asynchronously, while getters read the live preferences with per-key
 * defaults.
 */
package com.talrivan.action.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    public static final String PREFERENCE_NAME = "ling_xi_action";
    /**
     * These are static, so the first constructor call sets them for the single instance; the one
     * Editor is reused for every write instead of being created per call.
     */
    private static SharedPreferences mSharedPreferences;
    private static PreferenceManager mPreferencemManager;
    private static SharedPreferences.Editor editor;

    // base shared preference
    // 当前用户的昵称
    private static String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";

    /**
     * Renaming any of these key strings orphans values already stored under the old key.
     */
    private String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
    private String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
    private String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
    private String SHARED_KEY_SETTING_NIGHT_MODE = "shared_key_setting_night_mode";
    private String SHARED_KEY_SETTING_REFRESH_PLAYLIST = "shared_key_setting_refresh_playlist";   
    private String SHARED_KEY_SETTING_MESSAGE_SYNC = "shared_key_msg_sync";   

    private PreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Synchronized so two early callers cannot both build an instance; only the Context from the
     * first call is used.
     */
    public static synchronized void init(Context context) {
        if (mPreferencemManager == null) {
            mPreferencemManager = new PreferenceManager(context);
        }
    }

    /**
     * 单例模式，获取instance实例
     */
    public synchronized static PreferenceManager getInstance() {
        if (mPreferencemManager == null) {
            throw new RuntimeException("please init first!");
        }

        return mPreferencemManager;
    }

    public void setCurrentUserName(String username) {
        editor.putString(SHARED_KEY_CURRENTUSER_USERNAME, username);
        editor.apply();
    }

    /**
     * Returns null until a username has been stored.
     */
    public String getCurrentUsername() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, paramBoolean);
        editor.apply();
    }

    /**
     * Notification, vibrate and sound flags default to true when never set; night mode, playlist
     * refresh and message sync default to false.
     */
    public boolean getSettingMsgNotification() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, paramBoolean);
        editor.apply();
    }

    public boolean getSettingMsgVibrate() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_SOUND, paramBoolean);
        editor.apply();
    }

    public boolean getSettingMsgSound() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    public boolean getNightModeSwitch() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NIGHT_MODE, false);
    }

    public void setNightModeSwitch(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_NIGHT_MODE, paramBoolean);
        editor.apply();
    }

    public void setRefreshPlayList(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_REFRESH_PLAYLIST, paramBoolean);
        editor.apply();
    }

    public boolean getRefreshPlayList() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_REFRESH_PLAYLIST, false);
    }

    /**
     * getSettingMsgSync reads back the same key.
     */
    public void setMessageSync(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_MESSAGE_SYNC, paramBoolean);
        editor.apply();
    }

    public boolean getSettingMsgSync() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_MESSAGE_SYNC, false);
    }
}
