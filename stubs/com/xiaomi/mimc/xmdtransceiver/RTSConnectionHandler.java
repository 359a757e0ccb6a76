// Stand-in for Xiaomi MIMC (com.xiaomi.mimc.xmdtransceiver.RTSConnectionHandler): connection events XMDTransceiver
// passes on.
package com.xiaomi.mimc.xmdtransceiver;

public interface RTSConnectionHandler {
    void handleCreateConnSucc(long connId, Object userCtx);

    void handleCreateConnFail(long connId, Object userCtx);

    void handleNewConn(long connId, byte[] userData);

    void handleCloseConn(long connId, int reason);

    void handleConnIpChange(long connId, String ip, int port);
}
