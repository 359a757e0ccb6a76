/*
 * Request body for appUpdate, carrying only the installed versionCode.
 */
package com.talrivan.newaction.update;

public class UpdateRequestVo {
    public Integer versionCode;

    public UpdateRequestVo(Integer versionCode) {
        this.versionCode = versionCode;
    }
}
