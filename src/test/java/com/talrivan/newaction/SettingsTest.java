/*
 * Robolectric tests for the settings area, run against the test server with two seeded users.
 * token-user-2 gets the VIP prompt and token-user-1 can choose invisible mode. Covered are VIP
 * gating of invisible mode, the new-message switch keeping its value across screen instances,
 * profile preferences saved when their screen is destroyed, the feedback and web pages, and the
 * update dialog. Server-side results are checked by polling privateInfo(); unlike the profile
 * tests' copy, this one ignores failures and leaves the slot null.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.activities.ActionSettingsActivity;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.space.ActionVipActivity;
import com.talrivan.newaction.update.UpdateManager;
import com.talrivan.newaction.userzone.UserPreferencesSettingActivity;
import com.talrivan.newaction.widget.feedback.CustomFeedBackActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /** 设置：隐身只给 VIP（非 VIP 弹窗去开通）；VIP 选隐身后服务器记下，重开仍是隐身；消息提醒开关保留 */
    @Test
    public void invisibleModeIsVipOnlyAndKept() {
        // token-user-2 is the user who gets the VIP-only prompt instead of the mode list.
        signInAs("token-user-2", "im100002");
        ActionSettingsActivity settings = open(ActionSettingsActivity.class, new Intent());
        settings.findViewById(R.id.rl_change_mode).performClick();
        AlertDialog vipDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is matched by its start only, so any text after the prefix does not matter.
        assertTrue(((TextView) vipDialog.getWindow().findViewById(R.id.title)).getText().toString().startsWith("VIP会员专属功能"));
        // Confirming the prompt leads to the VIP purchase screen.
        vipDialog.getWindow().findViewById(R.id.ok).performClick();
        assertEquals(ActionVipActivity.class.getName(), name(nextStarted()));

        ((CheckBox) settings.findViewById(R.id.newMessageNoti)).setChecked(false);
        // A new settings instance still shows the box unchecked, so the switch is stored outside
        // the activity.
        ActionSettingsActivity again = open(ActionSettingsActivity.class, new Intent());
        assertFalse(((CheckBox) again.findViewById(R.id.newMessageNoti)).isChecked());
        ((CheckBox) again.findViewById(R.id.newMessageNoti)).setChecked(true);

        signInAs("token-user-1", "im100001");
        ActionSettingsActivity vip = open(ActionSettingsActivity.class, new Intent());
        // The VIP user starts in 在线 mode; a later run would start in 隐身 if the server kept the
        // earlier choice.
        assertEquals("在线", ((TextView) vip.findViewById(R.id.tv_onlineMode)).getText().toString());
        vip.findViewById(R.id.rl_change_mode).performClick();
        LinearLayout items = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dialog_choose);
        // Child 2 of dialog_choose is the invisible choice.
        items.getChildAt(2).performClick(); // 隐身
        // The label changes at once on screen, but the server save is checked separately by
        // polling openInvisible.
        assertEquals("隐身", ((TextView) vip.findViewById(R.id.tv_onlineMode)).getText().toString());
        waitUntil(() -> privateInfo().optBoolean("openInvisible"));
        signInAs("token-user-1", "im100001");
        // A new sign-in and a new screen still show 隐身, so the mode comes back from stored state
        // and not from the old view.
        ActionSettingsActivity reopened = open(ActionSettingsActivity.class, new Intent());
        assertEquals("隐身", ((TextView) reopened.findViewById(R.id.tv_onlineMode)).getText().toString());
    }

    /** 偏好：显示喜欢的剧数；选“女角色、男戏友”，离开页面时保存到服务器 */
    @Test
    public void preferencesAreSavedOnLeaving() {
        signInAs("token-user-2", "im100002");
        // A controller is kept, not a plain open, so the test can drive the pause, stop and
        // destroy steps itself later.
        ActivityController<UserPreferencesSettingActivity> c =
                Robolectric.buildActivity(UserPreferencesSettingActivity.class, new Intent()).setup();
        UserPreferencesSettingActivity prefs = c.get();
        TextView liked = prefs.findViewById(R.id.tv_like_drama_count);
        // The count arrives after the screen is shown, so the test waits until the text is
        // non-empty before parsing it.
        waitUntil(() -> liked.getText().length() > 0);
        // user 2 likes drama 1 in the seed
        assertTrue(Integer.parseInt(liked.getText().toString()) >= 1);
        // After these clicks the server should store role_gender 1 for the female role choice and
        // player_gender 0 for the male player choice.
        prefs.findViewById(R.id.tv_role_fm).performClick();
        prefs.findViewById(R.id.tv_player_m).performClick();
        // The preferences are saved only when the screen is left, so the lifecycle is run down to
        // destroy before polling the server.
        c.pause().stop().destroy();
        waitUntil(() -> {
            JSONObject favor = privateInfo().optJSONObject("useFavor");
            return favor != null && favor.optInt("role_gender") == 1 && favor.optInt("player_gender") == 0;
        });
    }

    /** 反馈页显示欢迎语；网页页加载传入的地址 */
    @Test
    public void feedbackAndWebPagesOpen() {
        signInAs("token-user-2", "im100002");
        CustomFeedBackActivity feedback = open(CustomFeedBackActivity.class,
                new Intent().putExtra("title", RuntimeString.get(R.string.feedback)));
        ListView list = feedback.findViewById(R.id.fb_reply_list);
        // Row 0 of the reply list's adapter is the welcome message; getView with a null
        // convertView builds a new row view to read it from.
        TextView welcome = list.getAdapter().getView(0, null, list).findViewById(R.id.txt);
        assertEquals(RuntimeString.get(R.string.welcome_feedback), welcome.getText().toString());
        EditText input = feedback.findViewById(R.id.fb_send_content);
        input.setText("希望加夜间模式");
        feedback.findViewById(R.id.fb_send_btn).performClick();
        // Sending clears the input box.
        assertEquals("", input.getText().toString());

        // Any address served by the test server will do; the test only checks that the web view
        // loads the exact address it was given.
        String url = server.url() + "files/drama-1.png";
        ActionWebViewActivity web = open(ActionWebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "用户协议"));
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        ShadowWebView shadowWeb = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView));
        assertEquals(url, shadowWeb.getLastLoadedUrl());
    }

    /** 更新：服务器有更高版本，弹出新版本对话框，“去官网下载”打开浏览器 */
    @Test
    public void updateCheckOffersNewVersion() {
        signInAs("token-user-2", "im100002");
        ActionSettingsActivity host = open(ActionSettingsActivity.class, new Intent());
        // The reset drops any dialog left from opening settings, so the wait below ends only on
        // the update dialog.
        ShadowAlertDialog.reset();
        new UpdateManager(host).checkUpdateInfo();
        // The update check runs in the background, so the test polls until a dialog appears.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
        // The positive button should start an ACTION_VIEW intent that opens the download page in a
        // browser.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    private static JSONObject privateInfo() {
        // The same one-slot pattern as the profile tests, except that failures are ignored and
        // callers keep polling for a value.
        JSONObject[] info = new JSONObject[1];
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

    /**
     * Looks up string resources from the running application so that expected texts match the
     * app's own strings.
     */
    private static final class RuntimeString {
        static String get(int id) {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
        }
    }
}
