/*
 * Java front end to the native "rts" library, which a static initializer loads once per class
 * load. Construction creates the native transceiver, start runs it and shutdown releases it. The
 * create, close, send and buffer methods pass their arguments straight to native calls. The public
 * handle methods pass events one-to-one to whichever connection, stream or datagram handler was
 * registered. getLocalInfo is the only method with Java-side logic: it replaces an unusable native
 * IP with one found by scanning network interfaces.
 */
package com.xiaomi.mimc.xmdtransceiver;

import com.xiaomi.mimc.data.LocalInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class XMDTransceiver {
    private static final String TAG = "XMDTransceiver";
    private static final native void nativeInit();
    static {
        try {
            // Any Throwable from loading or nativeInit is only printed, so the class still loads,
            // and later native calls then throw UnsatisfiedLinkError.
            System.loadLibrary("rts");
            nativeInit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * These stay null until registered, and the handle methods dereference them without a check,
     * so an event arriving before registration throws NullPointerException.
     */
    private RTSConnectionHandler rtsConnectionHandler;
    private RTSStreamHandler rtsStreamHandler;
    private RTSDatagramHandler rtsDatagramHandler;
    /**
     * Registering again replaces the previous handler; only one handler of each kind is kept.
     */
    public void registerConnectionHandler(RTSConnectionHandler handler) {
        this.rtsConnectionHandler = handler;
    }
    public void registerStreamHandler(RTSStreamHandler handler) {
        this.rtsStreamHandler = handler;
    }
    public void registerDatagramHandler(RTSDatagramHandler handler) { this.rtsDatagramHandler = handler; }


    /**
     * Each handle method forwards its arguments unchanged to the matching handler method,
     * including the caller's context object.
     */
    public void handleCreateConnSucc(long connId, Object user_ctx) {
        rtsConnectionHandler.handleCreateConnSucc(connId, user_ctx);
    }
    public void handleCreateConnFail(long connId, Object user_ctx) {
        rtsConnectionHandler.handleCreateConnFail(connId, user_ctx);
    }
    public void handleNewConn(long connId, byte[] userData) {
        rtsConnectionHandler.handleNewConn(connId, userData);
    }
    public void handleCloseConn(long connId, int reason) {
        rtsConnectionHandler.handleCloseConn(connId, reason);
    }
    public void handleConnIpChange(long connId, String ip, int port) {
        rtsConnectionHandler.handleConnIpChange(connId, ip, port);
    }

    public void handleNewStream(long connId, short streamId) {
        rtsStreamHandler.handleNewStream(connId, streamId);
    }
    public void handleCloseStream(long connId, short streamId) {
        rtsStreamHandler.handleCloseStream(connId, streamId);
    }
    public void handleRecvStreamData(long connId, short streamId, int priority, byte[] byteArr) {
        rtsStreamHandler.handleRecvStreamData(connId, streamId, priority, byteArr);
    }
    public void handleSendStreamDataSucc(long connId, short streamId, int priority, Object user_ctx) {
        rtsStreamHandler.handleSendStreamDataSucc(connId, streamId, priority, user_ctx);
    }
    public void handleSendStreamDataFail(long connId, short streamId, int priority, Object user_ctx) {
        rtsStreamHandler.handleSendStreamDataFail(connId, streamId, priority, user_ctx);
    }
    public void handleRecvDatagram(String ip, int port, byte[] data, int recvId) {
        rtsDatagramHandler.handleRecvDatagram(ip, port, data, recvId);
    }

    private long nativeXMDTransceiver;
    private long nativeDatagramHandler;
    private long nativeConnHandler;
    private long nativeStreamHandler;

    /**
     * The native transceiver is initialized here, so it exists before start or any connection call
     * can reach it.
     */
    public XMDTransceiver() {
        nativeInitXMDTransceiver();
    }
    public void start() {
        nativeRunXMDTransceiver();
    }
    public void shutdown() {
        nativeReleaseXMDTransceiver();
    }

    /**
     * The user_ctx object is handed to native code as is, and the returned connection id is
     * whatever the native call produces.
     */
    public long createConnection(String ip, int port, byte[] userData, int timeout, Object user_ctx) {
        return nativeCreateConnection(ip, port, userData, timeout, user_ctx);
    }
    public int closeConnection(long connId) {
        return nativeCloseConnection(connId);
    }
    public short createStream(long connId, int priority, short type, boolean reliable) {
        return nativeCreateStream(connId, priority, type, reliable);
    }
    public int closeStream(long connId, short streamId) {
        return nativeCloseStream(connId, streamId);
    }
    /**
     * The arguments keep the same order on their way to nativeSendRTData.
     */
    public int sendStreamData(long connId, short streamId, byte[] byteArr, boolean reliable, int priority, int timeout, Object user_ctx) {
        return nativeSendRTData(connId, streamId, byteArr, reliable, priority, timeout, user_ctx);
    }
    public LocalInfo getLocalInfo() {
        LocalInfo localInfo = nativeGetLocalInfo();
        if (localInfo.getIp() == null || localInfo.getIp().contentEquals("0.0.0.0") || localInfo.getIp().contentEquals("127.0.0.1")) {
            String ip = this.getIpAddress();
            localInfo.setIp(ip);
        }
        return localInfo;
    }

    /**
     * Only interfaces named eth0, wlan0 or ppp0 are examined, compared in lower case and visited
     * in enumeration order. The first matching address ends the whole scan.
     */
    public String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface nif = en.nextElement();
                if (nif.getName().toLowerCase().equals("eth0")
                        || nif.getName().toLowerCase().equals("wlan0")
                        || nif.getName().toLowerCase().equals("ppp0")) {
                    for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Only non-loopback IPv4 addresses qualify, so an interface with only IPv6
                        // or loopback addresses is passed over.
                        if (inetAddress != null
                                && inetAddress instanceof Inet4Address
                                && !inetAddress.isLoopbackAddress()
                                && !inetAddress.getHostAddress().contains(":")) {

                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // The empty string covers both cases: no qualifying address was found, or listing the
        // interfaces threw SocketException.
        return "";
    }

    /**
     * The buffer and loss-rate methods only forward to native code; their units and ranges are
     * defined there.
     */
    public void setPacketLossRate(int rate) {
        nativeSetPacketLossRate(rate);
    }
    public void setSendBufferSize(int bufSize) {
        nativeSetSendBufferSize(bufSize);
    }
    public int getSendBufferSize() {
        return nativeGetSendBufferSize();
    }
    public void clearSendBuffer() {
        nativeClearSendBuffer();
    }
    public float getSendBufferUsageRate() {
        return nativeGetSendBufferUsageRate();
    }
    public void setRecvBufferSize(int bufSize) {
        nativeSetRecvBufferSize(bufSize);
    }
    public int getRecvBufferSize() {
        return nativeGetRecvBufferSize();
    }
    public void clearRecvBuffer() {
        nativeClearRecvBuffer();
    }
    public float getRecvBufferUsageRate() {
        return nativeGetRecvBufferUsageRate();
    }

    /**
     * The id here is a long, while handleRecvDatagram delivers its receive id as an int.
     */
    public int sendDatagram(String ip, int port, byte[] data, long id) {
        return nativeSendDatagram(ip, port, data, id);
    }

    /**
     * These are implemented in the native library loaded by the static initializer.
     */
    private final native void nativeInitXMDTransceiver();
    private final native void nativeReleaseXMDTransceiver();
    private final native void nativeRunXMDTransceiver();
    private native long nativeCreateConnection(String server, int port, byte[] userData, int timout, Object user_ctx);
    private native int nativeCloseConnection(long connId);
    private native short nativeCreateStream(long connId, int priority, short type, boolean reliable);
    private native int nativeCloseStream(long connId, short streamId);
    private native int nativeSendRTData(long connId, short streamId, byte[] byteArr, boolean reliable, int priority, int timeout, Object user_ctx);
    private native LocalInfo nativeGetLocalInfo();
    private native int nativeSendDatagram(String ip, int port, byte[] data, long id);
    private native void nativeSetPacketLossRate(int rate);
    // send buffer
    private native void nativeSetSendBufferSize(int bufSize);
    private native int nativeGetSendBufferSize();
    private native void nativeClearSendBuffer();
    private native float nativeGetSendBufferUsageRate();
    // recv buffer
    private native void nativeSetRecvBufferSize(int bufSize);
    private native int nativeGetRecvBufferSize();
    private native void nativeClearRecvBuffer();
    private native float nativeGetRecvBufferUsageRate();
}
