/*
 * Holds one UserPiaofangVo for display; the setter stores the given object itself, so later
 * changes to that object show through this view model.
 */
package com.talrivan.newaction.wallet.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.wallet.vo.UserPiaofangVo;

public class UserPiaofangViewModel extends BaseViewModel {
    //-----------------------------property---------------------------
    public UserPiaofangVo piaofangVo;
    //-----------------------------method---------------------------
    public void setUserPiaofangVo(UserPiaofangVo piaofangVo1) {
        piaofangVo = piaofangVo1;
    }
}
