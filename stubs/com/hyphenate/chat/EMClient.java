// Stand-in for Hyphenate IM (com.hyphenate.chat) EMClient: an IM client that lives in this process (the real SDK
// loads Android native libraries). login checks the IM account: a user name and password must be given, and once an
// account has signed in here its password must match from then on; the signed-in user is remembered until logout.
// login and logout run later, on a thread of their own, and call back there, as the SDK does.
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final String TAG = "EMClient";
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    /** 在本进程登录过的 IM 账号：用户名 -> 密码 */
    private final Map<String, String> accounts = new HashMap<>();
    private EMOptions options = new EMOptions();
    private volatile String currentUser;
    private boolean debugMode;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void login(String username, String password, EMCallBack callback) {
        new Thread(() -> doLogin(username, password, callback)).start();
    }

    private void doLogin(String username, String password, EMCallBack callback) {
        int error = 0;
        String message = null;
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                error = EMError.INVALID_USER_NAME;
                message = "user name is empty";
            } else if (password == null || password.isEmpty()) {
                error = EMError.INVALID_PASSWORD;
                message = "password is empty";
            } else if (currentUser != null && !currentUser.equals(username)) {
                error = EMError.USER_ALREADY_LOGIN;
                message = currentUser + " is already logged in";
            } else if (accounts.containsKey(username) && !accounts.get(username).equals(password)) {
                error = EMError.USER_AUTHENTICATION_FAILED;
                message = "wrong password for " + username;
            } else {
                accounts.put(username, password);
                currentUser = username;
            }
        }
        if (debugMode) {
            Log.d(TAG, "login " + username + (error == 0 ? ": ok" : ": " + error + " " + message));
        }
        if (error != 0) {
            if (callback != null) callback.onError(error, message);
            return;
        }
        if (callback != null) callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        new Thread(() -> {
            if (debugMode) {
                Log.d(TAG, "logout " + currentUser);
            }
            currentUser = null;
            if (callback != null) callback.onSuccess();
        }).start();
    }

    String getCurrentUser() {
        return currentUser;
    }

    EMOptions getOptions() {
        return options;
    }
}
