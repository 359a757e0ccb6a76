/*
 * Callback contract that reports a single integer status.
 */
package com.talrivan.action.interfaces;

public interface CallBackHandler {
    void onCallBack(int status);
}
