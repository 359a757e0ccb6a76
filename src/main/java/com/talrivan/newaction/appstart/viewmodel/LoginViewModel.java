/*
 * Holds a phone number and password for login, and toString prints both fields in a brace-wrapped,
 * quoted form.
 */
package com.talrivan.newaction.appstart.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;

public class LoginViewModel extends BaseViewModel {

    public String phone_num;
    public String password;

    @Override 
    public String toString() {
        return "LoginViewModel{" +
                "phone_num='" + phone_num + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
