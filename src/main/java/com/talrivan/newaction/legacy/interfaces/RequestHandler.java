package com.talrivan.newaction.legacy.interfaces;

/**
 * This interface is used for request callback
 * ex:
 * OnStart -> OnSuccess/OnFail
 */
public interface RequestHandler {
    /**
     * This method was called when the request starts
     */
    void onStart();

    /**
     * This method was called when the request was successful
     */
    void onSuccess();

    /**
     * This method was called when an error occurred during the request
     *
     * @param code error code
     */
    void onFailure(int code);
}
