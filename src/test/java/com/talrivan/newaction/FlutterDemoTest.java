/*
 * Tests two screens outside the drama flows. The develop together entry on the Mine tab opens
 * SingleFlutterActivity, which shows a single text view. DemoActivity's subscription to the chat
 * channel is read by reflection from WsManager's private static map, and it must exist while the
 * activity is alive and be gone after destroy.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.base.BaseFragmentActivity;
import com.talrivan.newaction.flutter.SingleFlutterActivity;
import com.talrivan.newaction.im.DemoActivity;
import com.talrivan.newaction.im.WsManager;
import com.talrivan.newaction.im.subscribe.WsChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/** The "develop together" page (Flutter in the app; here a plain page) and the IM demo screen. */
@RunWith(RobolectricTestRunner.class)
public class FlutterDemoTest extends AppTestSupport {

    @Test
    public void developTogetherOnMineOpensThePage() {
        signInAs("token-user-2", "im100002");
        MainActivity main = open(MainActivity.class, new Intent().putExtra("toTab", BaseFragmentActivity.TAB_MINE));
        main.findViewById(R.id.develop_together).performClick();
        Intent started = nextStarted();
        assertEquals(SingleFlutterActivity.class.getName(), name(started));
        SingleFlutterActivity page = open(SingleFlutterActivity.class, started);
        // The page's content root holds the TextView as its first child, and its text is the title
        // checked below.
        TextView shown = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("一起开发", shown.getText().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void demoScreenListensOnTheChatChannelWhileOpen() throws Exception {
        ActivityController<DemoActivity> controller = Robolectric.buildActivity(DemoActivity.class).setup();
        DemoActivity demo = controller.get();
        assertNotNull(demo.findViewById(R.id.main_viewpager));
        // channelsBySubscriber is private and static, hence getDeclaredField, setAccessible and
        // get(null); the map is keyed by the subscribing object and maps it to its channel list.
        Field field = WsManager.class.getDeclaredField("channelsBySubscriber");
        field.setAccessible(true);
        Map<Object, ?> subscribers = (Map<Object, ?>) field.get(null);
        assertEquals(Collections.singletonList(WsChannel.CHAT), subscribers.get(demo));

        // Taking the activity through pause, stop and destroy must remove its entry, so the demo
        // does not stay subscribed after it closes.
        controller.pause().stop().destroy();
        assertFalse(subscribers.containsKey(demo));
    }
}
