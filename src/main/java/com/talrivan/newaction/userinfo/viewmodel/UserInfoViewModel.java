/*
 * Keeps a single FriendUserInfoVo that setFriendUserInfo stores and callers read straight from the
 * public userinfo field.
 */
package com.talrivan.newaction.userinfo.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.userinfo.datamodel.FriendUserInfoVo;

public class UserInfoViewModel extends BaseViewModel {
    public FriendUserInfoVo userinfo;

    public void setFriendUserInfo(FriendUserInfoVo response) {
        this.userinfo = response;
    }
}
