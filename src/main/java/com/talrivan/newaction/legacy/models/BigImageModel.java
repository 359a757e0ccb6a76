/*
 * Serializable holder for one image's url and the id of the message it belongs to; msgId has a
 * setter but no getter.
 */
package com.talrivan.newaction.legacy.models;

import java.io.Serializable;

/**
 * 查看大图的一张图片
 */
public class BigImageModel implements Serializable {
    private static final long serialVersionUID = 6842791740375208514L;

    private String url;
    //所属消息id
    private String msgId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
