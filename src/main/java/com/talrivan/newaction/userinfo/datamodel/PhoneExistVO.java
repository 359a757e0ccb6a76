/*
 * Response holder whose single boolean reports whether a phone number exists.
 */
package com.talrivan.newaction.userinfo.datamodel;

import com.talrivan.newaction.base.BaseVo;

/**
 * 手机号是否已注册
 */
public class PhoneExistVO extends BaseVo {

    private boolean exist;

    public boolean getExist() {
        return exist;
    }
}
