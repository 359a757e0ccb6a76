/*
 * Connects the app to the chat SDK (EMClient) and to the app's own message store. After init,
 * messages from the SDK and app-side ActionMessage events are copied into ActionChatDb and passed
 * to the conversation manager. They are shown as notifications only while no activity is in the
 * foreground. The class also backs up and restores the local chat database: syncToRemote uploads a
 * renamed copy when the server allows it, and downloadChatFromRemote copies a server copy over the
 * live database file. Login and logout drive both the SDK session and the websocket session. One
 * shared instance holds the context, model and controller, so init must run before anything reads
 * them.
 */
package com.talrivan.newaction.legacy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.lazy.library.logging.Logcat;
import com.lidroid.xutils.util.LogUtils;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.im.ActionMessageController;
import com.talrivan.newaction.im.IMUtilsWebsocket;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.manager.PreferenceManager;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.logout.presenter.ConflictLogoutPresenter;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.PathUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton whose fields are set in init and then read by every listener and
 * callback below.
 */
public class ActionHelper {
    private static final String TAG = "ActionHelper";

    /**
     * Set only when the controller's init succeeds. getNotifier, pushActivity, popActivity and the
     * listeners all dereference it.
     */
    private ActionMessageController actionMessageController;

    /**
     * The context given to init. saveChatFile, notification intents, reconnects and conflict
     * logout use it, so it stays null until init succeeds.
     */
    private Context appContext;

    /**
     * Created at the start of init even if the controller init fails. It supplies the notification
     * settings and the deleted-play bookkeeping.
     */
    private ActionModel actionModel = null;

    private static ActionHelper instance;

