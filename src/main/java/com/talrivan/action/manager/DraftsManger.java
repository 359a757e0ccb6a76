/*
 * Holds one draft string per play id in memory, in a SparseArray owned by a lazily created
 * singleton, so it lasts only as long as the process.
 */
package com.talrivan.action.manager;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 需要在各界面间跳转时 【拿】 同一份 数据
 */
public class DraftsManger {

    public static DraftsManger instance;
    private SparseArray<String> message = new SparseArray<>();

    public static DraftsManger getInstance() {
        if (instance == null) {
            synchronized (DraftsManger.class) {
                if (instance == null) {
                    instance = new DraftsManger();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty string when no draft exists. With isRemove true, the draft is returned and
     * removed, so a second call gets an empty string.
     */
    public String getTxt(int playId, boolean isRemove) {
        String txt;
        // The map is null after clearAll when a caller still holds the old instance, so it is
        // recreated on demand.
        if (message == null) {
            message = new SparseArray<>();
        }
        txt = message.get(playId);
        if (txt == null) {
            return "";
        }
        if (isRemove) {
            clearTxt(playId);
        }
        return txt;
    }

    public String getTxt(int playId) {
        return getTxt(playId,false);
    }

    public void setTxt(int playId, String txt) {
        if (message == null) {
            message = new SparseArray<>();
        }
        message.put(playId, txt);
    }

    /**
     * Drops both the map and the singleton; the next getInstance builds a fresh, empty manager.
     */
    public void clearAll() {
        message = null;
        instance=null;
    }

    public void clearTxt(int playId) {
        if (message != null) {
            message.remove(playId);
        }

    }

    /**
     * Empty or null text removes the draft instead of storing it, so getTxt then returns an empty
     * string.
     */
    public void saveTxt(int playId, String txt) {
        if (!TextUtils.isEmpty(txt)) {
            setTxt(playId, txt);
        } else {
            clearTxt(playId);
        }
    }

}
