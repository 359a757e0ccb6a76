package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talrivan.newaction.activities.FillActorInfoActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.appstart.activity.SplashActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void newDeviceSignsInByDeviceIdAndLandsOnProfileForm() {
        EMClient.getInstance().logout(true, null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // the server has no account for this device: the app opens the profile form
        Intent next = nextStarted();
        assertEquals(FillActorInfoActivity.class.getName(), name(next));
        open(FillActorInfoActivity.class, next);
    }

    @Test
    public void signedInUserGoesStraightHome() {
        EMClient.getInstance().login("im-user-2", "im-pass-2", null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), name(next));
        open(MainActivity.class, next);
    }
}