    /**
     * The method holds the class lock, and the nested block takes the same monitor again, so the
     * first call creates exactly one instance and later calls return it.
     */
    public static synchronized ActionHelper getInstance() {
        if (instance == null) {
            synchronized (ActionHelper.class) {
                if (instance == null) {
                    instance = new ActionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server through checkCanSync whether an upload is allowed. Only a reply with a
     * canSync key set to true triggers uploadChatToRemote. A missing key, a false value or a
     * failed request does nothing. JSON and file errors are printed and reported to the analytics
     * agent.
     */
    public void syncToRemote(Context context){
        /**
         * 获取提供的接口，在查看是否可同步，如果可同步则上传
         */
        ActionApi.checkCanSync(new ActionRequestCallback(){

            @Override
            public void onCallBackOb(JSONObject json) {
                if (json.has("canSync")) {
                    try {
                        if (json.getBoolean("canSync")) {
                            // Goes through getInstance rather than the enclosing this, but both
                            // refer to the same singleton.
                            ActionHelper.getInstance().uploadChatToRemote(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(context,e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(context,e);
                    }
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code) {

            }
        });

    }

    /**
     * Requests the server's copy of the chat database. A reply with a url key starts saveChatFile;
     * otherwise the user is told the data is already current. onSuccess and onFailure only show
     * toasts, with the error code on failure.
     */
    public void downloadChatFromRemote(Context context){
        ActionApi.downloadChatDb(new ActionRequestCallback(){
            @Override
            public void onCallBackOb(JSONObject object) {
                if (object.has("url")) {
                    String chatUrl = null;
                    try {
                        chatUrl = object.getString("url");
                        // If getString throws, the download is skipped entirely and the error is
                        // only printed.
                        saveChatFile(chatUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.makeToast("已是最新，无需同步");
                }
            }

            @Override
            public void onSuccess() {
                ToastUtils.makeToast("请求成功");
            }

            @Override
            public void onFailure(int errorCode) {
                ToastUtils.makeToast("请求失败，错误代码：" + errorCode);
            }
        });
    }

    /**
     * Downloads the remote database to a fixed temp file and, on success, copies it over the app's
     * live action_chat.db. It then tells the server the download arrived. Only the file on disk is
     * replaced, so the toast asks for a restart before the data shows. It reads appContext, so
     * init must have run.
     */
    private void saveChatFile(String url) {
        // The temp name is the same on every call, so each download reuses the same temp path.
        String tempPath = PathUtil.getFolderPathOfTemp() + "temp_test.db";
        String dbPath = appContext.getDatabasePath("action_chat.db").getPath();
        Log.i(TAG, "正在下载 " + url + " 到 " + tempPath);
        ActionDiskCacheSaver.getInstance().downloadFile(url,
                new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            // move downloaded file to target location
                            Log.i(TAG, "下载成功，正在从 " + tempPath + " 保存到 " + dbPath);
                            // Overwrites the live database path. If this copy throws, the server
                            // is not notified and the error is only reported.
                            FileUtils.copyFile(tempPath, dbPath);
                            //tell server that db file has been come back
                            ActionApi.notifyDownloadDbSuccess(new ActionRequestCallback(){

                                @Override
                                public void onSuccess() {
                                    ToastUtils.makeToast("同步成功，重启APP后可以查看");
                                }

                                @Override
                                public void onFailure(int code) {
                                    ToastUtils.makeToast("下载失败，错误代码：" + code);
                                }
                            });
                        } catch (IOException e) {
                            MobclickAgent.reportError(appContext, e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        ToastUtils.makeToast("请求失败，错误代码：" + errorCode);
                    }
                }, tempPath + ".bak", tempPath);
    }

    /**
     * Copies the local chat database to a file named after the logged-in IM user, uploads it, and
     * registers the remote URL with the server. It returns quietly when the database file does not
     * exist or no MineModel is stored. File errors from create or copy are thrown to the caller.
     */
    public void uploadChatToRemote(Context context) throws IOException {
        String path = context.getDatabasePath("action_chat.db").getPath();

        final File file = new File(path);
        if (!file.exists()) {
            Log.w(TAG, "uploadChatToRemote: file " + path + " does not exist");
            return;
        }
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel == null) {
            return;
        }

        // Example: for an IM username of u42, the copy is action_chat_for_u42.db in the same
        // databases folder as action_chat.db.
        File targetFile = new File(file.getParent() + File.separator + "action_chat_for_" + mineModel.getImUsername() + ".db");

        Log.i(TAG, "uploadChatToRemote: 上传文件" + path + "到" + targetFile.getPath());
        // createNewFile returns false when the file already exists. The result is only logged, and
        // the copy goes ahead either way.
        boolean success = targetFile.createNewFile();
        Logcat.d("create file " + success);

        FileUtils.copyFile(file.getPath(), targetFile.getPath());
        //upload local db file to remote
        IFileUpload iFileUpload = new TencentOSSFileUploadImpl();
        iFileUpload.init(context);
        // The upload API takes a media entry. Path and compress path both point at the database
        // copy, so either field names the same file.
        LocalMedia media = new LocalMedia();
        media.setPath(targetFile.getPath());
        media.setCompressPath(targetFile.getPath());
        // Uploads under the remote_db/ prefix. Success and failure arrive asynchronously in the
        // callback below.
        iFileUpload.upload(new PhotoVO(false, media), "remote_db/", new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO photoVO) {
                String url = photoVO.getRemoteUrl();
                //send this url to server
                ActionApi.saveChatFile(url, targetFile.length(), new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code) {

                    }
                });
            }

            @Override
            public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                // Each exception is reported only when it is present, since a failure may carry
                // only a client-side or only a service-side error.
                if (!Objects.isNull(clientException)) {
                    MobclickAgent.reportError(context, clientException);
                }
                if (!Objects.isNull(serviceException)) {
                    MobclickAgent.reportError(context, serviceException);
                }
            }
        });


    }

    /**
     * Must run before the other members are used. actionModel is built first. The context,
     * controller, providers, preferences and listeners are set up only when the controller accepts
     * the SDK options; otherwise they stay unset.
     */
    public void init(Context context) {
        actionModel = new ActionModel(context);
        EMOptions options = initChatOptions();
        if (ActionMessageController.getInstance().init(context, options)) {
            appContext = context;
            //调用sdk debug mode
            EMClient.getInstance().setDebugMode(false);

            actionMessageController = ActionMessageController.getInstance();
            // The providers and listeners read actionMessageController and appContext, so both are
            // assigned before these calls.
            setEaseUIProviders();
            PreferenceManager.init(context);
            setGlobalListeners();
        }
    }

    /**
     * Builds the SDK options: read receipts on, delivery receipts off, and friend invitations not
     * accepted automatically.
     */
    private EMOptions initChatOptions() {
        Log.d(getClass().getName(), "init HuanXin Options");

        EMOptions options = new EMOptions();
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(false);
        // 收到好友申请是否自动同意


        options.setAcceptInvitationAlways(false);

        return options;
    }

    /**
     * Installs two providers. The settings provider answers notify, sound and vibrate from
     * ActionModel and always reports the speaker as off. The notification info provider builds the
     * click intent, the latest text and the small icon for each notified message.
     */
    protected void setEaseUIProviders() {

        // set settings provider
        actionMessageController.setSettingsProvider(new ActionMessageController.EaseSettingsProvider() {

            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                // Both branches return the same setting, so a null message is treated like any
                // other.
                if (message == null) {
                    return actionModel.getSettingMsgNotification();
                }
                return actionModel.getSettingMsgNotification();
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return actionModel.getSettingMsgSound();
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return actionModel.getSettingMsgVibrate();
            }

            @Override
            public boolean isSpeakerOpened() {
                return false;
            }
        });

        // set notification click event
        actionMessageController.getNotifier().setNotificationInfoProvider(new ActionNotifier.EaseNotificationInfoProvider() {

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // set notification click event
                Intent intent = null;
                // Messages flagged geTui open ChatActivity when they carry a nonzero userplayid,
                // and MainActivity otherwise. All other messages open ChatActivity.
                if (message.getBooleanAttribute("geTui", false)) {
                    if (message.getIntAttribute("userplayid", 0) != 0) {
                        intent = new Intent(ActionHelper.this.appContext, ChatActivity.class);
                        intent.putExtra("playId", message.getIntAttribute("userplayid", 0));
                    } else {
                        intent = new Intent(ActionHelper.this.appContext, MainActivity.class);
                    }
                } else {
                    intent = new Intent(ActionHelper.this.appContext, ChatActivity.class);
                }

                // Example: a single-chat message with playId 0 and userplayid 7 gets toId set to
                // the sender, playId 7, and the single chat type. When playId is nonzero it takes
                // priority over userplayid.
                EMMessage.ChatType chatType = message.getChatType();
                if (chatType == EMMessage.ChatType.Chat) { // single chat message
                    intent.putExtra("toId", message.getFrom());
                    if (message.getIntAttribute("playId", 0) != 0) {
                        intent.putExtra("playId", message.getIntAttribute("playId", 0));
                    } else if (message.getIntAttribute("userplayid", 0) != 0) {
                        intent.putExtra("playId", message.getIntAttribute("userplayid", 0));
                    }

                    intent.putExtra("chatType", ActionConstant.ChatType.CHAT_TYPE_SINGLE.type);
                } else { // group chat message
                    // message.getTo() is the group id
                    intent.putExtra("userId", message.getTo());
                    // Group chats and rooms both put the target id under userId. Any chat type
                    // that is neither single nor group is marked as a room.
                    if (chatType == EMMessage.ChatType.GroupChat) {
                        intent.putExtra("chatType", ActionConstant.ChatType.CHAT_TYPE_GROUP.type);
                    } else {
                        intent.putExtra("chatType", ActionConstant.ChatType.CHAT_TYPE_ROOM.type);
                    }

                }
                return intent;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                return null;
            }

            // geTui messages are read as a text body and show its text. Command messages show
            // system_message_content, or an empty string if it is absent. Any other message shows
            // the sender's nickname attribute followed by a fixed phrase.
            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                if (message.getBooleanAttribute("geTui", false)) {
                    return ((EMTextMessageBody) message.getBody()).getMessage();

                } else if (message.getType() == EMMessage.Type.CMD) {
                    return message.getStringAttribute("system_message_content", "");

                } else {
                    return message.getStringAttribute("nickname", "") + " 发来一条消息";
                }
            }

            @Override
            public String getTitle(EMMessage message) {
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return R.drawable.notify_icon;
            }
        });

    }

