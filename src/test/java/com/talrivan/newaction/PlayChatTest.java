/*
 * Drives the play-by-chat screens under Robolectric against an IM server started in the same JVM,
 * with a raw OkHttp WebSocket acting as the second player's phone. Before each test, startIm
 * points the app at the server through a system property, clears the cached conversations, signs
 * im100001 in and logs the second connection in. Every text frame that connection receives goes
 * into otherFrames, and next() takes them in arrival order. So each send by the app or by
 * otherSays must be matched by one next() before a later assertion reads a frame. Tests open the
 * chat of play 2, send or inject lines, then check the adapter, the conversation manager, the
 * local db and the frames, and end by closing the second connection.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.talrivan.newaction.activities.ChatShareActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.appstart.activity.LoginActivity;
import com.talrivan.newaction.base.BaseFragmentActivity;
import com.talrivan.newaction.chat.BaseChatActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.adapters.MainPageFragmentAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.AcPlayFragment;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.recruite.fragment.AcPlayParentFragment;
import com.talrivan.newaction.utils.ScreenListViewShotUtil;
import com.talrivan.stubim.ImServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Play by chat: im100001 (seed user 1) plays play 2 with im100002 (seed user 2). A second IM connection
 * stands for user 2's phone: it logs in to the IM stand-in and sends/receives the frames the app speaks.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayChatTest extends AppTestSupport {
    private static ImServer im;

    /**
     * Filled on OkHttp's listener thread and drained by next() on the test thread, hence a
     * thread-safe blocking queue; frames stay in the order they arrived.
     */
    private final BlockingQueue<String> otherFrames = new LinkedBlockingQueue<>();
    private WebSocket other;

    @Before
    public void startIm() throws Exception {
        // Only the first test of the run finds it null.
        if (im == null) {
            im = ImServer.start(0);
        }
        // Set before the app logs in, so the app's IM client connects to this server rather than a
        // real one.
        System.setProperty("action.im", im.url());
        // the app's singletons outlive one test in this JVM: drop the conversations cached by an earlier test
        ActionConversationManager.getInstance().clear();
        // The app side is signed in with a token, then the IM password is cached before the IM
        // login that uses it; the login is given no callback.
        signInAs("token-user-1", "im100001");
        ActionCache.getInstance().saveIMPassWord("pw100001");
        ActionHelper.getInstance().login("im100001", "pw100001", null);

        // Only text frames are queued; the listener overrides no other callback.
        other = new OkHttpClient().newWebSocket(new Request.Builder().url(im.url()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                otherFrames.add(text);
            }
        });
        // A SYSTEM frame with an empty conversation id logs im100002 in; its ACK is taken here so
        // that later next() calls start with frames that follow the login.
        other.send(frame("SYSTEM", "", "im100002", "login", "LOGIN").toString());
        assertTrue(next().contains("\"ACK\""));
    }

    /**
     * Builds one frame in the shape the app sends: id and seq are left blank and zero, and
     * userMessageSeq carries the caller's own label such as "b1" or "b2", distinct within a test.
     */
    private static JsonObject frame(String type, String to, String from, String seq, String content) {
        JsonObject f = new JsonObject();
        f.addProperty("id", "");
        f.addProperty("seq", 0);
        f.addProperty("type", type);
        f.addProperty("conversationId", to);
        f.addProperty("userId", from);
        f.addProperty("userMessageSeq", seq);
        f.addProperty("timestamp", System.currentTimeMillis());
        f.addProperty("content", content);
        return f;
    }

    /**
     * Waits at most 10 seconds, so a frame that never comes fails the test with a message instead
     * of hanging it.
     */
    private String next() throws InterruptedException {
        String frame = otherFrames.poll(10, TimeUnit.SECONDS);
        assertNotNull("no frame reached the other connection", frame);
        return frame;
    }

    /** The other player sends a line of play 2 to im100001. */
    private void otherSays(String seq, String text) throws InterruptedException {
        ActionMessage m = new ActionMessage();
        m.setPlayId(2);
        m.setType(ActionMessage.Type.TXT);
        m.setChatType(ActionMessage.ChatType.Chat);
        m.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
        m.setMsgbody(text);
        m.setNickName("苏婉");
        m.setMsgTime(System.currentTimeMillis());
        other.send(frame("CHAT", "im100001", "im100002", seq, new Gson().toJson(m)).toString());
        // The server acknowledges the sender; taking the ACK keeps the queue aligned for the next
        // expected frame.
        assertTrue(next().contains("\"ACK\""));
    }

    /** A message row is sent when the list shows it (ActionPlayAdapter.getView): lay the list out while waiting. */
    private static void waitShown(ListView list, java.util.function.BooleanSupplier done) {
        // waitUntil retries the lambda, and each try lays the list out again so the adapter's
        // getView runs and sends rows that have just become visible.
        waitUntil(() -> {
            layOut(list);
            return done.getAsBoolean();
        });
    }

    private static void layOut(ListView list) {
        // A fixed 1080 by 1920 pixel size, so the list builds child rows even though no window has
        // laid it out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * True only when the newest message has the given type and is SENT; a null body skips the body
     * check, as the voice and image steps do.
     */
    private static boolean latestIs(ActionConversation conversation, ActionMessage.Type type, String body) {
        ActionMessage last = conversation.getLatestMessage();
        return last != null && last.getType() == type && last.getStatus() == ActionMessage.Status.SENT
                && (body == null || body.equals(last.getMsgbody()));
    }

    /**
     * Waits until the activity has taken the partner from the Intent and the adapter has loaded
     * its messages, so callers can read chat.adapter.messages without a null check.
     */
    private static ChatActivity openChatOfPlay2() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("playId", 2);
        intent.putExtra("toId", "im100002");
        ChatActivity chat = open(ChatActivity.class, intent);
        waitUntil(() -> "im100002".equals(chat.getToChatUsername()) && chat.adapter.messages != null);
        return chat;
    }

    /** Types a line into the open chat and sends it: shown as sent, and the other connection gets it. */
    private void say(ChatActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.edittext_lines)).setText(text);
        // The click sends the typed text; the wait then needs the newest message of play 2 to be
        // that text in SENT state, and the next frame on the other connection must carry it.
        chat.findViewById(R.id.send_message_LinearLayout).performClick();
        waitShown(chat.findViewById(R.id.action_listview),
                () -> latestIs(ActionConversationManager.getInstance().getActionConversation(2), ActionMessage.Type.TXT, text));
        assertTrue(next().contains(text));
    }

    @Test
    public void sendTextVoiceImageAndReceiveInOpenChat() throws Exception {
        ChatActivity chat = openChatOfPlay2();
        ListView list = chat.findViewById(R.id.action_listview);
        ActionConversation conversation = ActionConversationManager.getInstance().getActionConversation(2);

        // text: stored, shown as sent with the server's id, and the other connection gets it
        say(chat, "雨这么大，进来吧");
        // Reads back from the db the stored messages of im100001 in play 2; the last one is the
        // text just sent.
        List<AMessage> stored = ActionChatDb.getInstance().loadMsgFromDb("im100001", 2, 20, null, 0);
        AMessage sent = stored.get(stored.size() - 1);
        assertEquals("雨这么大，进来吧", sent.getMsgbody());
        assertEquals(ActionMessage.Status.SENT.ordinal(), sent.getStatus());
        // The id must start with "im-", as the ids handed out by the IM server do; on failure the
        // message shows the actual id.
        assertTrue(sent.getMsgId(), sent.getMsgId().startsWith("im-"));
        // The adapter's last row has the same id as the db row, so the shown message was updated
        // after the send was acknowledged.
        assertEquals(sent.getMsgId(), chat.adapter.messages[chat.adapter.messages.length - 1].getMsgId());

        // voice and image go through the upload stand-in, then over IM with the file's address
        File voice = File.createTempFile("voice", ".amr");
        // Four bytes are enough because only the upload and the IM frame are checked, not the
        // audio.
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        chat.sendVoiceMessage(voice.getPath(), 3);
        waitShown(list, () -> latestIs(conversation, ActionMessage.Type.VOICE, null));
        assertTrue(next().contains("VOICE"));
        File image = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4 by 3 PNG, so the image path has a file it can decode.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // sendImageMessage is not public on BaseChatActivity, so it is reached by reflection and
        // run on this chat.
        Method sendImage = BaseChatActivity.class.getDeclaredMethod("sendImageMessage", String.class);
        sendImage.setAccessible(true);
        sendImage.invoke(chat, image.getPath());
        waitShown(list, () -> latestIs(conversation, ActionMessage.Type.IMAGE, null));
        assertTrue(next().contains("IMAGE"));

        // the other player's line shows in the open chat and is not counted unread
        otherSays("b1", "多谢");
        // Because the chat is open, the incoming line must become the adapter's last row.
        waitShown(list, () -> {
            ActionMessage[] shown = chat.adapter.messages;
            return shown.length > 0 && "多谢".equals(shown[shown.length - 1].getMsgbody());
        });
        // An open chat marks what it shows as read, so the unread count stays 0.
        assertEquals(0, conversation.getUnreadMsgCount());

        // retract my text (what the long-press "retract" item does): a notice here, a retract message there
        ActionMessage mine = null;
        // The loop keeps the last message whose body is the sent text; the steps below need it to
        // be present.
        for (ActionMessage m : conversation.loadActionMessageList()) {
            if ("雨这么大，进来吧".equals(m.getMsgbody())) {
                mine = m;
            }
        }
        String retractedId = mine.getMsgId();
        // The next four steps do what the long-press item does locally: keep the original body,
        // replace it with the notice, flag it and update the db row, then redraw the list before
        // sending the retract over IM.
        mine.setMessageBeforeRetract(mine.getMsgbody());
        mine.setMsgbody(chat.getString(R.string.you_have_retract_a_message));
        mine.setRetract(true);
        ActionChatDb.getInstance().retractMessage(AMMessageUtils.toAMessage(mine));
        chat.adapter.refresh();
        chat.retractMessage(mine);
        String retract = next();
        // The message JSON is nested inside the frame's JSON, so its quotes arrive escaped; the
        // frame must name the retracted id and carry isRetract set to true.
        assertTrue(retract, retract.contains(retractedId) && retract.contains("isRetract\\\":true"));
        // Locally, the retracted row is now stored as a SYSTEM message.
        for (AMessage a : ActionChatDb.getInstance().loadMsgFromDb("im100001", 2, 20, null, 0)) {
            if (a.getMsgId().equals(retractedId)) {
                assertEquals(ActionMessage.Type.SYSTEM.ordinal(), a.getMsgtype());
            }
        }
        other.close(1000, "bye");
    }

    @Test
    public void afterPhoneSignInTheOtherLineReachesTheChatOpenedFromTheTab() throws Exception {
        // Waits for the IM login begun in @Before, then logs out and waits for that too, so the
        // phone sign-in below runs the IM login again itself.
        waitUntil(() -> EMClient.getInstance().isLoggedInBefore());
        ActionHelper.getInstance().logout(true, null);
        waitUntil(() -> !EMClient.getInstance().isLoggedInBefore());
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.layout.et_phone_num.editText.setText("13800000001");
        login.layout.et_password.editText.setText("123456");
        // The agreement box has to be ticked before the login button goes ahead.
        login.findViewById(R.id.agreement_button).performClick();
        login.layout.btn_login.performClick();
        // MainActivity is opened from the Intent the login screen started.
        MainActivity main = open(MainActivity.class, nextStarted());

        main.findViewById(R.id.ac_play).performClick();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // The play tab's fragment comes from the pager adapter, and the play list is the first
        // page inside that tab.
        AcPlayParentFragment tab = (AcPlayParentFragment) ((MainPageFragmentAdapter) pager.getAdapter()).getItem(BaseFragmentActivity.TAB_AC_PLAY);
        AcPlayFragment plays = (AcPlayFragment) tab.getAdapter().getItem(0);
        waitUntil(() -> plays.mAdapter != null && plays.mAdapter.getCount() > 0);
        ListView playList = plays.getListView();
        // List positions count header rows first, so the adapter index is the position minus the
        // header count; the loop walks until it reaches play 2.
        int at = playList.getHeaderViewsCount();
        while (plays.mAdapter.getItem(at - playList.getHeaderViewsCount()).getPlayId() != 2) {
            at++;
        }
        // No row view is passed; the position doubles as the row id.
        playList.performItemClick(null, at, at);
        ChatActivity chat = open(ChatActivity.class, nextStarted());
        waitUntil(() -> "im100002".equals(chat.getToChatUsername()) && chat.adapter.messages != null);

        // After the fresh login, a line from the other player must show in the chat opened from
        // the tab.
        otherSays("b1", "伞给你");
        waitShown(chat.findViewById(R.id.action_listview), () -> {
            ActionMessage[] shown = chat.adapter.messages;
            return shown.length > 0 && "伞给你".equals(shown[shown.length - 1].getMsgbody());
        });
        other.close(1000, "bye");
    }

    @Test
    public void messageWhileChatClosedIsStoredCountedNotifiedAndCanBeRetracted() throws Exception {
        // a send from the app first: its ack also tells that the app's IM login reached the server
        ActionMessage out = AMMessageUtils.createSendMessage(ActionMessage.Type.TXT, "im100002");
        out.setPlayId(2);
        out.setChatType(ActionMessage.ChatType.Chat);
        out.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        out.setMsgbody("在吗");
        // The message is sent directly through IMUtilsWebsocket, without going through the chat
        // screen.
        assertNotNull(com.talrivan.newaction.im.IMUtilsWebsocket.sendMessage(out));
        assertTrue(next().contains("在吗"));

        otherSays("b1", "外面雨很大");
        ActionConversation conversation = ActionConversationManager.getInstance().getActionConversation(2);
        // With no chat open, the incoming line must raise the unread count to exactly 1.
        waitUntil(() -> conversation.getUnreadMsgCount() == 1);
        assertEquals("外面雨很大", conversation.getLatestMessage().getMsgbody());
        List<AMessage> stored = ActionChatDb.getInstance().loadMsgFromDb("im100001", 2, 20, null, 0);
        // One row only: the line sent directly above is not in the db, and the stored row comes
        // from im100002.
        assertEquals(1, stored.size());
        assertEquals("im100002", stored.get(0).getFromId());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the incoming line.
        waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);

        // the other player retracts it: it turns into a notice here too
        ActionMessage retract = new ActionMessage();
        retract.setPlayId(2);
        retract.setIsRetract(true);
        retract.setRetractMessageId(stored.get(0).getMsgId());
        retract.setType(ActionMessage.Type.SYSTEM);
        retract.setChatType(ActionMessage.ChatType.Chat);
        retract.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        retract.setMsgbody("苏婉撤回了一条消息");
        other.send(frame("CHAT", "im100001", "im100002", "b2", new Gson().toJson(retract)).toString());
        assertTrue(next().contains("\"ACK\""));
        // The conversation's newest message turns into a notice, and so does the single stored
        // row.
        waitUntil(() -> conversation.getLatestMessage().getType() == ActionMessage.Type.SYSTEM);
        assertEquals(ActionMessage.Type.SYSTEM.ordinal(),
                ActionChatDb.getInstance().loadMsgFromDb("im100001", 2, 20, null, 0).get(0).getMsgtype());
        other.close(1000, "bye");
    }

    /** Taking a photo in the chat: the camera gets a content address (FileProvider) to write the picture to. */
    @Test
    public void cameraGetsAContentAddress() {
        // With the permissions granted and storage mounted, the take-photo click goes on to start
        // the camera instead of asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = openChatOfPlay2();
        chat.findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output address must use the content scheme, not a file path.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        other.close(1000, "bye");
    }

    /** An upload that fails (server out of reach) says so. */
    @Test
    public void failedUploadSaysSo() throws Exception {
        ChatActivity chat = openChatOfPlay2();
        // Nothing listens on port 1 of the loopback address, so the upload's connection fails and
        // the chat shows its failure toast.
        ActionConstant.HOST_URL = "http://127.0.0.1:1/ActionAppServer/";
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        chat.sendVoiceMessage(voice.getPath(), 3);
        waitUntil(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        other.close(1000, "bye");
    }

    /** Lines of play 2 that share their times (16 at one time, 16 at another), out of order: the conversation sorts them by time. */
    @Test
    public void linesWithTheSameTimeAreSorted() {
        ActionConversationManager manager = ActionConversationManager.getInstance();
        ActionMessage m = null;
        // Even i get time 2000 and odd i get 1000, so there are 16 lines at each time, added out
        // of order.
        for (int i = 0; i < 32; i++) {
            m = AMMessageUtils.createSendMessage(ActionMessage.Type.TXT, "im100002");
            m.setPlayId(2);
            m.setChatType(ActionMessage.ChatType.Chat);
            m.setWhoSpeak(ActionMessage.WhoSpeak.ME);
            m.setMsgbody("第" + i + "句");
            m.setMsgTime(i % 2 == 0 ? 2000L : 1000L);
            manager.addNewMessage(m);
        }
        // sort is given the last message, which belongs to play 2.
        manager.sort(m);
        List<ActionMessage> sorted = manager.getActionConversation(2).loadActionMessageList();
        assertEquals(32, sorted.size());
        // After sorting, positions 0 to 15 hold the 1000 lines and 16 to 31 the 2000 lines;
        // checking the two sides of the border proves it.
        assertEquals(1000L, sorted.get(15).getMsgTime());
        assertEquals(2000L, sorted.get(16).getMsgTime());
        other.close(1000, "bye");
    }

    /** On a phone window the list keeps room for the lines, and what a finger taps has a size. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void chatFitsAPhoneWindow() throws Exception {
        ChatActivity chat = openChatOfPlay2();
        say(chat, "雨这么大，进来吧");
        ListView list = chat.findViewById(R.id.action_listview);
        // The layout above left the list at its own size; requesting layout makes the decor pass
        // below measure it again inside the window.
        list.requestLayout(); // lay the chat out in its window again, as the next frame does
        View window = chat.getWindow().getDecorView();
        // The decor view is measured and laid out at the window's own width and height, set by the
        // Config qualifiers.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        // Each control must lie inside the visible window; the resource name tells which one
        // failed.
        for (int id : new int[]{R.id.btn_back, R.id.right_btn, R.id.add_brackets, R.id.send_message_LinearLayout,
                R.id.actor_speak, R.id.add_drama, R.id.add_file, R.id.expression_or_keyboard, R.id.icon_record_or_keyboard}) {
            assertTrue(chat.getResources().getResourceEntryName(id), HomeTest.onScreen(chat.findViewById(id)));
        }
        View bubble = null;
        // Takes the first row that holds a text bubble; it must be on screen too.
        for (int i = 0; i < list.getChildCount() && bubble == null; i++) {
            bubble = list.getChildAt(i).findViewById(R.id.txt_bg);
        }
        assertTrue(HomeTest.onScreen(bubble));
        other.close(1000, "bye");
    }

    /** more → 保存并分享, two bubbles, 确定: the share screen lists both; 发布我的作品 posts them as a story in 我的作品. */
    @Test
    public void shareTwoLinesAsAStory() throws Exception {
        ChatActivity chat = openChatOfPlay2();
        say(chat, "雨这么大，进来吧");
        say(chat, "多谢");
        // The right title button opens the "more" dialog, whose save-and-share item puts the list
        // into check mode.
        chat.findViewById(R.id.right_btn).performClick();
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(more, chat.getString(R.string.save_share_act));
        ListView list = chat.findViewById(R.id.action_listview);
        waitShown(list, () -> chat.adapter.messages[0].isInCheckMode());
        // The list's size depends on the window, so it is laid out again before its rows are
        // clicked.
        layOut(list); // the window laid the list out again at its own size
        // Clicking each visible bubble checks that line; both sent lines are visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            View bubble = list.getChildAt(i).findViewById(R.id.txt_bg);
            if (bubble != null) {
                bubble.performClick();
            }
        }
        // Confirms the choice, which starts ChatShareActivity.
        chat.findViewById(R.id.title_right_text).performClick();
        // a phone copies the Intent when it starts the screen; Robolectric hands on the same message objects,
        // which the chat unchecks as it leaves check mode
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatShareActivity.class.getName(), name(started));
        // Writing the Intent to a Parcel and reading it back gives copies of its extras, as a
        // phone would; the parcel is read twice, rewound each time, to build two separate share
        // screens.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ChatShareActivity share = open(ChatShareActivity.class, Intent.CREATOR.createFromParcel(parcel));
        parcel.setDataPosition(0);
        ActivityController<ChatShareActivity> left = Robolectric.buildActivity(ChatShareActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup();
        parcel.recycle();
        ListView shared = share.findViewById(R.id.share_listview);
        // The list sits inside a header wrapper, so the count is taken from the wrapped adapter:
        // two shared lines.
        waitUntil(() -> ((HeaderViewListAdapter) shared.getAdapter()).getWrappedAdapter().getCount() == 2);

        // share, then leave while the picture is made: nothing opens on the closed screen
        ((GridView) left.get().findViewById(R.id.chat_share_grid)).performItemClick(null, 0, 0);
        Dialog making = ShadowDialog.getLatestDialog();
        left.get().finish();
        left.pause().stop().destroy();
        Field util = ChatShareActivity.class.getDeclaredField("screenListViewShotUtil");
        util.setAccessible(true);
        ScreenListViewShotUtil leftUtil = (ScreenListViewShotUtil) util.get(left.get());
        waitUntil(() -> leftUtil.hasSaved);
        // No dialog opened after the save: the latest dialog is still the one shown when the
        // picture began.
        assertEquals(making, ShadowDialog.getLatestDialog());

        // share as a picture to WeChat: the share gets the saved picture's file
        ((GridView) share.findViewById(R.id.chat_share_grid)).performItemClick(null, 0, 0);
        // The first grid item opens a dialog holding a share grid; its second item shares the
        // picture.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.share_grid) != null);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid)).performItemClick(null, 1, 1);
        ((GridView) share.findViewById(R.id.chat_share_grid)).performItemClick(null, 2, 2);
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.edittext)).setText("雨夜借伞");
        title.findViewById(R.id.send_drama).performClick();
        waitUntil(share::isFinishing);

        // The newest entry in my works carries the title just given.
        assertEquals("雨夜借伞", myWorks().mAdapter.getItem(0).feed_content);
        other.close(1000, "bye");
    }
}
