// Stand-in for Xiaomi MIMC (com.xiaomi.mimc.data.LocalInfo): the local address XMDTransceiver.getLocalInfo() returns.
package com.xiaomi.mimc.data;

public class LocalInfo {
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