    /**
     * Needs a successful init, because actionMessageController is only set there.
     */
    public ActionNotifier getNotifier() {
        return actionMessageController.getNotifier();
    }

    public ActionModel getModel() {
        return actionModel;
    }

    /**
     * Assigned and registered with the SDK in setGlobalListeners.
     */
    private EMConnectionListener connectionListener;
    //全局listener
    protected void setGlobalListeners(){

        // On disconnect, account removal is only logged and login on another device triggers the
        // conflict logout. Any other error logs in again with the cached credentials, but only
        // while MainActivity.mainActivity is non-null; otherwise no reconnect is tried.
        connectionListener = new EMConnectionListener() {
            @Override
            public void onDisconnected(int error) {
                if (error == EMError.USER_REMOVED) {
                    // 显示帐号已经被移除
                    LogUtils.e("账号被移除");
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    onConnectionConflict();
                } else {
                    // 其他原因断开，尝试重新登录
                    Log.e("wj call", "wj call reconnect");
                    if (MainActivity.mainActivity != null) {
                        loginIM(appContext);
                    }
                }
            }

            @Override
            public void onConnected() {

            }
        };

        //register connection listener
        EMClient.getInstance().addConnectionListener(connectionListener);


        // The message listener is registered after the connection listener, once per successful
        // init.
        registerEventListener();


    }

