/*
 * Robolectric tests of the main tabbed screen. They cover tab switching from the bottom bar and
 * from a toTab extra, layout on a 360 by 740 dp phone, the unread review dot on Mine, the recruit
 * tab and its category bar, search, and the post menu. Before each test the IM session is reset
 * and user 2 is signed in, and the returned profile is kept so nickname checks can compare against
 * it. Server results are awaited with waitUntil, and call turns a callback-style ActionApi request
 * into a blocking step.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.MainPageFragmentAdapter;
import com.talrivan.newaction.legacy.fragments.RecruitFragment;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.base.BaseFragmentActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Profile returned by signInAs in setup; its nickname is what the Mine tab must display.
     */
    private MineModel me;

    @Before
    public void signedInAsUser2() {
        // Logging out first means the IM login below starts from a fresh session, whatever the
        // previous test left behind.
        imLogout();
        imLogin("im100002", "pw100002");
        me = signInAs("token-user-2", "im100002");
    }

    /**
     * The screen opens on the story tab. After the category bar fills, switching to Mine and then
     * to AC play must move the pager, the underline markers and the title.
     */
    @Test
    public void homeShowsTheDramaCategoriesAndSwitchesTabs() {
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(BaseFragmentActivity.TAB_STORY, pager.getCurrentItem());

        // 选剧本：推荐、我也喜欢，加上服务器的三个分类
        MovieLayout categories = main.findViewById(R.id.category_choose);
        // Blocks until the server categories have been appended; a smaller child count means they
        // have not arrived yet.
        waitUntil(() -> categories.getChildCount() == 5);

        main.findViewById(R.id.mine).performClick();
        assertEquals(BaseFragmentActivity.TAB_MINE, pager.getCurrentItem());
        // 我的：服务器上的昵称
        TextView nickname = main.findViewById(R.id.mine_nickname);
        // The nickname arrives asynchronously, so equality with the profile is polled rather than
        // asserted once.
        waitUntil(() -> me.getNickname().equals(nickname.getText().toString()));
        // Only the selected tab's underline is VISIBLE; the story tab's is INVISIBLE, so it keeps
        // its space in the layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_line).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.story_line).getVisibility());
        assertEquals(main.getString(R.string.mine), ((TextView) main.findViewById(R.id.title_middle_text)).getText().toString());
        assertEquals(main.getString(R.string.mine), ((TextView) main.findViewById(R.id.mine_text)).getText().toString());

        main.findViewById(R.id.ac_play).performClick();
        assertEquals(BaseFragmentActivity.TAB_AC_PLAY, pager.getCurrentItem());
        assertEquals(main.getString(R.string.ac_play), ((TextView) main.findViewById(R.id.title_middle_text)).getText().toString());
    }

    /**
     * The qualifiers fix a 360 by 740 dp xhdpi screen, so the onScreen checks run against a
     * phone-sized window.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void homeFitsAPhoneWindow() {
        MainActivity main = open(MainActivity.class, new Intent());
        // 页面、五个底部标签和发布都在窗口里
        for (int id : new int[]{R.id.title_middle_text, R.id.main_viewpager, R.id.story_text, R.id.dramas_text,
                R.id.recruit_text, R.id.ac_play_text, R.id.mine_text, R.id.post_moment}) {
            // The resource entry name is the failure message, so a failure names the view that
            // fell outside the window.
            assertTrue(main.getResources().getResourceEntryName(id), onScreen(main.findViewById(id)));
        }
        // 我的：昵称和 ID
        main.findViewById(R.id.mine).performClick();
        TextView nickname = main.findViewById(R.id.mine_nickname);
        waitUntil(() -> me.getNickname().equals(nickname.getText().toString()));
        assertTrue(onScreen(nickname));
        assertTrue(onScreen(main.findViewById(R.id.mine_id)));
        // 我的：往下滚到设置
        View settings = main.findViewById(R.id.settings);
        // Passing true for immediate scrolls the Mine page without animation, so settings is in
        // view before onScreen checks it.
        settings.requestRectangleOnScreen(new Rect(0, 0, settings.getWidth(), settings.getHeight()), true);
        assertTrue(onScreen(settings));
        // 加载完了：加载中… 不再显示
        View loading = main.findViewById(R.id.tv_loading);
        waitUntil(() -> !loading.isShown());
    }

    /**
     * A view counts as on screen only if it is shown, part of it is visible with nonzero height,
     * and its visible bottom does not pass the root view's height. For example, with a root 1480
     * px tall, a visible rectangle ending at 1500 fails.
     */
    static boolean onScreen(View v) {
        Rect r = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(r) && r.height() > 0 && r.bottom <= v.getRootView().getHeight();
    }

    /** 等一个请求答完 */
    private static void call(java.util.function.Consumer<ActionRequestCallback> request) {
        // A one-element array lets the anonymous callback set the flag, since captured locals must
        // be effectively final.
        final boolean[] done = new boolean[1];
        request.accept(new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode) {
                // Any failure code becomes an AssertionError; onSuccess is the only path that sets
                // done.
                throw new AssertionError("request failed");
            }
        });
        waitUntil(() -> done[0]);
    }

    /**
     * Submitting a role leaves an unread review result, which shows the Mine dot. Marking types 1
     * to 3 read and taking the screen through pause and resume must then hide it.
     */
    @Test
    public void unreadReviewResultShowsRedDotUntilRead() {
        // 投稿一个角色（替身服务器当即审核通过）：有一条没看过的审核结果
        call(cb -> ActionApi.ugcdevoterole(1, "店小二", 0, "", "跑堂的", 0, cb));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        View unread = home.get().findViewById(R.id.unread_view_mine);
        waitUntil(() -> unread.getVisibility() == View.VISIBLE);

        // 看过我的投稿（MyCommit*Fragment 打开时标记已读）后回到首页：红点消失
        for (int type = 1; type <= 3; type++) {
            final int t = type;
            // call waits for each request, so the three read markers are sent one after another.
            call(cb -> ActionApi.readUnreadUgcMessage(t, cb));
        }
        home.pause().resume();
        waitUntil(() -> unread.getVisibility() == View.GONE);
    }

    @Test
    public void recruitingTabListsOpenRecruitsOfOthers() {
        // 用户 3 没有自己的招募：招募页列出别人发起、还在等人的戏
        ActionCache.getInstance().saveToken("token-user-3");
        // Asks the server directly for page 1 of recommended plays, so the expected row count
        // comes from the server rather than being hard coded.
        final JSONArray[] openRecruits = new JSONArray[1];
        ActionApi.recommenduserplays(1, new ActionRequestCallback() {
            @Override
            public void onCallBackArray(JSONArray data) {
                openRecruits[0] = data;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        waitUntil(() -> openRecruits[0] != null);
        // An empty answer would let the later count check pass with no rows, so at least one open
        // recruit is required.
        assertTrue(openRecruits[0].length() > 0);

        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.dramas).performClick();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(BaseFragmentActivity.TAB_RECRUITE, pager.getCurrentItem());
        // The fragment is taken from the pager adapter at the recruit tab index, and its adapter
        // is polled until the row count equals the server's array length.
        RecruitFragment recruit = (RecruitFragment) ((MainPageFragmentAdapter) pager.getAdapter()).getItem(BaseFragmentActivity.TAB_RECRUITE);
        waitUntil(() -> recruit.mAdapter != null && recruit.mAdapter.getCount() == openRecruits[0].length());
    }

    /**
     * A category cached from an earlier visit must not appear twice once the server's categories,
     * which also include it, arrive.
     */
    @Test
    public void recruitTabShowsEachCategoryOnceWhenCached() {
        // 上次打开招募页时缓存了分类（那时还只有古风）
        CateGoryModel cached = new CateGoryModel();
        cached.setCatagoryid(1);
        cached.setName("古风");
        ActionUserInfoDb.getInstance().saveCategory(Collections.singletonList(cached));

        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.dramas).performClick();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        RecruitFragment recruit = (RecruitFragment) ((MainPageFragmentAdapter) pager.getAdapter()).getItem(BaseFragmentActivity.TAB_RECRUITE);
        MovieLayout bar = recruit.getView().findViewById(R.id.category_choose);
        List<String> names = new ArrayList<>();
        // The names are rebuilt on every poll, so the final list is a snapshot of the moment the
        // last server category appeared.
        waitUntil(() -> {
            names.clear();
            for (int i = 0; i < bar.getChildCount(); i++) {
                names.add(((TextView) bar.getChildAt(i).findViewById(R.id.action_name)).getText().toString());
            }
            return names.contains("奇幻");
        });
        // Three fixed entries, then each category once; the cached one is not added a second time.
        assertEquals(Arrays.asList("我也喜欢", "全部", "我的", "古风", "现代", "奇幻"), names);
    }

    @Test
    public void searchBarOnDramaLibraryOpensSearch() {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.search_bar_layout).performClick();
        // 搜索框（SearchNewDialog）在标题栏上移的动画结束后弹出
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.main_search_layout) != null);
    }

    @Test
    public void openingOnATabFromAnIntent() {
        MainActivity main = open(MainActivity.class, new Intent().putExtra("toTab", BaseFragmentActivity.TAB_MINE));
        assertEquals(BaseFragmentActivity.TAB_MINE, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    /**
     * The post button opens a dialog menu. Its voice button starts MomentPostActivity with the
     * voice post type and closes the menu; cancel closes it without starting anything.
     */
    @Test
    public void postMenuOpensTheMomentEditor() {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.post_moment).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        Button voice = menu.findViewById(R.id.post_voice);
        assertEquals("语音", voice.getText().toString());
        voice.performClick();
        Intent next = nextStarted();
        assertEquals(MomentPostActivity.class.getName(), name(next));
        // The default of -1 makes a missing post type extra fail the comparison.
        assertEquals(MomentPostActivity.POST_TYPE_VOICE, next.getIntExtra(MomentPostActivity.POST_TYPE, -1));
        assertFalse(menu.isShowing());

        main.findViewById(R.id.post_moment).performClick();
        menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.post_cancel).performClick();
        assertFalse(menu.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
