/*
 * Robolectric tests for other users' home pages and social actions. Most tests run as user 3,
 * signed in by the @Before method, and one signs in again as user 1. They cover: follow and
 * unfollow shown in the follows tab, the own home page without actions, a user's moments list, a
 * reload that keeps one moments list, finding a user by ID, a friend's play log, block and
 * unblock, an admin charge, a report, and an @-mention. openHomePage waits until the more button
 * shows, which the test takes to mean the page has loaded. Tests find fragments by scanning the
 * fragment manager and read each fragment's mAdapter directly.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.FriendsActivity;
import com.talrivan.newaction.activities.FriendsLogActivity;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.FocusAndFansFragment;
import com.talrivan.newaction.legacy.fragments.FriendLogFragment;
import com.talrivan.newaction.legacy.models.AcplayModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.legacy.models.MomentModel;
import com.talrivan.newaction.userinfo.UserMomentActivity;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;
import com.talrivan.newaction.legacy.models.FriendModel;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.userinfo.AllUsersActivity;
import com.talrivan.newaction.userinfo.UserBadReportActivity;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userstory.activity.InputOneByOneActivity;
import com.talrivan.newaction.vip.activity.BlackListActivity;
import com.talrivan.newaction.wallet.ChargeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** People — a user's home page, follows, block list, report. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest extends AppTestSupport {

    /**
     * This runs before each test, so a test that needs another account must sign in again itself.
     */
    @Before
    public void signInAsUser3() {
        signInAs("token-user-3", "im100003");
    }

    private static UserInfoActivity openHomePage(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("userid", userId);
        UserInfoActivity home = open(UserInfoActivity.class, intent);
        TextView more = home.findViewById(R.id.title_right_text);
        // The title button showing the "more" text is the test's sign that the other user's page
        // has loaded. The own page does not show it, so that test opens the page itself.
        waitUntil(() -> more.getVisibility() == View.VISIBLE && home.getString(R.string.more).equals(more.getText().toString()));
        return home;
    }

    @Test
    public void followOnHomePageShowsInFollowsList() {
        UserInfoActivity home = openHomePage(2);
        home.findViewById(R.id.btn_focus).performClick();
        // The follow is confirmed by the followed toast, so the server call has returned before
        // the list is read.
        waitUntil(() -> home.getString(R.string.alreadyFocused).equals(ShadowToast.getTextOfLatestToast()));

        FriendsActivity friends = open(FriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class));
        FocusAndFansFragment focus = null;
        for (Fragment f : friends.getSupportFragmentManager().getFragments()) {
            // Among FocusAndFansFragments, type 1 is the follows tab. The last match wins.
            if (f instanceof FocusAndFansFragment && ((FocusAndFansFragment) f).type == 1) {
                focus = (FocusAndFansFragment) f;
            }
        }
        assertTrue("follows tab shown", focus != null);
        final FocusAndFansFragment list = focus;
        waitUntil(() -> list.mAdapter != null && list.mAdapter.getCount() > 0);
        boolean followsUser2 = false;
        for (int i = 0; i < list.mAdapter.getCount(); i++) {
            // The OR keeps the flag true once any row has uid 2.
            followsUser2 |= ((FriendModel) list.mAdapter.getItem(i)).getUid() == 2;
        }
        assertTrue("user 2 in my follows", followsUser2);

        // a second click on the home page unfollows: user 2 leaves the list
        UserInfoActivity again = openHomePage(2);
        // Reopening the page shows the followed state from the server, so the second click
        // unfollows.
        assertEquals(again.getString(R.string.alreadyFocused), ((TextView) again.findViewById(R.id.btn_focus)).getText().toString());
        again.findViewById(R.id.btn_focus).performClick();
        waitUntil(() -> again.getString(R.string.alreadyUnfocused).equals(ShadowToast.getTextOfLatestToast()));
        // A new FriendsActivity is opened so the follows list loads again from the server.
        FriendsActivity friends2 = open(FriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class));
        FocusAndFansFragment after = null;
        for (Fragment f : friends2.getSupportFragmentManager().getFragments()) {
            if (f instanceof FocusAndFansFragment && ((FocusAndFansFragment) f).type == 1) {
                after = (FocusAndFansFragment) f;
            }
        }
        final FocusAndFansFragment list2 = after;
        // The wait needs a non-empty list, so user 3 must still follow someone other than user 2.
        // An empty list would keep it waiting.
        waitUntil(() -> list2.mAdapter != null && list2.mAdapter.getCount() > 0);
        for (int i = 0; i < list2.mAdapter.getCount(); i++) {
            assertTrue(((FriendModel) list2.mAdapter.getItem(i)).getUid() != 2);
        }
    }

    @Test
    public void myOwnHomePageHasNoFollowNorMoreActions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("userid", 3);
        UserInfoActivity home = open(UserInfoActivity.class, intent);
        waitUntil(() -> ((TextView) home.findViewById(R.id.tv_userno)) != null
                && ((TextView) home.findViewById(R.id.tv_userno)).getText().toString().contains("100003"));
        assertEquals(View.GONE, home.findViewById(R.id.btn_focus).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_bottom_btn).getVisibility());
        // This passes if the title button is hidden or shows text other than "more".
        assertTrue(home.findViewById(R.id.title_right_text).getVisibility() != View.VISIBLE
                || !home.getString(R.string.more).equals(((TextView) home.findViewById(R.id.title_right_text)).getText().toString()));
    }

    @Test
    public void homePageOpensAllMomentsOfThatUser() {
        UserInfoActivity home = openHomePage(2);
        View more = home.findViewById(R.id.view_more);
        assertTrue("more moments shown", more != null);
        more.performClick();
        Intent started = nextStarted();
        assertEquals(UserMomentActivity.class.getName(), name(started));
        UserMomentActivity moments = open(UserMomentActivity.class, started);
        MomentListFragment list = null;
        for (Fragment f : moments.getSupportFragmentManager().getFragments()) {
            if (f instanceof MomentListFragment) {
                list = (MomentListFragment) f;
            }
        }
        final MomentListFragment shown = list;
        waitUntil(() -> shown.mAdapter != null && shown.mAdapter.getCount() > 0);
        boolean seedMoment = false;
        for (int i = 0; i < shown.mAdapter.getCount(); i++) {
            // Each row is a MomentDetailsModel, and every moment in it must belong to user 2.
            MomentModel m = ((MomentDetailsModel) shown.mAdapter.getItem(i)).getMomentModel();
            assertEquals(2, m.getUserId());
            seedMoment |= "新画的咖啡馆".equals(m.getContent());
        }
        assertTrue(seedMoment);
    }

    /** 主页重新加载（如送礼成功后）：动态列表仍只有一份 */
    @Test
    public void homePageReloadKeepsOneMomentList() {
        UserInfoActivity home = openHomePage(2);
        // An empty GiftItemVo is enough to trigger the reload. Idling the main looper runs the
        // work it posted before fragments are counted.
        home.onSentGiftSuccess(new GiftItemVo());
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            lists += f instanceof MomentListFragment ? 1 : 0;
        }
        // Exactly one moments fragment must remain, so the reload must replace the list rather
        // than add a second one.
        assertEquals(1, lists);
    }

    /** 告诉好友：按 ID 查找，误输字母不闪退，输对了打开对方主页 */
    @Test
    public void shareSearchIgnoresLettersThenOpensHomePage() {
        ActionShareActivity share = open(ActionShareActivity.class, new Intent());
        EditText id = share.findViewById(R.id.input_id);
        id.setText("abc");
        // Searching with letters must not crash, and it starts no screen, since the next started
        // Intent below is the home page.
        share.findViewById(R.id.search).performClick();
        id.setText("100002");
        // The number 100002 finds the user whose home page opens with userid 2.
        share.findViewById(R.id.search).performClick();
        Intent started = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), name(started));
        assertEquals(2, started.getIntExtra("userid", 0));
    }

    @Test
    public void friendsPlaysAreListedAndInviteOpensTheDramaLibrary() {
        // as the follows list opens it ("see action log")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsLogActivity.class)
                .putExtra("userid", 2).putExtra("username", "白露");
        // The log is opened with the userid and username extras the follows list passes.
        FriendsLogActivity log = open(FriendsLogActivity.class, intent);
        // The title is the friend's name followed by the friend_action_log text.
        assertEquals("白露" + log.getString(R.string.friend_action_log), ((TextView) log.findViewById(R.id.title_text)).getText().toString());
        FriendLogFragment plays = null;
        for (Fragment f : log.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendLogFragment) {
                plays = (FriendLogFragment) f;
            }
        }
        final FriendLogFragment list = plays;
        waitUntil(() -> list.mAdapter != null && list.mAdapter.getCount() > 0);
        for (int i = 0; i < list.mAdapter.getCount(); i++) {
            AcplayModel play = (AcplayModel) list.mAdapter.getItem(i);
            // only plays user 2 is in
            assertTrue(play.toString(), play.getPlayer1Id() == 2 || play.getPlayer2Id() == 2);
        }
        log.findViewById(R.id.title_right_text).performClick();
        Intent started = nextStarted();
        assertEquals(DramaLibraryActivity.class.getName(), name(started));
        assertEquals(2, started.getIntExtra("userid", 0));
        // The invite button opens the drama library for user 2 in post mode.
        assertTrue(started.getBooleanExtra("post", false));
    }

    @Test
    public void blockFromHomePageShowsInBlackListAndCanBeRemoved() {
        // User 1 is opened to be blocked.
        UserInfoActivity home = openHomePage(1);
        home.findViewById(R.id.title_right_text).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.add_to_black_list));
        waitUntil(() -> "已拉黑，可以前往“我的-设置-黑名单”解除".equals(ShadowToast.getTextOfLatestToast()));

        BlackListActivity black = open(BlackListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BlackListActivity.class));
        ListView list = black.findViewById(R.id.list_view);
        // Exactly one blocked user is expected.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // populateItems creates the row views, so getChildAt(0) is not null.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("林夕", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        // Removing sends the unblock. The wait below expects the row to go once the server has
        // answered.
        row.findViewById(R.id.btn_remove_from_black_list).performClick();
        // the server took it off: the row goes
        waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void adminChargesAUserFromTheHomePage() {
        // Signing in as user 1 here replaces the @Before sign-in for this test.
        signInAs("token-user-1", "im100001");
        UserInfoActivity home = openHomePage(2);
        home.findViewById(R.id.title_right_text).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.charge_diamond));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.badgelist) != null);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.badgelist);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its child rows,
        // so getChildCount can be checked.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, 1920);
        assertEquals(3, items.getChildCount());
        assertEquals("充300送30", ((TextView) items.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Row 1 is the second item, 充300送30, and ok sends the charge for it.
        items.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // the billing stand-in answers unpaid
        waitUntil(() -> "支付未完成：订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // the order is filed under user 2: it shows in user 2's recharge history
        ActionCache.getInstance().saveToken("token-user-2");
        ListView[] lists = WalletTest.detailLists(open(ChargeDetailActivity.class, new Intent()));
        waitUntil(() -> lists[1].getAdapter().getCount() > 0);
        // Row 0 is built directly from the adapter. The amount +330 is the 300 charged plus the 30
        // bonus from the chosen item.
        View row = lists[1].getAdapter().getView(0, null, lists[1]);
        assertEquals("+330个A钻", ((TextView) row.findViewById(R.id.tv_amount_diamond)).getText().toString());
    }

    @Test
    public void reportNeedsAReasonThenIsSent() {
        UserInfoActivity home = openHomePage(2);
        home.findViewById(R.id.title_right_text).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.bad_report));
        Intent started = nextStarted();
        assertEquals(UserBadReportActivity.class.getName(), name(started));
        UserBadReportActivity report = open(UserBadReportActivity.class, started);

        report.findViewById(R.id.title_right_text).performClick();
        // An empty reason is refused with a toast, and the report screen stays open.
        assertEquals("请填写投诉原因", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.et_report_reason)).setText("对戏时辱骂");
        report.findViewById(R.id.title_right_text).performClick();
        waitUntil(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful report closes the report screen.
        assertTrue(report.isFinishing());
    }

    @Test
    public void typingAtPicksAUserToMention() {
        // as PostOneByOneActivity opens the input screen
        ActorModel role = new ActorModel();
        // Role id 4 and actionId 2 fill the Intent the way the post screen fills it.
        role.setId(4);
        role.setName("顾言");
        Intent input = new Intent(RuntimeEnvironment.getApplication(), InputOneByOneActivity.class);
        input.putExtra("role", role);
        input.putExtra("actionId", 2);
        InputOneByOneActivity screen = open(InputOneByOneActivity.class, input);
        EditText content = screen.findViewById(R.id.et_content);
        // Text ending in @ starts AllUsersActivity as soon as it is set.
        content.setText("今晚谁来对戏@");

        Intent started = nextStarted();
        assertEquals(AllUsersActivity.class.getName(), name(started));
        AllUsersActivity users = open(AllUsersActivity.class, started);
        ListView list = users.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // If several rows are named 白露, the last one wins.
            if ("白露".equals(((UserInfoVo) list.getAdapter().getItem(i)).nickname)) {
                at = i;
            }
        }
        assertTrue("白露 listed", at >= 0);
        list.performItemClick(null, at, at);
        // The chosen user comes back as the users screen's result, just as answer does in
        // MyProfileTest.
        shadowOf(screen).receiveResult(started, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        // The chosen nickname is inserted right after the @.
        assertEquals("今晚谁来对戏@白露", content.getText().toString());

        screen.findViewById(R.id.title_right_text).performClick();
        // The done click puts the text and the list of mentioned users into the result. The list
        // has exactly one entry.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("今晚谁来对戏@白露", result.getStringExtra("content"));
        java.util.List<?> mentioned = (java.util.List<?>) result.getSerializableExtra("users");
        assertEquals(1, mentioned.size());
        assertEquals("白露", ((UserInfoVo) mentioned.get(0)).nickname);
    }
}
