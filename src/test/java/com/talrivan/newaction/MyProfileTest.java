/*
 * Robolectric tests for the profile settings screen, checked against the backend reached through
 * ActionApi: a new nickname and avatar that are saved when the home page opens, a VIP choosing a
 * home-page background, an upload of a missing file, and the VIP gate for other users. Each test
 * signs in and opens UserInfoSettingActivity. It then clicks a view and takes the Intent that was
 * started. It opens the target screen with that same Intent and, through answer, hands the
 * screen's result back to settings, as Android would between screens. privateInfo reads the
 * profile back from the server, so saved values are checked beyond the UI. Async callbacks write
 * into one-element arrays that the waitUntil conditions read.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.activities.ActionSelectAvatarActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.utils.FileUploadCallBack;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.activities.ActionTextUpdateActivity;
import com.talrivan.newaction.activities.UserInfoSettingActivity;
import com.talrivan.newaction.userinfo.ChooseBackgroundImageActivity;
import com.talrivan.newaction.userinfo.UserInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** My profile — nickname, avatar, home-page background. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends AppTestSupport {

    /**
     * Settings is opened with an explicit Intent built on the Robolectric application, so no
     * extras are set.
     */
    private static UserInfoSettingActivity openSettings() {
        return open(UserInfoSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoSettingActivity.class));
    }

    /** Runs the screen the settings screen started and hands its result back. */
    private static void answer(Activity from, Intent started, Activity screen) {
        // This reads the result code and data that screen set and delivers them to from as the
        // answer to started. Call it only after the screen's save or confirm click has set its
        // result.
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void newNicknameAndAvatarAreSavedWhenOpeningMyHomePage() throws Exception {
        // a fresh account made by device id, so the seed users keep their names for other tests
        final JSONObject[] account = new JSONObject[1];
        // System.nanoTime makes the device id new on each run, so openLogin creates a fresh
        // account. The response arrives only through onCallBackOb. With empty onSuccess and
        // onFailure, a failed login leaves account[0] null and the wait below is never satisfied.
        ActionApi.openLogin("device-t3-" + System.nanoTime(), "", "晚晴", 1, "19990101", "", new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject data) {
                account[0] = data;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        waitUntil(() -> account[0] != null);
        // The token and the eu value from the login response sign in. The returned user id is kept
        // to check the home-page Intent later.
        int me = signInAs(account[0].optString("token"), account[0].optString("eu")).getUserId();
        UserInfoSettingActivity settings = openSettings();
        // The nickname passed to openLogin is what the settings screen first shows.
        assertEquals("晚晴", ((TextView) settings.findViewById(R.id.actor_name)).getText().toString());

        // nickname: the text screen
        settings.findViewById(R.id.actor_name_layout).performClick();
        Intent started = nextStarted();
        assertEquals(ActionTextUpdateActivity.class.getName(), name(started));
        // The text screen is opened with the exact Intent settings started, so it sees the same
        // extras.
        ActionTextUpdateActivity edit = open(ActionTextUpdateActivity.class, started);
        ((EditText) edit.findViewById(R.id.action_text_edit)).setText("晚晴初霁");
        edit.findViewById(R.id.title_right_text).performClick();
        // The save click on the text screen sets its result, and answer passes it to settings. The
        // new name shows there before anything is sent to the server.
        answer(settings, started, edit);
        assertEquals("晚晴初霁", ((TextView) settings.findViewById(R.id.actor_name)).getText().toString());

        // avatar: permission, album, crop, upload
        Application app = RuntimeEnvironment.getApplication();
        // These permissions are granted before the click, because the test expects the
        // source-choice dialog straight after it.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        settings.findViewById(R.id.avatar_layout).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.album));
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 200×200 JPEG at quality 90 is written into the cache, so the crop screen gets a
        // file it can decode.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file Uri is delivered as the result of the ACTION_GET_CONTENT request, as the system
        // picker would return it.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted();
        assertEquals(ActionSelectAvatarActivity.class.getName(), name(crop));
        ActionSelectAvatarActivity clip = open(ActionSelectAvatarActivity.class, crop);
        clip.findViewById(R.id.save_avatar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // Passing the crop result back starts the upload. Nothing else in the test triggers it.
        answer(settings, crop, clip);
        // The test takes a non-empty avatar in the local user record as the sign that the upload
        // finished. That value is kept to compare with the server copy.
        waitUntil(() -> !ActionUserInfoDb.getInstance().getMineModel().getAvatar().isEmpty());
        String uploaded = ActionUserInfoDb.getInstance().getMineModel().getAvatar();

        // "my home page": the changes go to the server, then the home page opens
        settings.findViewById(R.id.title_right_text).performClick();
        Intent home = nextStarted();
        // The message prints the whole Intent, so an implicit Intent with no component shows what
        // was started.
        assertTrue(String.valueOf(home), home.getComponent() != null);
        assertEquals(UserInfoActivity.class.getName(), name(home));
        assertEquals(me, home.getIntExtra("userid", 0));
        // Reading from the server proves the home-page click sent both the nickname and the
        // avatar.
        JSONObject onServer = privateInfo();
        assertEquals("晚晴初霁", onServer.optString("nickname"));
        assertEquals(uploaded, onServer.optString("avatar"));
    }

    @Test
    public void vipChoosesHomePageBackground() {
        // User 1 is the account this test expects to be allowed to change the background.
        signInAs("token-user-1", "im100001");
        UserInfoSettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_bg).performClick();
        Intent started = nextStarted();
        assertEquals(ChooseBackgroundImageActivity.class.getName(), name(started));
        ChooseBackgroundImageActivity choose = open(ChooseBackgroundImageActivity.class, started);
        ListView list = choose.findViewById(R.id.list_view);
        // two backgrounds to choose from: the second is taken
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Position 1 picks the second of the two backgrounds. The same number is passed as the row
        // id.
        list.performItemClick(null, 1, 1);
        answer(settings, started, choose);
        assertEquals("已更换主页背景", ShadowToast.getTextOfLatestToast());
        assertEquals("雨夜长街", ((TextView) settings.findViewById(R.id.tv_bg)).getText().toString());
        // the server keeps it: my info now carries the background
        String bg = "";
        // The server is read up to 50 times, stopping once backgroundUrl ends with bg-2.png. This
        // allows the save to arrive after the toast and the label have changed.
        for (int i = 0; i < 50 && !bg.endsWith("bg-2.png"); i++) {
            bg = privateInfo().optString("backgroundUrl");
        }
        // Passing bg as the message shows the last value read if it never matched.
        assertTrue(bg, bg.endsWith("bg-2.png"));
    }

    /** The picture to upload is gone (cleared from the cache): the upload reports a failure. */
    @Test
    public void uploadOfMissingFileFails() {
        signInAs("token-user-2", "im100002");
        // The file is never created, so the upload has nothing to read.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        // 0 means no answer yet, 1 means onSuccess, and anything else is the error code passed to
        // onFailure.
        final int[] result = {0};
        FilesUploadUtil.upload(gone.getPath(), FilesUploadUtil.FileType.用户图片.type, new FileUploadCallBack() {
            @Override
            public void onSuccess(String url) {
                result[0] = 1;
            }

            @Override
            public void onFailure(int errorCode) {
                result[0] = errorCode;
            }
        });
        waitUntil(() -> result[0] != 0);
        // A missing file must come back through onFailure with the code -1.
        assertEquals(-1, result[0]);
    }

    /** My info as the server has it now. */
    private static JSONObject privateInfo() {
        // The response is held in a one-element array because the anonymous callback can only
        // write to an effectively final variable. A failure leaves it null, so the wait below does
        // not end.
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
        waitUntil(() -> info[0] != null);
        return info[0];
    }

    @Test
    public void backgroundAndIntroAreForVipOnly() {
        // User 2 is the account this test expects to hit the VIP gate.
        signInAs("token-user-2", "im100002");
        UserInfoSettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_bg).performClick();
        // For this user, the background click shows a dialog carrying the VIP-only message instead
        // of opening a picker.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "VIP会员专属功能，需要开通VIP方可使用") != null);
        ShadowDialog.getLatestDialog().dismiss();
        settings.findViewById(R.id.rl_desc).performClick();
        // A null next-started activity shows the intro click opened no screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
