/*
 * Callback contract that reports an upload's outcome: a URL string on success, or an integer code
 * on failure.
 */
package com.talrivan.message.utils;

public interface FileUploadCallBack {

    void onSuccess(final String imageUrl);

    void onFailure(final int code);
}
