/*
 * ActionCache is a process-wide singleton that keeps small app settings and session values in the
 * default SharedPreferences and reads user state from the local user database. It also loads lists
 * from local databases on background threads. init must receive a Context before any preference
 * method runs, because every accessor reads through the stored context. Lists and objects such as
 * config, gifts, favors, recruit drafts and recent roles are stored as Gson JSON strings and
 * rebuilt on read. Background loads hand their list back through a Handler to whichever callback
 * was registered most recently.
 */
package com.talrivan.newaction.legacy.cache;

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
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.config.ActionConfigVo;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.models.AcplayModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.RecruitModel;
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

    /**
     * Created lazily by getInstance and shared by every caller for the life of the process.
     */
    private static ActionCache instance;

    /**
     * Stays null until init runs, so every preference method depends on init having been called
     * first.
     */
    private Context context = null;

    /**
     * The outer null check skips locking once the instance exists. The inner check inside the
     * synchronized block stops two racing threads from each creating an instance.
     */
    public static ActionCache getInstance() {
        if (null == instance) {
            synchronized (ActionCache.class) {
                if (null == instance) {
                    instance = new ActionCache();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the stored context used by all later preference reads and writes.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public boolean saveScreenWidth(int screen_width) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("screen_width", screen_width)
                .commit();
    }

    /**
     * Returns 0 when no width was ever saved, and saveScreenSize treats that 0 as "not yet
     * recorded".
     */
    public int getScreenWidth() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("screen_width", 0);
    }

    public boolean saveScreenHeight(int screen_height) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("screen_height", screen_height)
                .commit();
    }

    public int getScreenHeight() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("screen_height", 0);
    }

    public boolean saveScreenDm(float screen_dm) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("screen_dm", screen_dm).commit();
    }

    public float getScreenDm() {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("screen_dm", 0f);
    }

    /**
     * Records the metrics only once. After a non-zero width is stored, later calls return early,
     * so the first measured width, height and density stay in place.
     */
    public void saveScreenSize(Activity activity) {
        if (getScreenWidth() != 0)
            return;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;// 屏幕宽度（像素）
        int height = metrics.heightPixels;// 屏幕高度（像素）
        saveScreenWidth(width);
        saveScreenHeight(height);
        saveScreenDm(metrics.density);
    }

    /**
     * Writes only while the stored height is still 0. Once a non-zero value exists, it returns
     * true without writing. Passing 0 stores 0, so a later call can still set the height.
     */
    public boolean saveKeyboardHeight(int heightDifference) {
        if (getKeyboardHeight() != 0)
            return true;
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("keyboard_height", heightDifference)
                .commit();
    }

    public int getKeyboardHeight() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("keyboard_height", 0);
    }

    public boolean saveToken(String token) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("action_token", token).commit();
    }

    /**
     * The empty default means no token is stored, which is what isLogin checks for.
     */
    public String getToken() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("action_token", "");
    }

    public boolean isLogin() {
        return StringUtils.isNotEmpty(getToken());
    }

    public boolean saveIMUserName(String imUserName) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("im_username", imUserName)
                .commit();
    }

    public String getIMUserName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("im_username", "");
    }

    public boolean saveIMPassWord(String password) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("im_password", password)
                .commit();
    }

    public String getIMPassWord() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("im_password", "");
    }

    /**
     * Both keys are read before anything is saved. If "eu" or "p" is missing, getString throws,
     * the exception is printed, and neither value is stored.
     */
    public void saveIMUandP(JSONObject object) {
        try {
            String eu = object.getString("eu");
            String p = object.getString("p");
            saveIMUserName(eu);
            saveIMPassWord(p);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads true until setFirstOpenApp stores a value.
     */
    public boolean isFirstOpenApp() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstLogin", true);
    }

    public boolean setFirstOpenApp(boolean isFirst) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstLogin", isFirst).commit();
    }

    /**
     * Removes every key in the default preferences, including the token, IM credentials, flags and
     * cached JSON. apply writes asynchronously.
     */
    public void clear() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public boolean isHaveFocus() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("action_have_focus", false);
    }

    /**
     * apply is asynchronous and returns nothing, unlike the commit-based savers above.
     */
    public void haveFocus(boolean b) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("action_have_focus", b).apply();
    }

    public boolean isNewFeedBack() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("action_have_feedback", false);
    }

    public void haveNewFeedBack(boolean b) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("action_have_feedback", b).apply();
    }

    /**
     * Both loaders share this callback. If a second load starts before the first one delivers,
     * both results go to the later callback.
     */
    private ActionRequestCallback mHandler;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * callbacks run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is the only code processData sends. The list goes to onCallBack first, then
            // onSuccess is called.
            if (msg.what == 0) {
                List list = (List) msg.obj;
                mHandler.onCallBack(list);
                mHandler.onSuccess();
            }
        }
    };

    /**
     * Called on a worker thread to move the list over to the handler's thread. A null list sends
     * no message, so the callback is never invoked.
     */
    private void processData(List list) {
        if (list != null) {
            Message message = Message.obtain();
            message.what = 0;
            message.obj = list;
            handler.sendMessage(message);
        }
    }

    // 根据数据库中的数据，获取自己发布的演出
    public void loadMyUserPlays(ActionRequestCallback handler) {
        // The callback is stored before the thread starts, so processData can find it when the
        // result arrives.
        this.mHandler = handler;

        // The database read runs off the calling thread. Its result returns through processData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AcplayModel> list = ActionDetailDb.getInstance().loadAcPlays();
                processData(list);
            }
        }).start();
    }

    // 根据数据库中的数据，获取所有会话
    public void loadAcModels(ActionRequestCallback callback) {
        // This overwrites any callback still waiting from loadMyUserPlays.
        this.mHandler = callback;

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecruitModel> list = ActionChatDb.getInstance().loadRecruitModels();
                processData(list);
            }
        }).start();
    }

    /**
     * The key is "firstOpen_" plus the activity's fully qualified class name. For example,
     * com.x.MainActivity gives "firstOpen_com.x.MainActivity". The default is true.
     */
    public boolean isFirstOpenActivity(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstOpen_" + activity.getClass().getName(), true);
    }

    public boolean setActivityNotFirstOpen(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstOpen_" + activity.getClass().getName(), false).commit();
    }

    /**
     * The "_1_2" suffix makes this a separate key, so the flag is tracked independently of
     * isFirstOpenActivity.
     */
    public boolean isFirstOpenActivityForCurVers(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstOpen_" + activity.getClass().getName() + "_1_2", true);
    }

    public boolean setActivityNotFirstOpenForCurVers(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstOpen_" + activity.getClass().getName() + "_1_2", false).commit();
    }

    public void saveMatchPrefrenceOfNormal(boolean normal) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("normal_preference",normal).apply();
    }

    /**
     * The normal preference defaults to true, while the professional one below defaults to false.
     */
    public boolean getMatchPrefrenceOfNormal(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("normal_preference",true);
    }

    public void saveMatchPrefrenceOfProfessional(boolean normal) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("professional_preference",normal).apply();
    }

    public boolean getMatchPrefrenceOfProfessional(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("professional_preference",false);
    }

    public void saveMatchPrefrence(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_set",true).apply();
    }

    /**
     * Stays false until saveMatchPrefrence runs.
     */
    public boolean getMatchPrefrence(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_set",false);
    }

    /**
     * Returns the stored local-minus-server offset in milliseconds, or 0 if none was stored.
     */
    public long getDiffTime(){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("diff_time",0);
    }

    /**
     * time is in seconds: it is compared against currentTime/1000 and multiplied by 1000 for
     * storage. Example: local 5,000,000 ms gives 5000 s. With a server time of 3500, the gap is
     * 1500 > 1000, so 5,000,000 − 3,500,000 = 1,500,000 ms is stored. A gap of 1000 s or less
     * stores nothing and leaves the previous offset in place.
     */
    public void saveServerTime(Long  time){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long currentTime = System.currentTimeMillis();
        if (Math.abs((currentTime/1000) -time) > 1000) {//相差超过 1000 秒则存储
            preferences.edit().putLong("diff_time",currentTime-time*1000).apply();
        }
    }

    public void haveCommitResult(boolean b){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("action_have_commit_result", b).apply();
    }

    public boolean isHaveCommitResult(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("action_have_commit_result", false);
    }

    public void saveUserNo(String userno) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userno", userno).apply();
    }

    public String getUserNo() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("userno", "");
    }

    /**
     * Only the exact string "1" stores true; any other value stores false.
     */
    public void saveIsAdmin(String auth) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ia_admin", auth.equals("1")).apply();
    }

    public boolean isAdmin() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ia_admin", false);
    }

    public void saveStoryLikeNewCount(int unreadCount){
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("story_unread_like_count",unreadCount).apply();
    }

    /**
     * Reads the same key that saveStoryLikeNewCount writes.
     */
    public int getStoryLikeOldCount(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("story_unread_like_count",0);
    }

    public void saveConfig(String string){
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("action_config",string).apply();
    }

    /**
     * An empty string or malformed JSON gives a new empty list. The parse error is only printed.
     */
    public List<ActionConfigVo> getConfig(){
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("action_config", "");
        if (StringUtils.isEmpty(string)) {
            return new ArrayList<>();
        }
        try {
            return (new Gson()).fromJson(string, new TypeToken<List<ActionConfigVo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public boolean hasSetZone(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_set_zone",false);
    }

    public void setSetZone(boolean set){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("has_set_zone",set).apply();
    }

    public void saveGiftList(JSONArray object) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gift_list",object.toString()).apply();
    }

    /**
     * Unlike getConfig, a JsonSyntaxException is not caught here and propagates to the caller.
     */
    public List<GiftItemVo> loadGiftList(){
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("gift_list", "");
        if (StringUtils.isEmpty(string)) {
            return new ArrayList<>();
        }
        return (new Gson()).fromJson(string, new TypeToken<List<GiftItemVo>>() {
        }.getType());
    }

    public void saveUserFavor(String useFavor) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_favor",useFavor).apply();
    }

    /**
     * Returns null when nothing is stored. Otherwise the JSON saved by saveUserFavor is parsed
     * into UserFavorVo.
     */
    public UserFavorVo getUserFavor(){
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("user_favor", "");
        if (StringUtils.isEmpty(string)) {
            return null;
        }
        return (new Gson()).fromJson(string,UserFavorVo.class);
    }

    /**
     * With no MineModel in the user database, this falls back to the zone value of
     * ActionConstant.Zone.演绎.
     */
    public int getCurrentDistrict(){
        MineModel model = ActionUserInfoDb.getInstance().getMineModel();
        if (model == null) {
            return ActionConstant.Zone.演绎.zone;
        }else{
           return model.getCurrent_zone();
        }
    }

    public boolean hasShowNewGide(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_show_new_guide",false);
    }

    public void setHasShowNewGide(boolean has){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("has_show_new_guide",has).apply();
    }

    /**
     * A missing user record counts as not VIP.
     */
    public boolean isVip(){
        MineModel model = ActionUserInfoDb.getInstance().getMineModel();
        if (model == null) {
            return false;
        }else{
            return model.isVip();
        }
    }

    /**
     * The whole view model is serialized under "recruit". getRecuit rebuilds it from that string,
     * or returns null when the string is empty.
     */
    public void saveRecruit(RecruitPostViewModel viewModel){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("recruit",new Gson().toJson(viewModel)).apply();
    }

    public RecruitPostViewModel getRecuit(){
        String recuitString = PreferenceManager.getDefaultSharedPreferences(context).getString("recruit", "");
        if (recuitString.isEmpty()) {
            return null;
        }else{
            return new Gson().fromJson(recuitString,new TypeToken<RecruitPostViewModel>(){}.getType());
        }
    }

    /**
     * Keeps a most-recent-first list of at most 30 roles, matched through SelfActChooseRoleVo's
     * equals. A known role is swapped with the head rather than moved, so the old head takes its
     * slot. For example, saving C in [A,B,C] gives [C,B,A].
     */
    public void saveCurrentUseRoleList(SelfActChooseRoleVo roleVo){
        List<SelfActChooseRoleVo> currentUseRoleList = getCurrentUseRoleList();
        if (currentUseRoleList.size() > 0 && currentUseRoleList.contains(roleVo)) {
           int index = currentUseRoleList.indexOf(roleVo);
            Collections.swap(currentUseRoleList,index,0);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("roleList",new Gson().toJson(currentUseRoleList)).apply();
        }else{
            // At exactly 30 entries the last one is dropped before inserting, which keeps the size
            // at 30.
            if (currentUseRoleList.size() == 30) {
                currentUseRoleList.remove(29);
            }
            currentUseRoleList.add(0,roleVo);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("roleList", new Gson().toJson(currentUseRoleList)).apply();
        }
    }

    /**
     * Returns a new empty list when nothing is stored, so saveCurrentUseRoleList can always call
     * size and add.
     */
    public List<SelfActChooseRoleVo> getCurrentUseRoleList(){
        String roleList = PreferenceManager.getDefaultSharedPreferences(context).getString("roleList", "");
        if (roleList.isEmpty()) {
            return new ArrayList<>();
        }else{
            return new Gson().fromJson(roleList,new TypeToken<List<SelfActChooseRoleVo>>(){}.getType());
        }
    }
}
