package com.talrivan.newaction.legacy.interfaces;

/**
 * Used as call back(static type) between two classes.
 */
public interface CallBackHandler {
    void onCallBack(int type);
}
