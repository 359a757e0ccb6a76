/*
 * Logs out without unbinding the device token and shows a prompt that the account signed in on
 * another device.
 */
package com.talrivan.newaction.logout.presenter;

import android.content.Context;

/**
 * 账号在别的设备登录（聊天连接冲突）：退出登录并提示
 */
public class ConflictLogoutPresenter extends LogoutPresenter {

    public ConflictLogoutPresenter(Context context) {
        super(context);
    }

    @Override
    public void logout() {
        logout(false, "您的账号已在其他设备登录");
    }
}
