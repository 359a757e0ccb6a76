// Stand-in for Hyphenate IM (com.hyphenate) EMConnectionListener: told when the IM client connects or disconnects.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
