/*
 * Builds the two account-creation requests sent once the user has filled in profile details: a
 * phone registration and a third-party login identified by openid. Each method copies fields from
 * InfoCompleteViewModel into one named ActionRequest and wraps it in a RequestModel. It then sends
 * the model through AsyncHttpHelper.get, so results reach the caller only through the callback.
 */
package com.talrivan.newaction.appstart.presenter;

import android.content.Context;

import com.talrivan.newaction.api.ActionRequest;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.api.AsyncHttpHelper;
import com.talrivan.newaction.api.RequestModel;
import com.talrivan.newaction.appstart.viewmodel.InfoCompleteViewModel;
import com.talrivan.newaction.utils.MD5;

public class InfoCompletePresenter {

    private final Context context;

    public InfoCompletePresenter(Context context) {
        this.context = context;
    }

    /**
     * The password is sent as an MD5 digest from the same MD5.getMD5 that LoginPresenter.login
     * uses, so a password registered here hashes to the same value at login.
     */
    public void register(InfoCompleteViewModel informationCompleteViewModel, ActionRequestCallback callBack) {
        RequestModel requestModel = new RequestModel();

        ActionRequest actionRequest = new ActionRequest("register");
        actionRequest.addParams("imei", informationCompleteViewModel.imei);
        actionRequest.addParams("device_type", informationCompleteViewModel.device_type);
        actionRequest.addParams("tel", informationCompleteViewModel.phone_num);
        actionRequest.addParams("password", MD5.getMD5(informationCompleteViewModel.password));
        actionRequest.addParams("gender", informationCompleteViewModel.gender);
        actionRequest.addParams("nickname", informationCompleteViewModel.nickname);
        actionRequest.addParams("avatar", informationCompleteViewModel.avatar);
        actionRequest.addParams("invite_code", informationCompleteViewModel.invite_code);// 邀请码

        requestModel.add(actionRequest);

        AsyncHttpHelper.get(requestModel, false, callBack);
    }

    /**
     * Unlike register, this sends no tel, password or invite code; the account is identified by
     * openid together with the device and profile fields.
     */
    public void thirdLogin(String openid, InfoCompleteViewModel informationCompleteViewModel, ActionRequestCallback callBack) {
        RequestModel requestModel = new RequestModel();

        ActionRequest actionRequest = new ActionRequest("thridlogin");
        actionRequest.addParams("imei", informationCompleteViewModel.imei);
        actionRequest.addParams("device_type", informationCompleteViewModel.device_type);
        actionRequest.addParams("openid", openid);
        actionRequest.addParams("gender", informationCompleteViewModel.gender);
        actionRequest.addParams("nickname", informationCompleteViewModel.nickname);
        actionRequest.addParams("avatar", informationCompleteViewModel.avatar);

        requestModel.add(actionRequest);

        AsyncHttpHelper.get(requestModel, false, callBack);
    }

}
