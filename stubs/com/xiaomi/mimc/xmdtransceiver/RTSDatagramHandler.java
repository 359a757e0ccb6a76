// Stand-in for Xiaomi MIMC (com.xiaomi.mimc.xmdtransceiver.RTSDatagramHandler): datagrams XMDTransceiver passes on.
package com.xiaomi.mimc.xmdtransceiver;

public interface RTSDatagramHandler {
    void handleRecvDatagram(String ip, int port, byte[] data, int recvId);
}
