// Stand-in for com.qingyangkeji.lib.fileupload.PhotoVO (private upload library): a local file (PictureSelector's
// LocalMedia) and, once uploaded, the URL it can be fetched from.
package com.qingyangkeji.lib.fileupload;

import com.luck.picture.lib.entity.LocalMedia;

public class PhotoVO {
    private boolean uploaded;
    private final LocalMedia localMedia;
    private String remoteUrl;

    public PhotoVO(boolean uploaded, LocalMedia localMedia) {
        this.uploaded = uploaded;
        this.localMedia = localMedia;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    boolean isUploaded() {
        return uploaded && remoteUrl != null;
    }

    void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
        this.uploaded = true;
    }
}
