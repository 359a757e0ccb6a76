/*
 * Update verdict carried in BaseResponse.data; UpdateManager reads canUpdate, url, title and
 * whatsNew from it.
 */
package com.talrivan.newaction.update;

public class UpdateResponseVo {

    public boolean canUpdate;
    public String versionName;
    public long versionCode;
    public String title;
    public String whatsNew;
    public String url;

    /**
     * The boxed parameters are unboxed into primitive fields, so passing a null canUpdate or
     * versionCode throws NullPointerException.
     */
    public UpdateResponseVo(Boolean canUpdate, String versionName, Long versionCode, String title, String whatsNew, String url) {
        this.canUpdate = canUpdate;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.title = title;
        this.whatsNew = whatsNew;
        this.url = url;
    }


}
