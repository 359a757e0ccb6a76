package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.talrivan.newaction.activities.FillActorInfoActivity;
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
        assertEquals(FillActorInfoActivity.class.getName(), name(next));
        open(FillActorInfoActivity.class, next);
    }

    @Test
    public void signedInUserGoesStraightHome() {
        imLogin("im-user-2", "im-pass-2");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), name(next));
        open(MainActivity.class, next);
    }

    @Test
    public void knownDeviceNotSignedInToImEndsHome() {
        imLogout();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("device-0002");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // the device login answers first (profile form), the IM login later: home opens on top
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null && MainActivity.class.getName().equals(name(app.peekNextStartedActivity())));
        assertEquals("im100002", ActionCache.getInstance().getIMUserName());
    }
}
