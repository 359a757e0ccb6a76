/*
 * Robolectric tests for phone sign-up, the checks that refuse bad input, and password reset by SMS
 * code, all run against the test server. Helpers chain the screens in order: askCode fills in the
 * phone number and requests a code, smsCode reads the sent code back from log entries tagged
 * SMSSDK, enterCode submits the code and a password, and loginWith signs in. Sign-up is confirmed
 * by logging in again and getting the same token. The reset test changes the seeded user
 * 13800000001's password and then sets it back to 123456, because other tests share that account.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.appstart.activity.InfoCompleteActivity;
import com.talrivan.newaction.appstart.activity.LoginActivity;
import com.talrivan.newaction.appstart.activity.PasswordResetActivity;
import com.talrivan.newaction.appstart.activity.PasswordResetActivityStep2;
import com.talrivan.newaction.appstart.activity.RegisterActivity;
import com.talrivan.newaction.appstart.activity.RegisterActivityInputValidateCode;
import com.talrivan.newaction.commons.widgets.ActionInputEditText;
import com.talrivan.newaction.commons.widgets.ActionInputEditTextWithLabel;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userinfo.ActionDistrictChangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    /**
     * Clears the IM session and the stored token before each test, so the screens start from the
     * signed-out flow.
     */
    @Before
    public void signedOut() {
        imLogout();
        ActionCache.getInstance().saveToken("");
    }

    /** 第一步：同意协议，输入手机号，点“获取验证码” */
    private static void askCode(Activity a, String phone) {
        ((ActionInputEditText) a.findViewById(R.id.et_phone_num)).editText.setText(phone);
        // The agreement box is clicked before the code request. The retry in
        // takenPhoneAndWrongCodeAreRefused clicks only the code button, so it keeps the agreement
        // state set here.
        a.findViewById(R.id.agreement_button).performClick();
        a.findViewById(R.id.btn_get_validation_code).performClick();
    }

    /** SMSSDK 替身把发出的验证码写在日志里 */
    private static String smsCode(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // Scans from newest to oldest, so when one number has been sent several codes the latest
        // one wins.
        for (int i = logs.size() - 1; i >= 0; i--) {
            // Expects a log message of the form <phone>: verification code NNNNNN and captures
            // exactly six digits.
            Matcher m = Pattern.compile(phone + ": verification code (\\d{6})").matcher(logs.get(i).msg);
            if (m.find()) {
                return m.group(1);
            }
        }
        // No matching log entry means no code was sent to that number, so the test fails with the
        // number in the message.
        throw new AssertionError("no SMS to " + phone);
    }

    /** 第二步：输入验证码和密码，点“完成” */
    private static void enterCode(RegisterActivityInputValidateCode a, String code, String password) {
        // PasswordResetActivityStep2 is also passed in here, so it must be assignable to
        // RegisterActivityInputValidateCode and share the layout_2 fields.
        a.layout_2.et_code.editText.setText(code);
        a.layout_2.et_password.editText.setText(password);
        a.layout_2.btn_finish.performClick();
    }

    private static void loginWith(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.layout.et_phone_num.editText.setText(phone);
        login.layout.et_password.editText.setText(password);
        // Login also needs the agreement ticked before the login button is pressed.
        login.findViewById(R.id.agreement_button).performClick();
        login.layout.btn_login.performClick();
    }

    @Test
    public void registerWithPhoneSmsCodeAndProfile() {
        // The number must not be registered yet; otherwise the code request is refused, as the
        // next test shows for 13800000001.
        String phone = "13900000077";
        askCode(open(RegisterActivity.class, new Intent()), phone);
        Intent next = nextStarted();
        assertEquals(RegisterActivityInputValidateCode.class.getName(), name(next));

        RegisterActivityInputValidateCode codePage = open(RegisterActivityInputValidateCode.class, next);
        enterCode(codePage, smsCode(phone), "secret77");
        next = nextStarted();
        assertEquals(InfoCompleteActivity.class.getName(), name(next));

        InfoCompleteActivity info = open(InfoCompleteActivity.class, next);
        info.findViewById(R.id.begin_act).performClick();
        // Pressing begin with no nickname must raise the input_nickname toast before the name is
        // filled in.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_nickname), ShadowToast.getTextOfLatestToast());
        ((ActionInputEditTextWithLabel) info.findViewById(R.id.layout_nickname)).edit_text.setText("新来的演员");
        info.findViewById(R.id.begin_act).performClick();
        next = nextStarted();
        // 新注册的用户还没有选区：先去选区
        assertEquals(ActionDistrictChangeActivity.class.getName(), name(next));
        assertTrue(next.getBooleanExtra("firstSet", false));
        // A non-empty token after the profile step shows that sign-up already signed the user in.
        String token = ActionCache.getInstance().getToken();
        assertFalse(token.isEmpty());

        // 服务器记下了这个手机号和密码：用它们登录拿到同一个账号
        ActionCache.getInstance().saveToken("");
        loginWith(phone, "secret77");
        // Login also lands on the district screen, because the new account still has no zone.
        assertEquals(ActionDistrictChangeActivity.class.getName(), name(nextStarted()));
        // Getting back the same token proves that the login reached the account created by
        // sign-up.
        assertEquals(token, ActionCache.getInstance().getToken());
    }

    @Test
    public void takenPhoneAndWrongCodeAreRefused() {
        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        // 2380000000 has only ten digits and is refused locally with a format toast.
        askCode(reg, "2380000000");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((ActionInputEditText) reg.findViewById(R.id.et_phone_num)).editText.setText("13800000001");
        reg.findViewById(R.id.btn_get_validation_code).performClick();
        waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.phone_has_exist)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reg).getNextStartedActivity());

        // The code page is opened directly with the phone extra; smsCode finding a code for this
        // number means a code was sent for it even though askCode was never called here.
        Intent intent = new Intent().putExtra(RegisterActivityInputValidateCode.PARAM_PHONE_NUM, "13900000078");
        RegisterActivityInputValidateCode codePage = open(RegisterActivityInputValidateCode.class, intent);
        // Picks a code sure to be wrong: if the real code is 000000 it sends 111111, and otherwise
        // it sends 000000.
        enterCode(codePage, "000000".equals(smsCode("13900000078")) ? "111111" : "000000", "secret78");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        enterCode(codePage, smsCode("13900000078"), "123");
        // A correct code with a three-character password is refused for its length, and the toast
        // is checked right after the click with no wait.
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(codePage).getNextStartedActivity());
    }

    @Test
    public void resetPasswordWithSmsCode() {
        // Seeded user whose login token is token-user-1.
        String phone = "13800000001";
        PasswordResetActivity reset = open(PasswordResetActivity.class, new Intent());
        askCode(reset, phone);
        Intent next = nextStarted();
        assertEquals(PasswordResetActivityStep2.class.getName(), name(next));

        // The step 2 intent is kept so the same page can be opened again later to restore the
        // password.
        Intent step2Intent = next;
        PasswordResetActivityStep2 step2 = open(PasswordResetActivityStep2.class, step2Intent);
        enterCode(step2, smsCode(phone), "newpass1");
        next = nextStarted();
        assertEquals(LoginActivity.class.getName(), name(next));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_has_reset),
                ShadowToast.getTextOfLatestToast());

        loginWith(phone, "newpass1");
        assertEquals(MainActivity.class.getName(), name(nextStarted()));
        // The token shows that the reset changed the seeded account itself and did not create a
        // new one.
        assertEquals("token-user-1", ActionCache.getInstance().getToken());

        // 还原种子用户的密码，别的测试还要用
        PasswordResetActivityStep2 again = open(PasswordResetActivityStep2.class, step2Intent);
        // No new code is requested, so smsCode returns the same logged code used in the first
        // reset.
        enterCode(again, smsCode(phone), "123456");
        assertEquals(LoginActivity.class.getName(), name(nextStarted()));
    }
}
