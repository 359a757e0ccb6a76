package com.talrivan.newaction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.userstory.activity.UserStoryListActivity;
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment;
import com.talrivan.stubserver.ActionServer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on this machine once, points the app's server setting at it, and waits on the app's threads. */
public abstract class AppTestSupport {
    /**
     * One server for every test in this JVM, started once by the static block below and reseeded
     * before each test.
     */
    protected static ActionServer server;

    static {
        // Retrofit 按 java.vm.name 选平台；在 Robolectric 里让它按 Android 选（回调回到主线程，和真机一样）。
        // 只在 retrofit2.Platform 初始化的一刻换掉这个属性。
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing true runs Platform's static initializer now, while the property reads
            // Dalvik.
            Class.forName("retrofit2.Platform", true, AppTestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            // Restored so that everything initialized later sees the real VM name.
            System.setProperty("java.vm.name", vm);
        }
    }

    static {
        // before the app is created: nothing it starts may reach the fixed address the code names
        server = ActionServer.start(0);
        // url() gives the address the server actually listens on, since port 0 was asked for.
        System.setProperty("action.server", server.url());
    }

    @Before
    public void pointAppAtStandIn() {
        // each test starts from the seed: no test sees what another added
        server.reset();
        // HOST_URL is a mutable static read by the app, so it is set again before every test.
        ActionConstant.HOST_URL = server.url();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier done) {
        // Wall-clock limit of 20 seconds per wait.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Tasks that other threads post to the main looper run only here. Without this, their
            // callbacks would never fire.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short pause lets the network and SDK threads make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass, so tasks posted along with the change that met the condition run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the IM client out and waits: like the SDK, it answers later, on a thread of its own. */
    protected static void imLogout() {
        EMClient.getInstance().logout(true, null);
        waitUntil(() -> !EMClient.getInstance().isLoggedInBefore());
    }

    /** Signs the IM client in and waits for it. */
    protected static void imLogin(String user, String password) {
        EMClient.getInstance().login(user, password, null);
        waitUntil(() -> EMClient.getInstance().isLoggedInBefore());
    }

    /** The next activity that the app started, waiting for it. */
    protected static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // Each call takes one intent off the queue of started activities. A start that a test
        // never consumes would be returned by the next call.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String name(Intent intent) {
        // Only for explicit intents: one with no component fails here.
        return intent.getComponent().getClassName();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible.
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in as a seed user the way the app keeps it: token, IM user name, and the user's info (getprivateinfo) stored as MineFragment does. */
    protected static MineModel signInAs(String token, String imUserName) {
        // Saved before the request below, which should answer with this token's user.
        ActionCache.getInstance().saveToken(token);
        ActionCache.getInstance().saveIMUserName(imUserName);
        final JSONObject[] info = new JSONObject[1];
        ActionApi.getPrivateInfo(new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject data) {
                info[0] = data;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        // Only onCallBackOb fills info, so a failed request ends in a timeout.
        waitUntil(() -> info[0] != null);
        MineModel model = new MineModel();
        model.initWithJsonObject(info[0]);
        // Stored in the local user database, where screens look up the signed-in user.
        ActionUserInfoDb.getInstance().save(model);
        return model;
    }

    /** Opens 我的作品 and waits until its list has loaded something. */
    protected static UserWorksListFragment myWorks() {
        UserStoryListActivity works = open(UserStoryListActivity.class, new Intent());
        UserWorksListFragment list = StoryMomentTest.find(works.getSupportFragmentManager().getFragments(), UserWorksListFragment.class);
        waitUntil(() -> list.mAdapter != null && list.mAdapter.getCount() > 0);
        return list;
    }

    /** Clicks the clickable row that holds the given text. */
    protected static void clickText(View root, String text) {
        View v = withText(root, text);
        assertTrue("shown: " + text, v != null);
        while (!v.hasOnClickListeners()) {
            // Climbs to the nearest ancestor that has a click listener.
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Depth-first search in child order for an exact text match. Returns null when nothing
     * matches.
     */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
