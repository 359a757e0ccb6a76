/*
 * Holds registration input for a new account. Both constructors fill imei from the application's
 * device identifier, and only the two-argument one presets the phone number.
 */
package com.talrivan.newaction.appstart.viewmodel;

import android.content.Context;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.base.BaseViewModel;

public class RegisterViewModel extends BaseViewModel {

    public String phone_num;
    public String password;
    public String validate_code; // 验证码
    /**
     * Starts at 1 for every instance, and neither constructor changes it.
     */
    public int device_type = 1;
    public String imei; // 唯一设备识别码
    public String invite_code;

    public RegisterViewModel(Context context) {
        super();
        imei = ActionApplication.getInstance().getDeviceIdentifier();
    }

    public RegisterViewModel(String phone_num, Context context) {
        super();
        this.phone_num = phone_num;
        imei = ActionApplication.getInstance().getDeviceIdentifier();
    }

    @Override
    public String toString() {
        // Lists only phone_num, validate_code and password; device_type, imei and invite_code are
        // left out.
        return "RegisterViewModel{" +
                "phone_num='" + phone_num + '\'' +
                ", validate_code='" + validate_code + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
