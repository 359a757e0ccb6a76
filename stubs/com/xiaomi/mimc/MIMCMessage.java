// Stand-in for Xiaomi MIMC (com.xiaomi.mimc.MIMCMessage): one message received over MIMC — packet id, sender,
// receiver and payload bytes.
package com.xiaomi.mimc;

public class MIMCMessage {
    private final String packetId;
    private final String fromAccount;
    private final String toAccount;
    private final byte[] payload;

    public MIMCMessage(String packetId, String fromAccount, String toAccount, byte[] payload) {
        this.packetId = packetId;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.payload = payload;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    public byte[] getPayload() {
        return payload;
    }
}
