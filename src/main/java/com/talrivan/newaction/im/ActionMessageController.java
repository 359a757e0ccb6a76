/*
 * Process-wide singleton that starts the chat SDK and holds state other chat code reads: the
 * notifier, the notification settings provider and a list of foreground activities. init must run
 * first, and it only does its work in the process whose name equals the package name; any other
 * process gets false and no SDK setup. Activities register through pushActivity and popActivity,
 * and getTopActivity returns the most recently pushed one that is still present.
 */
package com.talrivan.newaction.im;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.talrivan.newaction.legacy.ActionNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天初始化与全局状态：设置项、通知、前台页面栈
 */
public final class ActionMessageController {
    private static final String TAG = ActionMessageController.class.getSimpleName();

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still produce
     * a single instance.
     */
    private static ActionMessageController instance = null;

    /**
     * Null until init or setSettingsProvider runs. init fills it only when it is still empty, so a
     * provider set beforehand is kept.
     */
    private EaseSettingsProvider settingsProvider;

    private Context appContext = null;

    private ActionNotifier notifier = null;

    //前台页面，最后一个在最上面
    private final List<Activity> activityList = new ArrayList<Activity>();

    private ActionMessageController() {
    }

    public synchronized static ActionMessageController getInstance() {
        if (instance == null) {
            instance = new ActionMessageController();
        }
        return instance;
    }

    /**
     * 只在主进程初始化（每次应用启动时调用）
     * @return 是否已初始化
     */
    public synchronized boolean init(Context context, EMOptions options) {
        // The context is stored before the process check because getAppName needs it to reach the
        // activity service.
        appContext = context;

        String processAppName = getAppName(android.os.Process.myPid());
        // A null name, which means this pid was not found among running processes, counts as "not
        // the main process", so init returns false.
        if (processAppName == null || !processAppName.equalsIgnoreCase(appContext.getPackageName())) {
            return false;
        }
        EMClient.getInstance().init(context, options);

        // Each successful init clears previously recorded activities and replaces any earlier
        // notifier with a new one.
        activityList.clear();
        notifier = new ActionNotifier();
        notifier.init(context);

        if (settingsProvider == null) {
            settingsProvider = new DefaultSettingsProvider();
        }
        return true;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public ActionNotifier getNotifier() {
        return notifier;
    }

    public synchronized boolean hasForegroundActivities() {
        return activityList.size() != 0;
    }

    public synchronized void pushActivity(Activity activity) {
        // Duplicate pushes are ignored so an activity appears only once, which lets a single
        // remove in popActivity drop it completely.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        if (activityList.isEmpty()) {
            return null;
        }
        // The last element is the newest push: after pushing A then B this returns B, and after
        // popping B it returns A.
        return activityList.get(activityList.size() - 1);
    }

    private String getAppName(int pID) {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case is passed on as null, like a pid with
        // no match.
        if (list == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pID) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 新消息的提醒设置
     */
    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    /**
     * 默认全部开启
     */
    protected static class DefaultSettingsProvider implements EaseSettingsProvider {

        @Override
        public boolean isMsgNotifyAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgSoundAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgVibrateAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isSpeakerOpened() {
            return true;
        }
    }
}