    /**
     * Turns an app-side system message into a SYSTEM_MESSAGE command EMMessage. It carries the
     * play id as both a string play_id and a numeric playId, plus the text and time. The message
     * is stored through the same receivedMessageCMD path the SDK's command messages use; nothing
     * here sends it. A notification fires only for received messages while no activity is in the
     * foreground.
     */
    public void onReceiveSystemMessage(ActionMessage message) {
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        emMessage.setTo(message.getToId());
        emMessage.setAttribute("play_id", String.valueOf(message.getPlayId()));
        emMessage.setAttribute("playId", message.getPlayId());
        emMessage.setAttribute("system_message_content", message.getMsgbody());
        emMessage.setAttribute("msg_time", message.getMsgTime());
        emMessage.addBody(new EMCmdMessageBody("SYSTEM_MESSAGE"));
        ActionChatDb.getInstance().receivedMessageCMD(Collections.singletonList(emMessage));
        if (!actionMessageController.hasForegroundActivities() && message.getDirect() == ActionMessage.Direct.RECEIVE) {
            getNotifier().onNewMsg(emMessage);
        }
    }

    /**
     * The same conversion for a retraction: a RETRACT_MESSAGE command carrying the play id and the
     * id of the message to retract. It is stored via receivedMessageCMD and raises no
     * notification.
     */
    public void onReceiveRetractMessage(ActionMessage message) {
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        emMessage.setTo(message.getToId());
        emMessage.setAttribute("play_id", String.valueOf(message.getPlayId()));
        emMessage.setAttribute("retract_message_id", message.getRetractMessageId());
        emMessage.addBody(new EMCmdMessageBody("RETRACT_MESSAGE"));
        ActionChatDb.getInstance().receivedMessageCMD(Collections.singletonList(emMessage));
    }

    /**
     * Stores an app-side message and notifies for received ones while in the background. It then
     * updates the conversation list and restores the play if it had been deleted. Example: a
     * message for play 12 that the model marks as deleted calls recoverPlay(12) and flags the play
     * list for refresh. Play ids of 0 or below skip this step.
     */
    public void onNewMessageReceiveSuccess(ActionMessage message) {
        AMessage amessage = AMMessageUtils.toAMessage(message);
        ActionChatDb.getInstance().insertAMessage(amessage);
        if (!actionMessageController.hasForegroundActivities() && message.getDirect() == ActionMessage.Direct.RECEIVE) {
            getNotifier().onNewMsg(message);
        }
        ActionConversationManager.getInstance().addNewMessage(message);
        ActionConversationManager.getInstance().sort(message);
        int playId = message.getPlayId();
        if (playId > 0 && getModel().isDeletePlay(playId)) {
            getModel().recoverPlay(playId);
            getModel().setRefreshPlayList(true);
        }
    }

