/*
 * Extends the registration data with profile fields; the phone-and-password constructor sets the
 * inherited password directly, and gender starts at the 未选择 value of 2.
 */
package com.talrivan.newaction.appstart.viewmodel;

import android.content.Context;

import com.talrivan.newaction.base.BaseEnums;

public class InfoCompleteViewModel extends RegisterViewModel {

    public String nickname;
    public String avatar;
    public int gender = BaseEnums.Gender.未选择.gender;

    public InfoCompleteViewModel(String phone_num, String password, Context context) {
        super(phone_num, context);
        this.password = password;
    }

    public InfoCompleteViewModel(Context context) {
        super(context);
    }

}
