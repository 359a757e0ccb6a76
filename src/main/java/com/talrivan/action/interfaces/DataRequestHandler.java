/*
 * Request callback that also receives the requested data as varargs.
 */
package com.talrivan.action.interfaces;

public interface DataRequestHandler extends RequestHandler {
    void onCallBack(Object... object);
}
