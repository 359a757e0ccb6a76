package com.talrivan.newaction.userinfo.presenter;

import android.content.Context;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;

public class UserInfoPresenter {
    public Context context;

    public UserInfoPresenter(Context context) {
        this.context = context;
    }

    public void getFriendInfo(int userID, ModelCallback callBack) {
        ActionApi.getfriend(userID, callBack);
    }

    public void focus(int focus, int userId, ActionRequestCallback handler) {
        ActionApi.joinOrCancelFocus(focus, userId, handler);
    }

    public void addToBlackList(long belongid, ActionRequestCallback handler) {
        ActionApi.addToBlackList(belongid, handler);
    }

    public void sendSendMessageService(long beUserId, ActionRequestCallback handler) {
        ActionApi.sendSendMessageService(beUserId, handler);
    }
}
