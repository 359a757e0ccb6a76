// Stand-in for Hyphenate IM (com.hyphenate.chat) EMClient: an IM client that lives in this process (the real SDK
// loads Android native libraries). login checks the IM account: a user name and password must be given, and once an
// account has signed in here its password must match from then on; the signed-in user is remembered until logout.
// login and logout answer as the SDK does, after its round trip to the IM server: later (never before the caller's
// thread is done with the work it is on), one after another on a thread of their own, and call back there.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    private static final String TAG = "EMClient";
    private static final EMClient instance = new EMClient();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(call -> {
        Thread thread = new Thread(call, TAG);
        thread.setDaemon(true);
        return thread;
    });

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
        // Held only in this process's memory. The real SDK remembers the login across app
        // restarts.
        return currentUser != null;
    }

    public void login(String username, String password, EMCallBack callback) {
        later(() -> doLogin(username, password, callback));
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
                // Any new user name is accepted and its password kept. The real SDK rejects a user
                // who is not registered on the IM server.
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

    /**
     * unbindToken is ignored because no push token is bound here.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        later(() -> {
            if (debugMode) {
                Log.d(TAG, "logout " + currentUser);
            }
            currentUser = null;
            if (callback != null) callback.onSuccess();
        });
    }

    private static void later(Runnable call) {
        Looper caller = Looper.myLooper();
        if (caller == null) {
            worker.execute(call);
        } else {
            new Handler(caller).post(() -> worker.execute(call));
        }
    }

    String getCurrentUser() {
        return currentUser;
    }

    EMOptions getOptions() {
        return options;
    }
}
