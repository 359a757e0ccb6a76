// Stand-in for Hyphenate IM (com.hyphenate.chat) EMVoiceMessageBody: a voice file; its remote URL is set when the
// message is sent (EMChatManager.sendMessage).
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {
    private final String localUrl;
    private String remoteUrl;

    public EMVoiceMessageBody(File voiceFile) {
        this.localUrl = voiceFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
