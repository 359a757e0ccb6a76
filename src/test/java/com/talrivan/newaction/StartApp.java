package com.talrivan.newaction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.appstart.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): the app under Robolectric from its launcher, against the stand-ins on this machine.
 * Prints each screen that it reaches (activity name and visible text) as the app moves on by itself.
 * Not a test (its name doesn't end in Test): mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + server.url());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most 10 screens are followed, so a loop between activities cannot run forever; the
        // walk also stops when nothing new starts.
        for (int shown = 0; screen != null && shown < 10; shown++) {
            // The condition is always true: the call is made only to let pending work run before
            // the screen is read.
            waitUntil(() -> true);
            System.out.println("== " + screen.getClass().getName());
            print(screen.getWindow().getDecorView(), "  ");
            Intent next = null;
            // Each screen gets 5 seconds of wall time to start the next one; after that the walk
            // ends.
            long end = System.currentTimeMillis() + 5000;
            while (next == null && System.currentTimeMillis() < end) {
                waitUntil(() -> true);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only explicit intents are followed; the class comes from the intent's component
            // name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the run instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static void print(View v, String indent) {
        // Hidden or off-screen views are skipped with their whole subtree, so only visible text is
        // printed.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
