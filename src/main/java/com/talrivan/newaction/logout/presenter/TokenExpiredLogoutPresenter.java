/*
 * Logs out with the device token unbound and shows a prompt that the login has expired.
 */
package com.talrivan.newaction.logout.presenter;

import android.content.Context;

/**
 * 登录过期（服务器返回 480）：退出登录并提示
 */
public class TokenExpiredLogoutPresenter extends LogoutPresenter {

    public TokenExpiredLogoutPresenter(Context context) {
        super(context);
    }

    @Override
    public void logout() {
        logout(true, "登录已过期，请重新登录");
    }
}
