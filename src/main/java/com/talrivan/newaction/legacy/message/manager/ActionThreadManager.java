/*
 * Supplies one process-wide holder, created lazily, of three separate single-thread executors.
 */
package com.talrivan.newaction.legacy.message.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */
public class ActionThreadManager {

    private static ActionThreadManager instance;

    /**
     * Each pool runs its tasks one at a time in submission order, independently of the other two.
     */
    public ExecutorService msgCountThreadPool = Executors.newSingleThreadExecutor();
    public ExecutorService lastMessageThreadPool = Executors.newSingleThreadExecutor();
    public ExecutorService syncMessageThreadPool = Executors.newSingleThreadExecutor();
    public static ActionThreadManager getInstance (){
        if (instance == null){
            synchronized (ActionThreadManager.class){
                if (instance == null){
                    instance = new ActionThreadManager();
                }
            }
        }
        return instance;
    }

}
