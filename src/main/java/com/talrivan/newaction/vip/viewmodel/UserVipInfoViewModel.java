/*
 * Carries one VIP-info response to UserVipInfoView, whose setShow reads member info, privileges
 * and levels from it.
 */
package com.talrivan.newaction.vip.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.vip.vo.UserVipInfoResponseVo;

public class UserVipInfoViewModel extends BaseViewModel {

    private UserVipInfoResponseVo userVipInfo;

    public UserVipInfoResponseVo getUserVipInfo() {
        return userVipInfo;
    }

    public void setUserVipInfo(UserVipInfoResponseVo userVipInfo) {
        this.userVipInfo = userVipInfo;
    }

}
