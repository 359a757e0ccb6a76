/*
 * Tests how the app handles IM traffic while no chat screen is open. Each test signs in as user 1,
 * logs the app's IM client into a local IM server, and opens a second raw websocket that speaks as
 * user 2. Frames sent on that second connection pass through the server to the app, and the tests
 * then check the stored conversation, the message database and the posted notifications. Frames
 * the server sends back to user 2 fill a queue that the helpers read strictly in arrival order.
 * The last test only checks that the push service and alarm receiver are declared and do nothing
 * visible.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.im.IMUtilsWebsocket;
import com.talrivan.newaction.im.WsManager;
import com.talrivan.newaction.legacy.ActionAlarmReceiver;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.service.JPushImService;
import com.talrivan.stubim.ImServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Background: IM messages that arrive while the app runs with no chat open, the notifications they post,
 * the push service and the alarm receiver. A second IM connection stands for user 2's phone (as in PlayChatTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends AppTestSupport {
    /**
     * Shared by all tests of the class so the server starts once; the reconnect test stops it and
     * assigns a fresh instance, which later tests then use.
     */
    private static ImServer im;

    /**
     * Filled on OkHttp's listener thread and drained by next(); a new queue per test because it is
     * an instance field.
     */
    private final BlockingQueue<String> otherFrames = new LinkedBlockingQueue<>();
    /**
     * User 2's connection; tests that send through it close it with the normal-closure code 1000.
     */
    private WebSocket other;

    @Before
    public void startIm() throws Exception {
        // Started lazily here rather than in a static block, so the first test pays the start-up
        // cost and a replaced server is kept.
        if (im == null) {
            im = ImServer.start(0);
        }
        // Set on every test, since the reconnect test may have moved the server to a new port.
        System.setProperty("action.im", im.url());
        // Empties the conversation manager so getActionConversation(2) reflects only this test's
        // messages.
        ActionConversationManager.getInstance().clear();
        signInAs("token-user-1", "im100001");
        ActionCache.getInstance().saveIMPassWord("pw100001");
        // Passing a null callback means nothing waits here; the ack checked in appSays below is
        // what shows the login went through.
        ActionHelper.getInstance().login("im100001", "pw100001", null);

        // User 2 must be connected before the app's first send, or the forwarded line would have
        // no receiver.
        connectOther();
        // a send from the app: its ack tells that the app's IM login reached the server
        appSays("在吗");
    }

    /** User 2's phone connects to the IM server and logs in. */
    private void connectOther() throws InterruptedException {
        // Only text frames are collected; closes and failures are not recorded, so a dropped
        // connection shows up as a timeout in next().
        other = new OkHttpClient().newWebSocket(new Request.Builder().url(im.url()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                otherFrames.add(text);
            }
        });
        // Login frame: SYSTEM type, empty conversation id, sequence label "login" and content
        // LOGIN; the server must answer with an ACK.
        other.send(frame("SYSTEM", "", "login", "LOGIN").toString());
        assertTrue(next().contains("\"ACK\""));
    }

    /** The app sends a line of play 2 to im100002 and waits for the server's ack. */
    private void appSays(String text) throws InterruptedException {
        ActionMessage hello = AMMessageUtils.createSendMessage(ActionMessage.Type.TXT, "im100002");
        hello.setPlayId(2);
        hello.setChatType(ActionMessage.ChatType.Chat);
        hello.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        hello.setMsgbody(text);
        // A null result from sendMessage fails here before any wait on the server.
        assertNotNull(IMUtilsWebsocket.sendMessage(hello));
        // User 2 receiving the text proves that the app's connection was logged in and that the
        // server forwarded the frame.
        assertTrue(next().contains(text));
    }

    /**
     * Every frame claims userId im100002, so it always speaks as user 2; id is empty, seq is 0,
     * userMessageSeq carries the caller's label (for example "b1") and timestamp is the current
     * time.
     */
    private static JsonObject frame(String type, String to, String seq, String content) {
        JsonObject f = new JsonObject();
        f.addProperty("id", "");
        f.addProperty("seq", 0);
        f.addProperty("type", type);
        f.addProperty("conversationId", to);
        f.addProperty("userId", "im100002");
        f.addProperty("userMessageSeq", seq);
        f.addProperty("timestamp", System.currentTimeMillis());
        f.addProperty("content", content);
        return f;
    }

    private String next() throws InterruptedException {
        // Waits at most ten seconds; since frames are consumed in order, an ack left unread would
        // be returned to the next caller instead.
        String frame = otherFrames.poll(10, TimeUnit.SECONDS);
        assertNotNull("no frame reached the other connection", frame);
        return frame;
    }

    private void otherSends(String type, String seq, String content) throws InterruptedException {
        other.send(frame(type, "im100001", seq, content).toString());
        // The ack only shows that the server took the frame, not that the app handled it, so
        // callers still wait on the app's state afterwards.
        assertTrue(next().contains("\"ACK\""));
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow keeps every posted notification, which lets tests count them.
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void messageOnHomeScreenIsStoredJoinsItsPlayAndNotifiesWithTheChatToOpen() throws Exception {
        open(MainActivity.class, new Intent());

        // The CHAT content is a Gson-serialised ActionMessage, so the app receives play id, sender
        // nickname and text inside one string.
        otherSends("CHAT", "b1", new Gson().toJson(line("外面雨很大")));

        // Fetched once before waiting; the lambda rereads its latest message, so the test relies
        // on this same object being updated when the message arrives.
        ActionConversation conversation = ActionConversationManager.getInstance().getActionConversation(2);
        waitUntil(() -> conversation.getLatestMessage() != null && "外面雨很大".equals(conversation.getLatestMessage().getMsgbody()));
        assertEquals(ActionMessage.Direct.RECEIVE, conversation.getLatestMessage().getDirect());
        // Loads up to 20 stored messages of play 2 for im100001 and checks the last one, so the
        // new message must sort at the end.
        List<AMessage> stored = ActionChatDb.getInstance().loadMsgFromDb("im100001", 2, 20, null, 0);
        assertEquals("外面雨很大", stored.get(stored.size() - 1).getMsgbody());
        assertEquals("im100002", stored.get(stored.size() - 1).getFromId());

        // the home screen tells of it: one notification that opens the chat of play 2 with the sender
        waitUntil(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        // The nickname 苏婉 comes from the message body built by line(), not from any user record.
        assertEquals("苏婉 发来一条消息", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Reads the intent wrapped in the PendingIntent, which must target ChatActivity with toId
        // and playId set.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), name(open));
        assertEquals("im100002", open.getStringExtra("toId"));
        assertEquals(2, open.getIntExtra("playId", 0));
        other.close(1000, "bye");
    }

    /**
     * Marked as spoken by an actor (WhoSpeak.ACTOR) so it differs from the app's own ME lines.
     */
    private static ActionMessage line(String text) {
        ActionMessage m = new ActionMessage();
        m.setPlayId(2);
        m.setType(ActionMessage.Type.TXT);
        m.setChatType(ActionMessage.ChatType.Chat);
        m.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
        m.setMsgbody(text);
        m.setNickName("苏婉");
        m.setMsgTime(System.currentTimeMillis());
        return m;
    }

    @Test
    public void afterTheServerDropsTheConnectionTheNextSendReconnectsAndLogsInAgain() throws Exception {
        im.stop();
        // Reads the private field by reflection; get(null) works only because webSocket is static.
        Field socket = WsManager.class.getDeclaredField("webSocket");
        socket.setAccessible(true);
        // The field turning null shows the app has seen the drop; restarting before that point
        // could let the old socket linger.
        waitUntil(() -> {
            try {
                return socket.get(null) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // back on another port: the freed one may have been taken meanwhile by an outgoing connection
        im = ImServer.start(0);
        System.setProperty("action.im", im.url());
        // Drops frames left from the old connection so next() reads only what arrives on the new
        // one.
        otherFrames.clear();
        connectOther();

        // No explicit reconnect is called: this send must make the app reconnect and log in to the
        // new server, and the forwarded frame proves it did.
        appSays("我回来了");
        // The reverse direction is checked too, so receiving also works after the reconnect.
        otherSends("CHAT", "r1", new Gson().toJson(line("欢迎回来")));
        ActionConversation conversation = ActionConversationManager.getInstance().getActionConversation(2);
        waitUntil(() -> conversation.getLatestMessage() != null && "欢迎回来".equals(conversation.getLatestMessage().getMsgbody()));
        other.close(1000, "bye");
    }

    @Test
    public void testChannelFrameNotifiesOnlyWithNotificationPermission() throws Exception {
        // without the permission: nothing posted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        otherSends("TEST", "t1", "ping");
        appSays("收到了吗"); // its ack comes after the TEST frame on the app's connection: that frame is handled by now
        assertEquals(0, notifications().size());
        // with it: "收到一条消息"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        otherSends("TEST", "t2", "ping");
        waitUntil(() -> notifications().size() == 1);
        // Waits 300 ms after the first notification and counts again, so one TEST frame must post
        // exactly one notification, not a second one later.
        Thread.sleep(300);
        assertEquals(1, notifications().size());
        assertEquals("收到一条消息", String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        other.close(1000, "bye");
    }

    @Test
    public void pushServiceAndAlarmReceiverAreDeclaredAndRun() {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // A non-null resolution means the manifest declares the service.
        assertNotNull(pm.resolveService(new Intent(app, JPushImService.class), 0));
        // Exactly one receiver must match the explicit component intent.
        assertEquals(1, pm.queryBroadcastReceivers(new Intent(app, ActionAlarmReceiver.class), 0).size());

        // the push service only keeps the process: it starts, binds to nothing and stops
        JPushImService service = Robolectric.buildService(JPushImService.class).create().startCommand(0, 1).get();
        assertNull(service.onBind(new Intent(app, JPushImService.class)));
        // A separate instance is created and destroyed to check the teardown path on its own.
        Robolectric.buildService(JPushImService.class).create().destroy();

        // the alarm receiver does nothing on its alarm: no screen, no notification
        new ActionAlarmReceiver().onReceive(app, new Intent().setComponent(new ComponentName(app, ActionAlarmReceiver.class)));
        // Robolectric starts each test from a fresh application, so a null here means this
        // onReceive started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, notifications().size());
    }
}
