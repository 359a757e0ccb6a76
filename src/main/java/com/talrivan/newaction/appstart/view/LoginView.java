/*
 * Handles the phone-and-password login screen. When either login button is pressed, the field
 * values are copied into a LoginViewModel and checked for emptiness, then passed on through
 * OnLoginViewListener. Register, forgot-password and agreement taps are forwarded directly.
 * Third-party login results arrive through onSuccess and are relayed unchanged as onThirdLogin.
 * setShow must come before a login tap, since both login paths write into the stored model.
 */
package com.talrivan.newaction.appstart.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.presenter.ThirdPartyLoginPresenter;
import com.talrivan.newaction.appstart.viewmodel.LoginViewModel;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.commons.widgets.ActionInputEditText;

public class LoginView extends BaseView implements ThirdPartyLoginPresenter.OnThirdPartyLoginListener {

    private final TextView tv_register = mActivity.findViewById(R.id.tv_register);
    private final TextView tv_click_agreement = mActivity.findViewById(R.id.tv_click_agreement);
    private final TextView tv_forget_password = mActivity.findViewById(R.id.tv_forget_password);
    public ActionInputEditText et_phone_num = mActivity.findViewById(R.id.et_phone_num);
    public ActionInputEditText et_password = mActivity.findViewById(R.id.et_password);
    public Button btn_login = mActivity.findViewById(R.id.btn_login);
    private final TextView for_login = mActivity.findViewById(R.id.for_login);
    private LoginViewModel mViewModel;
    private OnLoginViewListener listener;
    /**
     * The two social-login buttons are looked up in the constructor rather than in an initializer.
     * Either way, the lookup runs after BaseView's constructor has set mActivity.
     */
    private final ImageView btn_qq_login;
    private final ImageView btn_wechat_login;
    private ThirdPartyLoginPresenter thirdPartyLoginPresenter;

    @Override
    public void onSuccess(String userName, String userIcon, String openId, String gender) {
        this.listener.onThirdLogin(userName, userIcon, openId, gender);
    }

    public LoginView(Context context) {
        super(context);
        this.btn_login.setOnClickListener(this);
        this.tv_register.setOnClickListener(this);
        this.tv_forget_password.setOnClickListener(this);
        this.btn_qq_login = mActivity.findViewById(R.id.btn_qqlogin);
        this.btn_wechat_login = mActivity.findViewById(R.id.btn_wechatlogin);
        this.btn_qq_login.setOnClickListener(this);
        this.btn_wechat_login.setOnClickListener(this);
        this.tv_click_agreement.setOnClickListener(this);
        this.for_login.setOnClickListener(this);
    }

    public void setListener(OnLoginViewListener listener) {
        this.listener = listener;
    }

    public void setShow(LoginViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void onClick(View v) {
        // A missing listener turns every tap on this screen into a no-op.
        if (this.listener != null) {
            if (v == this.tv_register) {
                this.listener.onRegister();
            } else if (v == this.tv_forget_password) {
                this.listener.onForgetPassword();
            } else if (v == this.btn_login) {
                this.mViewModel.phone_num = this.et_phone_num.getText();
                this.mViewModel.password = this.et_password.getText();
                if (ValidateStringUtils.validateOnlyEmptyOk(this.mViewModel.phone_num, this.mViewModel.password)) {
                    this.listener.onLogin();
                }
            } else if (v == this.btn_qq_login) {
                ToastUtils.makeToast("暂未开放");
            } else if (v == this.btn_wechat_login) {
                ToastUtils.makeToast("暂未开放");
            } else if (v == this.tv_click_agreement) {
                this.listener.onAgreementClick();
            } else if (v == this.for_login) {
                this.mViewModel.phone_num = this.et_phone_num.getText();
                this.mViewModel.password = this.et_password.getText();
                if (ValidateStringUtils.validateOnlyEmptyOk(this.mViewModel.phone_num, this.mViewModel.password)) {
                    this.listener.forLogin();
                }
            }
        }
    }

    public interface OnLoginViewListener {
        void forLogin();

        void onAgreementClick();

        void onForgetPassword();

        void onLogin();

        void onRegister();

        /**
         * Arguments arrive in the order onSuccess receives them: user name, icon, open ID, gender.
         */
        void onThirdLogin(String str, String str2, String str3, String str4);
    }
}
