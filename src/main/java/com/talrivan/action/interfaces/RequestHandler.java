/*
 * Lifecycle callbacks for a request: start, failure code, success.
 */
package com.talrivan.action.interfaces;

public interface RequestHandler {
    void onStart();

    void onFailure(int resultCode);

    void onSuccess();
}
