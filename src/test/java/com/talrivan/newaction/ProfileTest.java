/*
 * Robolectric tests that drive the actor-profile screens and then read the saved profile back from
 * the server through ActionApi. The tests cover the two-step gender and nickname setup, the first
 * zone choice, and a zone change started from settings. Each test checks the Intent of the next
 * started activity to see where a click leads. It then calls privateInfo() to confirm that the
 * server stored the value. The zone tests always pick the zone that is not current, so the change
 * shows up whatever the seeded user started with.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.talrivan.newaction.activities.ActionSettingsActivity;
import com.talrivan.newaction.activities.FillActorInfoActivity;
import com.talrivan.newaction.activities.FillActorInfoStep2Activity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userinfo.ActionDistrictChangeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    /**
     * Runs before each test, so a session or token left by an earlier test cannot change which
     * screen a click leads to.
     */
    @Before
    public void signedOut() {
        imLogout();
        // An empty token stands for signed out; tests that need a user store a seeded token or
        // call signInAs.
        ActionCache.getInstance().saveToken("");
    }

    /** 服务器上当前用户的资料（跟随请求） */
    private static JSONObject privateInfo() {
        // A one-slot array lets the anonymous callback hand its result out; waitUntil polls that
        // slot until the callback fills it.
        final JSONObject[] got = new JSONObject[1];
        ActionApi.getPrivateInfo(new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject data) {
                got[0] = data;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
                // Any failure code turns into an AssertionError instead of being ignored.
                throw new AssertionError("getprivateinfo failed");
            }
        });
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void newActorFillsGenderAndNameAndLandsHome() throws Exception {
        FillActorInfoActivity first = open(FillActorInfoActivity.class, new Intent());
        // Picking the female icon should start step 2 and carry the chosen gender as an int extra.
        first.findViewById(R.id.icon_actor_female).performClick();
        Intent next = nextStarted();
        assertEquals(FillActorInfoStep2Activity.class.getName(), name(next));
        // The -1 default makes a missing extra fail the check instead of quietly matching a real
        // gender value.
        assertEquals(FillActorInfoActivity.FEMALE, next.getIntExtra("gender", -1));

        FillActorInfoStep2Activity step2 = open(FillActorInfoStep2Activity.class, next);
        EditText nickname = step2.findViewById(R.id.actor_nickname);
        assertTrue("a random name is proposed", nickname.getText().length() > 0);
        // The proposed name must contain exactly one 的 with text on both sides, for example 快乐的小鱼;
        // the string itself is passed as the failure message.
        assertTrue(nickname.getText().toString(), nickname.getText().toString().matches("[^的]+的[^的]+"));
        // Clearing the name checks that an empty nickname is refused with the input_actor_name
        // toast and leaves the user on step 2.
        nickname.setText("");
        step2.findViewById(R.id.begin_act).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_actor_name),
                ShadowToast.getTextOfLatestToast());

        nickname.setText("小雨");
        step2.findViewById(R.id.begin_act).performClick();
        assertEquals(MainActivity.class.getName(), name(nextStarted()));
        // Finishing step 2 also leaves the IM client logged in, not just on the home screen.
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        // Reads the profile back from the server, so the test checks stored values and not only
        // what the screens showed.
        JSONObject me = privateInfo();
        assertEquals("小雨", me.getString("nickname"));
        assertEquals(FillActorInfoActivity.FEMALE, me.getInt("gender"));
    }

    @Test
    public void firstZoneChoiceIsSavedAndOpensHome() throws Exception {
        // Uses a seeded token and marks the zone as not yet set, so the district screen runs its
        // first-time path.
        ActionCache.getInstance().saveToken("token-user-3");
        ActionCache.getInstance().setSetZone(false);
        // Picks whichever zone is not current: if current_zone is 1 it picks 2, and for any other
        // value it picks 1.
        int other = privateInfo().getInt("current_zone") == 1 ? 2 : 1;
        Intent intent = new Intent().putExtra("firstSet", true);
        ActionDistrictChangeActivity a = open(ActionDistrictChangeActivity.class, intent);
        ListView list = a.findViewById(R.id.list_view);
        // Rows are zero-based, with zone 1 at row 0 and zone 2 at row 1, so zone 2 is clicked at
        // position 1.
        shadowOf(list).performItemClick(other - 1);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), name(next));
        // On the first-set path the district screen closes itself after it starts MainActivity.
        assertTrue(a.isFinishing());
        assertTrue(ActionCache.getInstance().hasSetZone());
        assertEquals(other, privateInfo().getInt("current_zone"));
    }

    @Test
    public void zoneChangeFromSettingsShowsTheNewZone() throws Exception {
        // The zone is read from the object that signInAs returns, and the test then picks the
        // other one as above.
        int other = signInAs("token-user-3", "im100003").getCurrent_zone() == 1 ? 2 : 1;
        ActionSettingsActivity settings = open(ActionSettingsActivity.class, new Intent());
        settings.findViewById(R.id.rl_change_district).performClick();
        Intent districtIntent = nextStarted();
        assertEquals(ActionDistrictChangeActivity.class.getName(), name(districtIntent));

        // 演绎(1) 在第 0 行，玩乐(2) 在第 1 行
        ActionDistrictChangeActivity a = open(ActionDistrictChangeActivity.class, districtIntent);
        ListView list = a.findViewById(R.id.list_view);
        // The ticked row is the current zone minus one, and the current zone is 3 - other; for
        // example, other = 2 means zone 1 is current, which is row 0 = 2 - 2.
        assertEquals("the current zone is ticked", 2 - other, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(other - 1);
        // The test waits instead of asserting at once because the screen may finish some time
        // after the click returns.
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(other, privateInfo().getInt("current_zone"));

        // The RESULT_OK is handed to the settings screen by hand, because the two activities were
        // opened separately and Robolectric does not pass the result on its own.
        shadowOf(settings).receiveResult(districtIntent, Activity.RESULT_OK, null);
        // The label reflects the new zone: 1 shows 演绎分区 and 2 shows 玩乐分区.
        assertEquals(other == 1 ? "演绎分区" : "玩乐分区",
                ((TextView) settings.findViewById(R.id.tv_action_district)).getText().toString());
    }
}
