/*
 * Raises status bar notifications, sounds and vibration for incoming messages from two sources:
 * chat SDK messages and long connection messages. init must run first. It sets the context and the
 * notification, audio and vibrator services, and on Android O and later it registers the channel.
 * Both onNewMsg overloads check the shared settings provider, add to the shared counter and sender
 * set, and build text and a launch intent. Each then calls sendNotification and
 * viberateAndPlayTone. All notifications share one id, so each new one replaces the previous one.
 */
package com.talrivan.newaction.legacy;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.talrivan.newaction.R;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.im.ActionMessageController;
import com.talrivan.newaction.legacy.message.db.ActionMessage;

import java.util.HashSet;

/**
 * 新消息提醒：状态栏通知、声音和震动
 */
public class ActionNotifier {
    private static final String TAG = "ActionNotifier";

    private static final String CHANNEL_ID = "action_message";

    /**
     * The leading zero makes this an octal literal. It is both the notification id and the
     * PendingIntent request code, and nothing in this class changes it.
     */
    protected static int notifyID = 0525; // start notification id

    protected NotificationManager notificationManager = null;

    /**
     * Holds the senders counted so far. This set and notificationNum only grow here, and they feed
     * the summary of contacts and messages.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();
    protected int notificationNum = 0;

    protected Context appContext;
    protected String packageName;
    /**
     * Time of the last sound or vibration, used to allow them at most once per second.
     */
    protected long lastNotifiyTime;
    protected Ringtone ringtone = null;
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    /**
     * Optional customisation; when it is null, the SDK path uses the defaults built in onNewMsg.
     */
    protected EaseNotificationInfoProvider notificationInfoProvider;

