/*
 * Robolectric tests of signing in and out. Each test starts signed out of IM with an empty saved
 * token, then drives LoginActivity, InfoCompleteActivity, the settings screen or a logout
 * presenter. Each then checks the next started activity, the latest toast, and the token and IM
 * user name kept in ActionCache. Phone sign-in fills the form through login(), and QQ sign-in goes
 * through qqSignIn(), which returns once the platform has handed back a user id. The logout tests
 * seed a token first and expect it cleared and LoginActivity started.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.talrivan.newaction.activities.ActionSettingsActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.appstart.activity.InfoCompleteActivity;
import com.talrivan.newaction.appstart.activity.LoginActivity;
import com.talrivan.newaction.appstart.presenter.ThirdPartyLoginPresenter;
import com.talrivan.newaction.appstart.viewmodel.InfoCompleteViewModel;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.logout.presenter.ConflictLogoutPresenter;
import com.talrivan.newaction.logout.presenter.TokenExpiredLogoutPresenter;
import com.talrivan.newaction.userinfo.ActionDistrictChangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.tencent.qq.QQ;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    @Before
    public void signedOut() {
        // Both the IM session and the saved token are reset, so no test inherits a signed-in
        // state. The wrong-password test relies on the token being empty before it starts.
        imLogout();
        // An empty token is what these tests treat as signed out; the logout tests assert exactly
        // "" afterwards.
        ActionCache.getInstance().saveToken("");
    }

    /**
     * Opens the screen and fills the two fields only. It neither ticks the agreement nor presses
     * the button, so each test chooses that order itself.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity a = open(LoginActivity.class, new Intent());
        a.layout.et_phone_num.editText.setText(phone);
        a.layout.et_password.editText.setText(password);
        return a;
    }

    @Test
    public void phoneAndPasswordSignInGoesHome() {
        LoginActivity a = login("13800000002", "123456");
        a.layout.btn_login.performClick();
        // The first click comes before the agreement is ticked, so it must be refused with the
        // privacy-agreement toast rather than starting anything.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_agree_privacy_agreement),
                ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.agreement_button).performClick();
        a.layout.btn_login.performClick();
        // Once the agreement is ticked, the same click signs in, lands on MainActivity and stores
        // the token and IM user name for phone 13800000002.
        assertEquals(MainActivity.class.getName(), name(nextStarted()));
        assertEquals("token-user-2", ActionCache.getInstance().getToken());
        assertEquals("im100002", ActionCache.getInstance().getIMUserName());
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() {
        LoginActivity a = login("13800000002", "");
        a.findViewById(R.id.agreement_button).performClick();
        a.layout.btn_login.performClick();
        // The empty password is caught on the screen itself, so this toast is checked at once
        // without waiting.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        a.layout.et_password.editText.setText("654321");
        a.layout.btn_login.performClick();
        // The wrong password is only refused by the server's reply, which arrives asynchronously,
        // so the test waits for the toast instead of reading it directly.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A refused sign-in must start nothing and leave the token as the empty value set in
        // signedOut().
        assertEquals("", ActionCache.getInstance().getToken());
    }

    /** QQ 登录（LoginView 是 ThirdPartyLoginPresenter 的 listener）；返回平台给的 open id */
    private static String qqSignIn(LoginActivity a) {
        // A one-element array lets the lambda hand the user id back; it stays null until the
        // callback runs, which is the condition waited on below.
        final String[] openId = new String[1];
        new ThirdPartyLoginPresenter(a).authorize(QQ.NAME, (userName, userIcon, userId, gender) -> {
            openId[0] = userId;
            // The callback records the id, then forwards all four platform values to the login
            // layout, so the app continues exactly as after a real QQ authorization.
            a.layout.onSuccess(userName, userIcon, userId, gender);
        });
        waitUntil(() -> openId[0] != null);
        return openId[0];
    }

    @Test
    public void thirdPartySignInRegistersOnceThenSignsIn() {
        // The phone and password fields are left empty, since the QQ path does not read them.
        String openId = qqSignIn(login("", ""));
        waitUntil(() -> "该第三方账号还没有注册".equals(ShadowToast.getTextOfLatestToast()));

        // 没注册的第三方账号：LoginActivity 带着平台资料打开完善资料页
        InfoCompleteViewModel profile = new InfoCompleteViewModel(RuntimeEnvironment.getApplication());
        profile.gender = BaseEnums.Gender.女.gender;
        profile.nickname = "QQ来的演员";
        profile.avatar = "";
        // The intent is built by hand with the same three extras that mark a third-party sign-up:
        // the flag, the prefilled profile and the platform open id.
        Intent intent = new Intent()
                .putExtra(InfoCompleteActivity.PARAM_IS_THIRD_LOGIN, true)
                .putExtra(InfoCompleteActivity.PARAM_COMPLETE_INFO, profile)
                .putExtra(InfoCompleteActivity.PARAM_OPEN_ID, openId);
        InfoCompleteActivity info = open(InfoCompleteActivity.class, intent);
        info.findViewById(R.id.begin_act).performClick();
        // Completing the profile registers the account and moves on to district selection with a
        // non-empty token saved.
        assertEquals(ActionDistrictChangeActivity.class.getName(), name(nextStarted()));
        String token = ActionCache.getInstance().getToken();
        assertFalse(token.isEmpty());

        // 之后同一个 QQ 账号直接登录进同一个账号
        ActionCache.getInstance().saveToken("");
        // Signing in again with QQ must yield the same open id and then the very token the
        // registration produced. This shows the existing account is reused instead of a second one
        // being created.
        assertEquals(openId, qqSignIn(login("", "")));
        assertEquals(ActionDistrictChangeActivity.class.getName(), name(nextStarted()));
        assertEquals(token, ActionCache.getInstance().getToken());
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() {
        ActionCache.getInstance().saveToken("token-user-2");
        // The signed-in state is seeded in both places the logout has to clear: the saved token
        // and the IM session.
        imLogin("im100002", "pw100002");
        ActionSettingsActivity a = open(ActionSettingsActivity.class, new Intent());
        a.findViewById(R.id.btn_logout).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), name(next));
        assertEquals("", ActionCache.getInstance().getToken());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The settings screen must finish itself after starting LoginActivity, so back does not
        // return to it.
        assertEquals(true, a.isFinishing());
    }

    @Test
    public void tokenExpiredAndConflictSignOutWithTheirMessage() {
        ActionCache.getInstance().saveToken("token-user-2");
        new TokenExpiredLogoutPresenter(RuntimeEnvironment.getApplication()).logout();
        assertEquals(LoginActivity.class.getName(), name(nextStarted()));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", ActionCache.getInstance().getToken());

        // The token is seeded again because the expired-token logout above has already cleared it.
        ActionCache.getInstance().saveToken("token-user-2");
        new ConflictLogoutPresenter(RuntimeEnvironment.getApplication()).logout();
        assertEquals(LoginActivity.class.getName(), name(nextStarted()));
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", ActionCache.getInstance().getToken());
    }
}
