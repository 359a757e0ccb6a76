/*
 * Fetches one user's box-office data by passing the user id and the caller's callback straight to
 * ActionApi.userboxoffice, adding no caching or parsing.
 */
package com.talrivan.newaction.wallet.presenter;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BasePresenter;

/**
 * 某个用户的 票房数据.
 */
public class UserPiaofangPresenter extends BasePresenter {

    public UserPiaofangPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void loadUserPiaofangInfo(int userId, final ActionRequestCallback callback) {
        ActionApi.userboxoffice(userId, callback);
    }
}
