/*
 * Holds one process-wide set of three single-thread executors, so each kind of message work
 * (counting, fetching the last message, syncing to the db) runs in order on its own thread, apart
 * from the other two.
 */
package com.talrivan.message.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActionThreadManager {
    private static ActionThreadManager instance;

    public static ActionThreadManager getInstance() {
        if (instance == null) {
            synchronized (ActionThreadManager.class) {
                if (instance == null) {
                    instance = new ActionThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call creates three new executors, and since the constructor is public, other managers
     * can exist besides the shared one.
     */
    public ActionThreadManager() {
        msgCountThreadPool = Executors.newSingleThreadExecutor();
        lastMessageThreadPool = Executors.newSingleThreadExecutor();
        syncMessageThreadPool = Executors.newSingleThreadExecutor();
    }

    public ExecutorService msgCountThreadPool;//获取消息总条数的线程池
    public ExecutorService lastMessageThreadPool;//获取最后一条消息的线程池
    public ExecutorService syncMessageThreadPool;//同步消息到db的线程池
}