    /**
     * set global listener
     */
    protected void registerEventListener() {
        // onMessageReceived copies recently loaded received messages into ActionChatDb, notifies
        // while in the background and updates conversations. onCmdMessageReceived stores command
        // batches and restores deleted plays. The remaining callbacks have empty bodies.
        messageListener = new EMMessageListener() {
            private final BroadcastReceiver broadCastReceiver = null;

            @Override
            public void onMessageReceived(List<EMMessage> messages) {

                for (EMMessage message : messages) {
                    LogUtils.e("ActionHelper收到新消息: id:" + message.getMsgId() + " ," + message);
                    EMConversation conversation= EMClient.getInstance().chatManager().getConversation(message.getFrom());
                    List<EMMessage> items = conversation != null ? conversation.getAllMessages() : null;
                    // The backfill runs only when the sender's conversation exists and holds more
                    // than one loaded message. With zero or one, the message goes straight to
                    // notification and conversation handling.
                    if(items!=null&&items.size()>1) {
                        // Uses the last loaded message as the anchor and loads up to 60 messages
                        // before it from the SDK's local database.
                        EMMessage upItem = items.get(items.size() - 1);
                        List<EMMessage> huanani=conversation.loadMoreMsgFromDB(upItem.getMsgId(),60);


                        // Each loaded message other than the incoming one is copied into
                        // ActionChatDb, but only if it was received; sent messages are skipped.
                        for (EMMessage messagehuanan : huanani) {
                            if (!messagehuanan.getMsgId().equals(message.getMsgId())) {
                                if (messagehuanan.direct() == EMMessage.Direct.RECEIVE) {
                                    AMessage aMessage = AMMessageUtils.toAMessage(AMMessageUtils.toActionMessage(messagehuanan));
                                    ActionChatDb.getInstance().insertAMessage(aMessage);
                                }

                            }

                        }

                        // The page loaded from the anchor does not include the anchor itself, so
                        // it is copied separately under the same rules.
                        if(!upItem.getMsgId().equals(message.getMsgId())) {
                            if (upItem.direct() == EMMessage.Direct.RECEIVE) {
                                AMessage aupItem = AMMessageUtils.toAMessage(AMMessageUtils.toActionMessage(upItem));
                                ActionChatDb.getInstance().insertAMessage(aupItem);
                            }
                        }
                    }


                    // Unlike onNewMessageReceiveSuccess, there is no direction check here: every
                    // incoming SDK message raises a notification while no activity is in the
                    // foreground.
                    if (!actionMessageController.hasForegroundActivities()) {
                        getNotifier().onNewMsg(message);
                    }

                    ActionConversationManager.getInstance().addNewMessage(message);
                    ActionConversationManager.getInstance().sort(message);
                    // The playId attribute defaults to 0 when missing, so messages without it skip
                    // the deleted-play recovery.
                    int playId = message.getIntAttribute("playId", 0);
                    if (playId > 0 && getModel().isDeletePlay(playId)) {
                        getModel().recoverPlay(playId);
                        getModel().setRefreshPlayList(true);
                    }

                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                // The whole batch is stored first, and then each message is checked for a deleted
                // play to restore.
                ActionChatDb.getInstance().receivedMessageCMD(messages);
                for (EMMessage message : messages) {
                    int playId = message.getIntAttribute("playId", 0);
                    if (playId > 0 && getModel().isDeletePlay(playId)) {
                        getModel().recoverPlay(playId);
                        getModel().setRefreshPlayList(true);
                    }
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {

            }
        };

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }


    /**
     * Reports whether the SDK has a stored earlier login, not whether the connection is currently
     * up.
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * login
     *
     * @param username
     * @param password
     * @param callback
     */
    public void login(String username, String password, final EMCallBack callback) {
        // Delegates to the four-argument form with a null context.
        login(null, username, password, callback);
    }

    /**
     * An empty username or password shows a toast and returns without calling the callback.
     * Otherwise it starts the SDK login and, on success, loads local groups and conversations
     * before calling the optional callback. Errors and progress are passed through unchanged.
     */
    public void login(Context context, String username, String password, final EMCallBack callback) {
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            ToastUtils.makeToast(R.string.im_login_failed);
            return;
        }

        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtils.d("login: onSuccess");
                // ** manually load all local groups and conversations
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.d("login: onError: " + code);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtils.d("login: onProgress");
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });

        // Started right after the SDK login is requested, without waiting for its result.
        IMUtilsWebsocket.login(username);
    }

    /**
     * logout
     *
     * @param unbindDeviceToken whether you need unbind your device token
     * @param callback          callback
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // The websocket session is closed before the SDK logout starts. reset then runs on both
        // success and error, before the optional callback.
        Log.d(getClass().getName(), "logout: " + unbindDeviceToken);

        IMUtilsWebsocket.logout();

        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "logout: onSuccess");
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }

            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "logout: onError");
                reset();
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Has an empty body, so logout clears no helper state.
     */
    synchronized void reset() {

    }

    /**
     * Passes activity tracking to the controller, whose foreground check decides whether the
     * listeners above raise notifications. Needs init.
     */
    public void pushActivity(Activity activity) {
        actionMessageController.pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        actionMessageController.popActivity(activity);
    }

    public interface DataSyncListener {
        /**
         * sync complete
         * @param success  true：data sync successful，false: failed to sync data
         */
        void onSyncComplete(boolean success);
    }



    /**
     * Assigned and registered with the SDK chat manager in registerEventListener.
     */
    protected EMMessageListener messageListener = null;

    /**
     * Handles a disconnect caused by login on another device by running ConflictLogoutPresenter
     * with appContext.
     */
    protected void onConnectionConflict() {
        new ConflictLogoutPresenter(appContext).logout();
    }

    /**
     * Logs in again with the IM credentials held in ActionCache and no callback. Empty credentials
     * end in the failure toast from login.
     */
    public void loginIM(Context context) {
        String userid = ActionCache.getInstance().getIMUserName();
        String passWord = ActionCache.getInstance().getIMPassWord();
        login(context, userid, passWord, null);

    }

}
