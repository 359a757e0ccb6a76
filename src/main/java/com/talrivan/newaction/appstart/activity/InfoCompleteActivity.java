/*
 * Screen where a new user completes profile details before entering the app. The
 * PARAM_IS_THIRD_LOGIN extra chooses between two paths: phone registration, which carries a phone
 * number, password and invite code, or third-party login, which carries a prefilled
 * InfoCompleteViewModel and an open id. onCreate builds the view model and shows it in
 * InfoCompleteView. The view's start button then routes to register or thirdLogin through
 * InfoCompletePresenter. On success, the returned UserInfoVo's token, IM credentials, user number
 * and admin flag are cached in ActionCache, and SetZonePresenter moves on to the main screen.
 */
package com.talrivan.newaction.appstart.activity;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.appstart.presenter.InfoCompletePresenter;
import com.talrivan.newaction.appstart.presenter.SetZonePresenter;
import com.talrivan.newaction.appstart.view.InfoCompleteView;
import com.talrivan.newaction.appstart.viewmodel.InfoCompleteViewModel;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.umeng.analytics.MobclickAgent;

public class InfoCompleteActivity extends BaseAvatarUploadActivity implements InfoCompleteView.InfoCompleteListener {

    /**
     * These are the extra keys read in onCreate. LoginActivity fills PARAM_IS_THIRD_LOGIN,
     * PARAM_COMPLETE_INFO and PARAM_OPEN_ID for the third-party path.
     */
    public static final String PARAM_PHONE_NUM = "param_phone_num";

    public static final String PARAM_PASSWORD = "param_password";

    public static final String PARAM_INVITE_CODE = "param_invite_code";

    public static final String PARAM_IS_THIRD_LOGIN = "param_is_third_login";

    public static final String PARAM_COMPLETE_INFO = "param_complete_info";

    public static final String PARAM_OPEN_ID = "param_open_id";

    /**
     * Set once in onCreate and read again on each button click to choose the request.
     */
    public boolean isThirdLogin = false;

    private InfoCompleteViewModel viewModel;
    private InfoCompleteView layout;
    private InfoCompletePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_complete);
        initTitlebar(R.string.complete_info);
        layout = new InfoCompleteView(this);
        // Extras are required. getExtras returns null for an intent without any, and the next line
        // would then throw.
        Bundle params = getIntent().getExtras();

        // The assignment inside the condition both stores the flag and branches on it. On the
        // third-party path the view model comes ready-made from the extras, already holding
        // nickname, gender and avatar.
        if ((isThirdLogin = params.getBoolean(PARAM_IS_THIRD_LOGIN, false))) {
            viewModel = (InfoCompleteViewModel) params.get(PARAM_COMPLETE_INFO);
        } else {
            viewModel = new InfoCompleteViewModel(params.getString(PARAM_PHONE_NUM), params.getString(PARAM_PASSWORD), this);
            // A missing invite code leaves this field null.
            viewModel.invite_code = params.getString(PARAM_INVITE_CODE);
        }

        layout.setListener(this);
        if (isThirdLogin) {
            layout.setShowForThirdLogin(viewModel);
        } else {
            layout.setShow(viewModel);
        }
        presenter = new InfoCompletePresenter(this);
    }

    @Override
    public void onBeginActBtnClick() {
        if (isThirdLogin) {
            thirdLogin();
        } else {
            register();
        }
    }

    private void thirdLogin() {
        if (presenter != null) {
            // The open id is read from the launching intent at click time rather than being stored
            // in onCreate.
            presenter.thirdLogin(getIntent().getStringExtra(PARAM_OPEN_ID), viewModel, new ModelCallback<UserInfoVo>(this, new TypeToken<UserInfoVo>() {
            }.getType()) {
                @Override
                public void onResponse(UserInfoVo userInfoVo) {
                    // A blank token leaves any previously stored token in place. The remaining
                    // fields are saved without checks.
                    if (StringUtils.isNotEmpty(userInfoVo.token)) {
                        ActionCache.getInstance().saveToken(userInfoVo.token);
                    }
                    // Only the third-party path reports a profile sign-in to analytics. register
                    // does not.
                    MobclickAgent.onProfileSignIn(userInfoVo.userno);
                    ActionCache.getInstance().saveIMUserName(userInfoVo.hx_username);
                    ActionCache.getInstance().saveIMPassWord(userInfoVo.hx_password);
                    ActionCache.getInstance().saveUserNo(userInfoVo.userno);
                    ActionCache.getInstance().saveIsAdmin(userInfoVo.auth);
                    new SetZonePresenter(InfoCompleteActivity.this).toMain(false);
                }
            });
        }
    }

    private void register() {
        if (presenter != null) {
            presenter.register(viewModel, new ModelCallback<UserInfoVo>(InfoCompleteActivity.this, new TypeToken<UserInfoVo>() {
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
                    new SetZonePresenter(InfoCompleteActivity.this).toMain(false);
                }
            });
        }
    }

    @Override
    public void onAvatarUpLoadSuccess(String url) {
        // The upload result may arrive off the main thread, so the updates are posted to the UI
        // thread. Storing the URL in viewModel.avatar means the next register or thirdLogin
        // request sends it.
        runOnUiThread(() -> {
            hideProgress();
            viewModel.avatar = url;
            layout.userHasUploadAvator = true;
            layout.setAvatar(url);
        });
    }
}
