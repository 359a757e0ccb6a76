// Stand-in for Xiaomi MIMC (com.xiaomi.mimc.xmdtransceiver.RTSStreamHandler): stream events XMDTransceiver passes on.
package com.xiaomi.mimc.xmdtransceiver;

public interface RTSStreamHandler {
    void handleNewStream(long connId, short streamId);

    void handleCloseStream(long connId, short streamId);

    void handleRecvStreamData(long connId, short streamId, int priority, byte[] data);

    void handleSendStreamDataSucc(long connId, short streamId, int priority, Object userCtx);

    void handleSendStreamDataFail(long connId, short streamId, int priority, Object userCtx);
}
