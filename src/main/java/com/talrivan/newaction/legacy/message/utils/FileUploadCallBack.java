/*
 * Callback contract for an upload's outcome: a URL string on success, an integer error code on
 * failure.
 */
package com.talrivan.newaction.legacy.message.utils;

public interface FileUploadCallBack {

    public void onSuccess(String url);
    public void onFailure(int errorCode);
}
