/*
 * Login screen offering phone and password login, third-party login, and links to registration,
 * password reset and the user agreement. Password login is blocked until the agreement toggle is
 * on. LoginPresenter then sends the LoginViewModel shown by LoginView. On success, the returned
 * token, IM credentials, user number and admin flag are cached in ActionCache before
 * SetZonePresenter opens the main screen. Third-party login first asks whether the open id is
 * known. A match logs in the same way, while a 404 sends the user to InfoCompleteActivity with a
 * prefilled profile to finish sign-up.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.appstart.presenter.LoginPresenter;
import com.talrivan.newaction.appstart.presenter.SetZonePresenter;
import com.talrivan.newaction.appstart.view.LoginView;
import com.talrivan.newaction.appstart.viewmodel.InfoCompleteViewModel;
import com.talrivan.newaction.appstart.viewmodel.LoginViewModel;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.databinding.ActivityLoginBinding;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements LoginView.OnLoginViewListener {

    public LoginView layout;

    public LoginViewModel viewModel;

    public LoginPresenter presenter;

    private ActivityLoginBinding binding;

    /**
     * This starts false on each creation and is not restored from saved state. It changes only
     * when the agreement button is tapped.
     */
    private boolean isPrivacyAgreementChecked; // 用户是否同意协议


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        layout = new LoginView(this);
        layout.setListener(this);
        presenter = new LoginPresenter(this);
        viewModel = new LoginViewModel();
        layout.setShow(viewModel);
        binding.userAgreement.agreementButton.setOnClickListener(view -> {
            // The field is flipped first and then pushed to the button, so the button's own
            // checked state is overwritten on every tap and the two stay in step.
            isPrivacyAgreementChecked = !isPrivacyAgreementChecked;
            binding.userAgreement.agreementButton.setChecked(isPrivacyAgreementChecked);
            if (isPrivacyAgreementChecked) {
                // 用户同意了协议
                Log.i("LoginActivity","同意了用户协议");
            } else {
                // 用户拒绝了协议
                Log.i("LoginActivity","拒绝了用户协议");
            }
        });
    }

    @Override
    public void onRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public void onForgetPassword() {
        startActivity(new Intent(this, PasswordResetActivity.class));
    }

    @Override
    public void onLogin() {
        // Only the password login checks the agreement. onThirdLogin does not.
        if (!isPrivacyAgreementChecked) {
            ToastUtils.makeToast(R.string.please_agree_privacy_agreement);
            return;
        }
        if (presenter != null) {
            presenter.login(viewModel, new ModelCallback<UserInfoVo>(this, new TypeToken<UserInfoVo>() {
            }.getType()) {
                @Override
                public void onResponse(UserInfoVo userInfoVo) {
                    // A blank token leaves any stored token untouched, while the other fields are
                    // always overwritten.
                    if (StringUtils.isNotEmpty(userInfoVo.token)) {
                        ActionCache.getInstance().saveToken(userInfoVo.token);
                    }
                    MobclickAgent.onProfileSignIn(userInfoVo.userno);
                    ActionCache.getInstance().saveIMUserName(userInfoVo.hx_username);
                    ActionCache.getInstance().saveIMPassWord(userInfoVo.hx_password);
                    ActionCache.getInstance().saveUserNo(userInfoVo.userno);
                    ActionCache.getInstance().saveIsAdmin(userInfoVo.auth);
                    toMain();
                }

                @Override
                public void onFailure(int errorcode) {
                    // Only 404 is shown as a wrong username or password. This override does
                    // nothing for other codes.
                    if (errorcode == 404) {
                        ToastUtils.makeToast(R.string.error_username_or_password);
                    }
                }
            });
        }
    }

    @Override
    public void onThirdLogin(String userName, String icon, String open_id, String gender) {
        // A successful lookup means the open id is already bound to an account, so the returned
        // user is cached and the main screen opens directly.
        ActionApi.isopenidexist(open_id, new ModelCallback<UserInfoVo>(LoginActivity.this, new TypeToken<UserInfoVo>() {
        }.getType()) {
            @Override
            public void onResponse(UserInfoVo userInfoVo) {
                if (StringUtils.isNotEmpty(userInfoVo.token)) {
                    ActionCache.getInstance().saveToken(userInfoVo.token);
                }
                ActionCache.getInstance().saveIMUserName(userInfoVo.hx_username);
                ActionCache.getInstance().saveIMPassWord(userInfoVo.hx_password);
                ActionCache.getInstance().saveUserNo(userInfoVo.userno);
                ActionCache.getInstance().saveIsAdmin(userInfoVo.auth);
                toMain();
            }

            @Override
            public void onFailure(int errorcode) {
                // 404 means no account exists for this open id. The provider's name, icon and
                // gender prefill a new profile, and the open id travels as its own extra for
                // InfoCompleteActivity.thirdLogin.
                if (errorcode == 404) {
                    Intent intent = new Intent(LoginActivity.this, InfoCompleteActivity.class);
                    intent.putExtra(InfoCompleteActivity.PARAM_IS_THIRD_LOGIN, true);
                    InfoCompleteViewModel infoCompleteViewModel = new InfoCompleteViewModel(LoginActivity.this);
                    // A null or "m" gender maps to 男, and anything else, e.g. "f", maps to 女.
                    infoCompleteViewModel.gender = gender == null || gender.equals("m") ? BaseEnums.Gender.男.gender : BaseEnums.Gender.女.gender;
                    infoCompleteViewModel.avatar = icon;
                    infoCompleteViewModel.nickname = userName;
                    intent.putExtra(InfoCompleteActivity.PARAM_COMPLETE_INFO, infoCompleteViewModel);
                    intent.putExtra(InfoCompleteActivity.PARAM_OPEN_ID, open_id);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onAgreementClick() {
        // 用户协议
        Intent intent = new Intent(this, ActionWebViewActivity.class);
        intent.putExtra("title", getString(R.string.user_agreement));
        // Opens the agreement page in the in-app web view. "title" and "url" are the extra keys
        // that activity receives.
        intent.putExtra("url", ActionConstant.formatWebViewUrl("user_agreement.html"));
        startActivity(intent);
    }

    @Override
    public void forLogin() {
        // Alternate trigger from the view that goes through the same agreement check and login as
        // the button.
        onLogin();
    }

    private void toMain() {
        new SetZonePresenter(this).toMain();
    }
}
