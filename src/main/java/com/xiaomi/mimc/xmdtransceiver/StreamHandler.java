/*
 * Callback contract for stream events on a connection, keyed by connection and stream id: a stream
 * opening or closing, data arriving, and whether a send succeeded or failed.
 */
package com.xiaomi.mimc.xmdtransceiver;

public interface StreamHandler {
    void handleNewStream(long connId, short streamId);
    void handleCloseStream(long connId, short streamId);
    void handleRecvStreamData(long connId, short streamId, int priority, byte[] byteArr);
    void handleSendStreamDataSucc(long connId, short streamId, int priority, Object context);
    void handleSendStreamDataFail(long connId, short streamId, int priority, Object context);
}
