package com.talrivan.newaction.legacy.interfaces;

/**
 * With variable obj return value
 */
public interface DataRequestHandler extends RequestHandler {
    void onCallBack(Object... obj);
}
