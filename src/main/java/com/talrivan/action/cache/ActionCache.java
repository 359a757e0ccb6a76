/*
 * ActionCache is a lazily created singleton that keeps app-wide settings and small cached payloads
 * in the default SharedPreferences of the Context passed to init. The stored values include screen
 * metrics, the login token, IM credentials, first-open flags, match preferences, a server clock
 * offset, and several Gson or JSON strings for config, gifts, favors, recruit drafts and recently
 * used roles. init must run before any preference method, because each of them resolves the
 * preferences from the stored context. Two loaders read lists from database singletons on worker
 * threads and hand them back through a Handler to whichever AsynHttpHandler was registered last.
 * Writes that return boolean use commit (synchronous); the void setters use apply (asynchronous).
 */
package com.talrivan.action.cache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talrivan.action.ActionConstant;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.manager.ActionDetailDb;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.AcplayModel;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.models.RecruitModel;
import com.talrivan.message.db.ActionChatDb;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.config.ActionConfigVo;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.userzone.vo.UserFavorVo;
import com.talrivan.newaction.wallet.vo.GiftItemVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionCache {
    private static ActionCache instance;
    /**
     * Receives loader results; each loadMyUserPlays or loadAcModels call overwrites it, and
     * delivery uses whatever handler is stored when the message is handled.
     */
    private AsynHttpHandler mHandler;

    /**
     * Created on first use, with a second null check inside the class lock so that threads which
     * queued on the lock do not build another instance.
     */
    public static ActionCache getInstance() {
        if (instance == null) {
            synchronized (ActionCache.class) {
                if (instance == null) {
                    instance = new ActionCache();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null until init is called; every preference accessor depends on it.
     */
    private Context context = null;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * commit writes before returning and reports success as the boolean.
     */
    public boolean saveScreenWidth(int width) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("screen_width", width)
                .commit();
    }

    /**
     * Returns 0 when nothing is stored, and saveScreenSize treats 0 as not yet measured.
     */
    public int getScreenWidth() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("screen_width", 0);
    }

    public boolean saveScreenHeight(int height) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("screen_height", height)
                .commit();
    }

    public int getScreenHeight() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("screen_height", 0);
    }

    public boolean saveScreenDm(float dm) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putFloat("screen_dm", dm)
                .commit();
    }

    public float getScreenDm() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("screen_dm", 0);
    }

    /**
     * Measures only once: a stored non-zero width makes later calls return at once. For example, a
     * first call on a 1080x1920 display with density 3.0 stores 1080, 1920 and 3.0, and these stay
     * even if the display later reports other values.
     */
    public void saveScreenSize(Activity activity) {
        if (getScreenWidth() != 0) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        saveScreenWidth(screenWidth);
        saveScreenHeight(screenHeight);
        saveScreenDm(dm.density);
    }
    /**
     * Write-once: once a non-zero height is stored, later calls return true without overwriting
     * it. Saving 0 leaves the value looking unset, so a later call can still store a real height.
     */
    public boolean saveKeyboardHeight(int height) {
        if (getKeyboardHeight() != 0){
            return true;
        }
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("keyboard_height", height)
                .commit();
    }

    public int getKeyboardHeight() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("keyboard_height", 0);
    }

    public boolean saveToken(String token) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("action_token", token)
                .commit();
    }


    /**
     * Yields an empty string when no token has been saved, which is what isLogin tests.
     */
    public String getToken() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("action_token", "");
    }

    /**
     * Logged in means only that a non-empty token is stored; the token itself is not checked here.
     */
    public boolean isLogin() {
        return StringUtils.isNotEmpty(getToken());
    }

    public boolean saveIMUserName(String imusername) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("im_username", imusername)
                .commit();
    }

    public String getIMUserName() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("im_username", "");
    }

    public boolean saveIMPassWord(String password) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("im_password", password)
                .commit();
    }

    public String getIMPassWord() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("im_password", "");
    }
    /**
     * Both keys are read before anything is saved, so if "eu" or "p" is missing, getString throws,
     * the exception is printed, and neither credential changes.
     */
    public void saveIMUandP(JSONObject obj){
        try {
            String username = obj.getString("eu");
            String password = obj.getString("p");
            saveIMUserName(username);
            saveIMPassWord(password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Defaults to true until setFirstOpenApp(false) stores a value under "firstLogin".
     */
    public boolean isFirstOpenApp() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstLogin", true);
    }

    public boolean setFirstOpenApp(boolean isFirst) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("firstLogin", isFirst)
                .commit();
    }

    /**
     * Removes every key in the default preferences, including the token, screen metrics and all
     * flags. apply writes asynchronously, so a read right afterwards may still see old values.
     */
    public void clear() {
        SharedPreferences sharePrefer = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharePrefer.edit();
        edit.clear();
        edit.apply();

    }

    public boolean isHaveFocus() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("action_have_focus", false);
    }

    public void haveFocus(boolean focus) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("action_have_focus", focus)
                .apply();
    }

    public boolean isNewFeedBack() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("action_have_feedback", false);
    }

    public void haveNewFeedBack(boolean newFeedBack) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("action_have_feedback", newFeedBack)
                .apply();
    }

    /**
     * Built without an explicit Looper, so it is bound to the looper of the thread that created
     * the ActionCache instance. Messages with what 0 carry the loaded list, which goes to
     * onCallBack before onSuccess is called.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                List lsit = (List) msg.obj;
                mHandler.onCallBack(lsit);
                mHandler.onSuccess();
            }
        }

    };

    /**
     * A null list sends no message, so the registered handler gets no callback at all in that
     * case.
     */
    private void processData(List list) {
        if (list != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = list;
            handler.sendMessage(msg);
        }
    }

    /**
     * The handler is stored before the thread starts. If two loads overlap, both results go to the
     * handler registered last.
     */
    public void loadMyUserPlays(AsynHttpHandler hander) {
        mHandler = hander;
        Thread loadAcplayDbThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<AcplayModel> acplayModels = ActionDetailDb.getInstance().loadAcPlays();
                processData(acplayModels);
            }
        });
        loadAcplayDbThread.start();

    }

    public void loadAcModels(AsynHttpHandler hander) {
        mHandler = hander;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecruitModel> acplayModels = ActionChatDb.getInstance().loadRecruitModels();
                processData(acplayModels);
            }
        }).start();
    }

    /**
     * The flag key is "firstOpen_" plus the activity's class name, so each activity class has its
     * own flag, defaulting to true.
     */
    public boolean isFirstOpenActivity( Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("firstOpen_"+activity.getClass().getName(), true);
    }

    public boolean setActivityNotFirstOpen( Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("firstOpen_"+activity.getClass().getName(), false)
                .commit();
    }

    /**
     * Uses a separate key with a "_1_2" suffix, so this flag is independent of the plain
     * per-activity first-open flag.
     */
    public boolean isFirstOpenActivityForCurVers(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("firstOpen_"+activity.getClass().getName()+"_1_2", true);
    }

    public boolean setActivityNotFirstOpenForCurVers( Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("firstOpen_"+activity.getClass().getName()+"_1_2", false)
                .commit();
    }

    /**
     * Normal matching defaults to true and professional to false until saved; preference_set
     * records separately whether a choice was ever made.
     */
    public void saveMatchPrefrenceOfNormal(boolean normal){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("normal_preference", normal)
                .apply();
    }
    public boolean getMatchPrefrenceOfNormal(){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("normal_preference", true);
    }

    public void saveMatchPrefrenceOfProfessional(boolean normal){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("professional_preference", normal)
                .apply();
    }
    public boolean getMatchPrefrenceOfProfessional(){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("professional_preference", false);
    }

    public void saveMatchPrefrence( ){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("preference_set", true)
                .apply();
    }
    public boolean getMatchPrefrence(){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("preference_set", false);
    }

    /**
     * 判断系统时间和服务器时间的相差值,毫秒
     */
    public long getDiffTime() {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("diff_time", 0);
    }

    /**
     * 保存服务器时间和本地时间的差值（毫秒）
     */
    public void saveServerTime(Long curTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long cur = System.currentTimeMillis();
        long diff = Math.abs(cur / 1000 - curTime);
        if (diff > 1000) {
            long value = cur - curTime * 1000;
            preferences.edit().putLong("diff_time", value).apply();
        }
    }

    public void haveCommitResult(boolean haveCommitResult){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("action_have_commit_result", haveCommitResult)
                .apply();
    }

    public boolean isHaveCommitResult(){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("action_have_commit_result", false);
    }

    public void saveUserNo(String no) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("userno", no)
                .apply();
    }

    public String getUserNo(){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("userno", "");
    }

    /**
     * Stores true only for the exact string "1"; any other string stores false.
     */
    public void saveIsAdmin(String ia){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("ia_admin",ia.equals("1") )
                .apply();
    }

    public boolean isAdmin(){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("ia_admin", false);
    }

    /**
     * Writes the same key that getStoryLikeOldCount reads, so the saved count becomes the old
     * count on the next read.
     */
    public void saveStoryLikeNewCount(int count){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("story_unread_like_count", count)
                .apply();
    }

    public int getStoryLikeOldCount(){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("story_unread_like_count", 0);
    }

    public void saveConfig(String config){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("action_config", config)
                .apply();
    }

    /**
     * The config is stored as a JSON array string. Both an empty value and malformed JSON produce
     * an empty list, so callers never get null.
     */
    public List<ActionConfigVo> getConfig(){
        String config =  PreferenceManager.getDefaultSharedPreferences(context)
                .getString("action_config", "");
        if (StringUtils.isEmpty(config)){
            return new ArrayList<>();
        }else {
            try {
                return  new Gson().fromJson(config, new TypeToken<List<ActionConfigVo>>(){}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }
    }

    public boolean hasSetZone() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_set_zone", false);
    }

    public void setSetZone(boolean hasSetZone){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("has_set_zone", hasSetZone)
                .apply();
    }

    public void saveGiftList(JSONArray gift_list){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("gift_list", gift_list.toString())
                .apply();
    }

    /**
     * Returns an empty list when nothing is stored. Unlike getConfig, a stored string that is not
     * valid JSON makes Gson throw to the caller.
     */
    public List<GiftItemVo> loadGiftList(){
        String giftList = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("gift_list", "");
        if (StringUtils.isEmpty(giftList)){
            return new ArrayList<>();
        }else {
            return new Gson().fromJson(giftList, new TypeToken<List<GiftItemVo>>(){}.getType());
        }
    }
    public void saveUserFavor(String user_favor_vos){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("user_favor", user_favor_vos)
                .apply();
    }

    /**
     * Returns null when no favor JSON has been saved.
     */
    public UserFavorVo getUserFavor(){
        String userFavor = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_favor", "");
        if (StringUtils.isEmpty(userFavor)){
            return null;
        }else {
            return new Gson().fromJson(userFavor, UserFavorVo.class);
        }
    }

    /**
     * Falls back to the 演绎 zone constant when no user model exists in ActionUserInfoDb.
     */
    public int getCurrentDistrict() {
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel==null){
            return ActionConstant.Zone.演绎.zone;
        }
        return mineModel.getCurrent_zone();
    }

    public boolean hasShowNewGide() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_show_new_guide", false);
    }

    public void setHasShowNewGide(boolean hasShowGuide){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("has_show_new_guide", hasShowGuide)
                .apply();
    }

    /**
     * Reports false when no user model is stored.
     */
    public boolean isVip(){
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel ==null ){
            return false;
        }
        return mineModel.isVip();
    }

    /**
     * Serializes the whole view model with Gson; getRecuit returns null until something has been
     * saved.
     */
    public void saveRecruit(RecruitPostViewModel model){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("recruit", new Gson().toJson(model))
                .apply();
    }

    public RecruitPostViewModel getRecuit(){
        String recuit = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("recruit", "");
        if (recuit.isEmpty()){
            return null;
        }
        return new Gson().fromJson(recuit, new TypeToken<RecruitPostViewModel>(){}.getType());

    }

    /**
     * Keeps a most-recently-used list. The check relies on SelfActChooseRoleVo equality.
     */
    public void saveCurrentUseRoleList(SelfActChooseRoleVo model){
        List<SelfActChooseRoleVo> roleList = getCurrentUseRoleList();
        // An existing entry is swapped with index 0 rather than moved to the front, so the former
        // first item takes its old place. For example, saving C into [A, B, C] gives [C, B, A].
        if (roleList.size()>0 && roleList.contains(model)){
            int index = roleList.indexOf(model);
            Collections.swap(roleList, index, 0);
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString("roleList", new Gson().toJson(roleList))
                    .apply();
            return;
        }
        //列表默认只保留最近使用过的30个
        if (roleList.size()==30){
            roleList.remove(29);
        }
        roleList.add(0, model);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("roleList", new Gson().toJson(roleList))
                .apply();
    }

    /**
     * Returns a fresh empty list when nothing is stored; saveCurrentUseRoleList modifies the
     * returned list in place and then writes it back.
     */
    public List<SelfActChooseRoleVo> getCurrentUseRoleList(){
        String roleList = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("roleList", "");
        if (roleList.isEmpty()){
            return new ArrayList<>();
        }else {
            List<SelfActChooseRoleVo> userlist = new Gson().fromJson(roleList, new TypeToken<List<SelfActChooseRoleVo>>(){}.getType());
            return userlist;
        }
    }
}
