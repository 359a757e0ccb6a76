/*
 * Sends the login and password-reset requests. Each is a single named ActionRequest wrapped in a
 * RequestModel and dispatched through AsyncHttpHelper.get, with results delivered to the caller's
 * callback. Both methods hash the password with MD5 before sending, as registration does.
 */
package com.talrivan.newaction.appstart.presenter;

import com.talrivan.newaction.api.ActionRequest;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.api.AsyncHttpHelper;
import com.talrivan.newaction.api.RequestModel;
import com.talrivan.newaction.appstart.viewmodel.LoginViewModel;
import com.talrivan.newaction.appstart.viewmodel.RegisterViewModel;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BasePresenter;
import com.talrivan.newaction.utils.MD5;

public class LoginPresenter extends BasePresenter {

    public LoginPresenter(BaseActivity activity) {
        super(activity);
    }


    public void login(LoginViewModel loginViewModel, ActionRequestCallback callBack) {
        RequestModel requestModel = new RequestModel();

        ActionRequest actionRequest = new ActionRequest("login");
        // The phone number goes out under the username key, whereas resetPassword sends it under
        // tel.
        actionRequest.addParams("username", loginViewModel.phone_num);
        actionRequest.addParams("password", MD5.getMD5(loginViewModel.password));

        requestModel.add(actionRequest);

        AsyncHttpHelper.get(requestModel, false, callBack);
    }

    /**
     * Reads phone_num and the new password from a RegisterViewModel and sends them under the
     * forgetpassword action. No old password is included.
     */
    public void resetPassword(RegisterViewModel registerViewModel, ActionRequestCallback callBack) {
        RequestModel requestModel = new RequestModel();

        ActionRequest actionRequest = new ActionRequest("forgetpassword");
        actionRequest.addParams("tel", registerViewModel.phone_num);// 手机号
        actionRequest.addParams("password", MD5.getMD5(registerViewModel.password));// 密码md5

        requestModel.add(actionRequest);

        AsyncHttpHelper.get(requestModel, false, callBack);
    }
}