    public ActionNotifier init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getApplicationInfo().packageName;
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Channels exist only from API 26; on earlier versions this step is skipped and
        // NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        return this;
    }

    /**
     * 收到环信消息的提醒
     */
    public synchronized void onNewMsg(EMMessage message) {
        ActionMessageController.EaseSettingsProvider settingsProvider = ActionMessageController.getInstance().getSettingsProvider();
        // A refusal returns before the counters change, so blocked messages are not counted.
        if (!settingsProvider.isMsgNotifyAllowed(message)) {
            return;
        }
        notificationNum++;
        fromUsers.add(message.getFrom());

        String contentTitle = getAppName();
        String notifyText = message.getFrom() + " ";
        // Example: three messages from two senders give fromUsers size 2 and notificationNum 3 in
        // this summary.
        String summaryBody = fromUsers.size() + "个联系人发来" + notificationNum + "条消息";
        Intent msgIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
        int smallIcon = R.drawable.notify_icon;
        // Each provider value replaces the default only when it is non-null, or non-zero for the
        // icon. The launch intent is the exception: it is taken from the provider exactly as
        // returned.
        if (notificationInfoProvider != null) {
            String customNotifyText = notificationInfoProvider.getDisplayedText(message);
            String customContentTitle = notificationInfoProvider.getTitle(message);
            if (customNotifyText != null) {
                notifyText = customNotifyText;
            }
            if (customContentTitle != null) {
                contentTitle = customContentTitle;
            }
            msgIntent = notificationInfoProvider.getLaunchIntent(message);
            String customSummaryBody = notificationInfoProvider.getLatestText(message, fromUsers.size(), notificationNum);
            if (customSummaryBody != null) {
                summaryBody = customSummaryBody;
            }
            if (notificationInfoProvider.getSmallIcon(message) != 0) {
                smallIcon = notificationInfoProvider.getSmallIcon(message);
            }
        }
        sendNotification(contentTitle, notifyText, summaryBody, smallIcon, msgIntent);
        viberateAndPlayTone(message);
    }

    /**
     * 收到长连接消息的提醒，点击进入对应的对戏聊天
     */
    public synchronized void onNewMsg(ActionMessage message) {
        ActionMessageController.EaseSettingsProvider settingsProvider = ActionMessageController.getInstance().getSettingsProvider();
        // There is no chat SDK message here, so the settings provider is asked with null.
        if (!settingsProvider.isMsgNotifyAllowed(null)) {
            return;
        }
        notificationNum++;
        fromUsers.add(message.getFromId());

        String summaryBody;
        // System messages show their own body; other messages show the sender's nickname with a
        // fixed suffix.
        if (message.getType() == ActionMessage.Type.SYSTEM) {
            summaryBody = message.getMsgbody();
        } else {
            summaryBody = message.getNickName() + " 发来一条消息";
        }
        // Tapping opens the chat for this play, with the sender as the single-chat partner.
        Intent msgIntent = new Intent(appContext, ChatActivity.class);
        msgIntent.putExtra("toId", message.getFromId());
        msgIntent.putExtra("playId", message.getPlayId());
        msgIntent.putExtra("chatType", ActionConstant.ChatType.CHAT_TYPE_SINGLE.type);

        sendNotification(getAppName(), summaryBody, summaryBody, R.drawable.notify_icon, msgIntent);
        // Passing null asks the settings provider for its general sound and vibration choice.
        viberateAndPlayTone(null);
    }

    protected void sendNotification(String contentTitle, String notifyText, String summaryBody, int smallIcon, Intent msgIntent) {
        try {
            // The intent is started from a notification, outside any activity task, so it needs
            // NEW_TASK.
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code is always notifyID, so FLAG_UPDATE_CURRENT puts this message's
            // extras into the existing pending intent. The notification then opens the latest
            // chat.
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID, msgIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                    .setSmallIcon(smallIcon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setTicker(notifyText)
                    .setContentText(summaryBody)
                    .setContentIntent(pendingIntent);
            // Reusing the same id replaces any notification already shown, so at most one from
            // this class is visible at a time.
            notificationManager.notify(notifyID, mBuilder.build());
        } catch (Exception e) {
            // Any failure is printed and dropped, and the caller still goes on to sound and
            // vibration.
            e.printStackTrace();
        }
    }

    private String getAppName() {
        PackageManager packageManager = appContext.getPackageManager();
        return String.valueOf(packageManager.getApplicationLabel(appContext.getApplicationInfo()));
    }

    /**
     * 声音和震动提示，一秒内只提示一次
     */
    public void viberateAndPlayTone(EMMessage message) {
        // Example: two messages 400 ms apart produce one alert, because the second call returns
        // here.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            return;
        }
        try {
            // The time is stamped before the silent check, so calls made in silent mode also start
            // the one-second window.
            lastNotifiyTime = System.currentTimeMillis();

            // 静音模式不提示
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                Log.e(TAG, "in slient mode now");
                return;
            }
            ActionMessageController.EaseSettingsProvider settingsProvider = ActionMessageController.getInstance().getSettingsProvider();
            if (settingsProvider.isMsgVibrateAllowed(message)) {
                // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms;
                // repeat index -1 plays it once.
                long[] pattern = new long[]{0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
            }

            if (settingsProvider.isMsgSoundAllowed(message)) {
                // The ringtone is looked up once and cached. When the lookup fails nothing is
                // cached, so the next call tries again.
                if (ringtone == null) {
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
                    if (ringtone == null) {
                        Log.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
                        return;
                    }
                }
                // A tone that is still playing is not restarted.
                if (!ringtone.isPlaying()) {
                    ringtone.play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /**
     * 通知栏内容的定制
     */
    public interface EaseNotificationInfoProvider {
        /**
         * 通知栏滚动显示的文字，null 用默认
         */
        String getDisplayedText(EMMessage message);

        /**
         * 通知栏的内容，null 用默认
         */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        /**
         * 通知栏的标题，null 用应用名
         */
        String getTitle(EMMessage message);

        /**
         * 小图标，0 用默认
         */
        int getSmallIcon(EMMessage message);

        /**
         * 点击通知打开的页面
         */
        Intent getLaunchIntent(EMMessage message);
    }
}
