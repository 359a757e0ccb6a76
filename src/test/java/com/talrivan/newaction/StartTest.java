/*
 * Tests of where SplashActivity sends the user at start. A user already signed into IM goes to
 * MainActivity. Otherwise the app signs in by device identity, and an unknown device opens
 * FillActorInfoActivity. Device identity is set either as a TelephonyManager device id or as
 * ANDROID_ID through asDevice(). The last test registers device A through the profile form, then
 * starts device B and checks that B is not given A's IM account.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.talrivan.newaction.activities.FillActorInfoActivity;
import com.talrivan.newaction.activities.FillActorInfoStep2Activity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.appstart.activity.SplashActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void newDeviceSignsInByDeviceIdAndLandsOnProfileForm() {
        imLogout();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // the server has no account for this device: the app opens the profile form
        Intent next = nextStarted();
        // With IM signed out and no device id set, the device is unknown to the server, so the
        // profile form is expected.
        assertEquals(FillActorInfoActivity.class.getName(), name(next));
        // Opening the started intent checks that the profile form can be created from what
        // SplashActivity passed.
        open(FillActorInfoActivity.class, next);
    }

    @Test
    public void signedInUserGoesStraightHome() {
        // An existing IM session alone is enough for SplashActivity to go straight to
        // MainActivity.
        imLogin("im-user-2", "im-pass-2");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), name(next));
        open(MainActivity.class, next);
    }

    @Test
    public void knownDeviceNotSignedInToImEndsHome() {
        imLogout();
        // "device-0002" is a device the server already has an account for, unlike the default
        // device in the first test.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("device-0002");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // the device login answers first (profile form), the IM login later: home opens on top
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent in place, so the wait is repeated until MainActivity is the one
        // reported. The profile form may be started before it, and checking that intent once would
        // fail.
        waitUntil(() -> app.peekNextStartedActivity() != null && MainActivity.class.getName().equals(name(app.peekNextStartedActivity())));
        // The IM user name saved must be the one belonging to device-0002's account.
        assertEquals("im100002", ActionCache.getInstance().getIMUserName());
    }

    /** 读不到 IMEI 的两台设备（Wi-Fi 地址都是占位的 02:00:00:00:00:00）：A 注册后，B 开屏不能登进 A 的号 */
    @Test
    public void devicesWithoutImeiGetAccountsOfTheirOwn() {
        // IM 上还登着别的号，A 的新 IM 账号不在本进程留下密码（别的测试重置服务器后会再开同名账号）
        imLogout();
        imLogin("im100002", "pw100002");
        // Device A is given its own ANDROID_ID before registering, so the account is tied to it.
        asDevice("android-id-a");
        FillActorInfoStep2Activity step2 = open(FillActorInfoStep2Activity.class, new Intent());
        ((EditText) step2.findViewById(R.id.actor_nickname)).setText("小雨");
        // Submitting step two registers the new account and goes home; its IM user name is then
        // read from the cache as A's.
        step2.findViewById(R.id.begin_act).performClick();
        assertEquals(MainActivity.class.getName(), name(nextStarted()));
        String userA = ActionCache.getInstance().getIMUserName();

        // 另一台设备上新装的应用
        imLogout();
        // A's name is removed from the cache. Left there, it would equal userA and fail the check
        // below even if B never signed in.
        ActionCache.getInstance().saveIMUserName("");
        asDevice("android-id-b");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertNotEquals("B 登进了 A 的号", userA, ActionCache.getInstance().getIMUserName());
        // B, unknown to the server, must land on the profile form like any new device.
        assertEquals(FillActorInfoActivity.class.getName(), name(next));
    }

    /** Robolectric 的 Settings.System 不把 android_id 转到 Secure：两处都设 */
    private static void asDevice(String androidId) {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }
}
