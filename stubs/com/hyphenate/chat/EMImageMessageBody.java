// Stand-in for Hyphenate IM (com.hyphenate.chat) EMImageMessageBody: an image file; its remote URL is set when the
// message is sent (EMChatManager.sendMessage).
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private String remoteUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    /** 本地缩略图：发送方就是图片本身 */
    public String thumbnailLocalPath() {
        return localUrl;
    }

    public String getThumbnailUrl() {
        return remoteUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    String getLocalUrl() {
        return localUrl;
    }

    void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
