package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talrivan.newaction.activities.ActionDetailActivity;
import com.talrivan.newaction.activities.AllRoleActivity;
import com.talrivan.newaction.activities.AllStoryActivity;
import com.talrivan.newaction.activities.DramaCategoryActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.activities.MyFavorateDramasActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.fragments.AllRoleFragment;
import com.talrivan.newaction.legacy.fragments.AllStoryFragment;
import com.talrivan.newaction.legacy.fragments.DramaRecruitingListFragment;
import com.talrivan.newaction.legacy.fragments.DramasLibraryFragment;
import com.talrivan.newaction.legacy.fragments.MyFavorateDramasFragment;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.legacy.models.DoubleActionChooseModel;
import com.talrivan.newaction.userzone.DramaRecommendListActivity;
import com.talrivan.newaction.userzone.fragment.DramaRecommendListFragment;
import com.talrivan.newaction.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class BrowseDramaTest extends AppTestSupport {

    @Before
    public void signInAsUser2() {
        // Every test starts as user 2; two tests sign in again as user 3, which overwrites the
        // saved token and user info.
        signInAs("token-user-2", "im100002");
    }

    @Test
    public void categoryListsItsDramasAndOpensDetails() {
        DramaCategoryActivity categories = open(DramaCategoryActivity.class, new Intent());
        GridView grid = categories.findViewById(R.id.category_grid);
        // Waits for exactly three categories, the number the seed is expected to hold.
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        // The view is null and position and id are both 1, so the second cell is clicked; the next
        // check expects category id 2 from it.
        grid.performItemClick(null, 1, 1); // 现代
        Intent next = nextStarted();
        assertEquals(DramaLibraryActivity.class.getName(), name(next));
        assertEquals(2, next.getIntExtra("category_id", 0));

        DramaLibraryActivity library = open(DramaLibraryActivity.class, next);
        final DramasLibraryFragment[] shown = new DramasLibraryFragment[1];
        // The library may hold several DramasLibraryFragment instances; shownDramaList picks one
        // that is added, menu-visible and has an adapter, and the wait retries until that one has
        // rows.
        waitUntil(() -> (shown[0] = shownDramaList(library)) != null && shown[0].mAdapter.getCount() > 0);
        // The category id from the intent must reach the fragment that is shown.
        assertEquals(2, shown[0].cateGoryId);
        // Each adapter row holds a pair of dramas, so the first drama listed is getModel1 of row
        // 0.
        DoubleActionChooseModel row = shown[0].mAdapter.getItem(0);
        assertEquals("雨城咖啡馆", row.getModel1().getName());

        // Builds the row view straight from the adapter and clicks its layout1 part, which must
        // open the getModel1 drama.
        View item = shown[0].mAdapter.getView(0, null, shown[0].getListView());
        item.findViewById(R.id.layout1).performClick();
        Intent details = nextStarted();
        assertEquals(DramasDetailsActivity.class.getName(), name(details));
        DramasDetailsActivity detail = open(DramasDetailsActivity.class, details);
        waitUntil(() -> detail.dramaDetailModel != null);
        assertEquals("雨城咖啡馆", detail.dramaDetailModel.getDrama_name());
        // 角色数：种子里雨城咖啡馆有两个角色
        assertEquals(detail.getString(R.string.actor, "2"), ((TextView) detail.findViewById(R.id.role_count)).getText().toString());

        // The detail activity stays usable after each click because open builds every activity
        // independently.
        detail.findViewById(R.id.all_role_layout).performClick();
        Intent rolesIntent = nextStarted();
        assertEquals(AllRoleActivity.class.getName(), name(rolesIntent));
        AllRoleActivity roles = open(AllRoleActivity.class, rolesIntent);
        BaseSwipeRefreshFragment<?> roleList = list(roles, AllRoleFragment.class);
        // containsAll is used so row order and any extra rows do not affect the check.
        waitUntil(() -> items(roleList, r -> ((ActorModel) r).getName()).containsAll(Arrays.asList("顾言", "夏知")));

        detail.findViewById(R.id.all_story_item).performClick();
        Intent storiesIntent = nextStarted();
        assertEquals(AllStoryActivity.class.getName(), name(storiesIntent));
        AllStoryActivity stories = open(AllStoryActivity.class, storiesIntent);
        BaseSwipeRefreshFragment<?> storyList = list(stories, AllStoryFragment.class);
        waitUntil(() -> items(storyList, st -> ((StoryUIModel) st).getTitle()).contains("借一把伞"));
    }

    @Test
    public void likingADramaAddsItToMyFavourites() {
        DramasDetailsActivity detail = open(DramasDetailsActivity.class, new Intent().putExtra("actionId", 3));
        waitUntil(() -> detail.dramaDetailModel != null);
        // The seed drama with id 3 must start unliked for this test to show a change.
        assertEquals(0, detail.dramaDetailModel.getMeLove());
        detail.findViewById(R.id.me_love_layout).performClick();
        // Checked right after the click with no wait, so the label must change before the server
        // answers.
        assertEquals(detail.getString(R.string.like_ing), ((TextView) detail.findViewById(R.id.me_love_text)).getText().toString());

        MyFavorateDramasActivity mine = open(MyFavorateDramasActivity.class, new Intent());
        waitUntil(() -> dramaNames(list(mine, MyFavorateDramasFragment.class)).contains("星海旅人"));
    }

    @Test
    public void searchFindsDramaByKeywordAndOpensIt() {
        DramaCategoryActivity categories = open(DramaCategoryActivity.class, new Intent());
        categories.findViewById(R.id.search_bar_layout).performClick();
        // The search bar opens a dialog, so its views are found through the latest dialog instead
        // of the activity.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        SearchView searchView = ShadowDialog.getLatestDialog().findViewById(R.id.main_search_layout);
        searchView.getEditText().setText("无此剧本");
        TextView tips = searchView.findViewById(R.id.tips_TextView);
        // A keyword with no match must show the empty-result tip.
        waitUntil(() -> "没有找到相关内容".equals(tips.getText().toString()));
        searchView.getEditText().setText("咖啡");
        ListView results = searchView.findViewById(R.id.search_lv_tips);
        waitUntil(() -> results.getAdapter().getCount() > 0);
        // The keyword 咖啡 must match exactly one seed drama.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("雨城咖啡馆", ((ActionChooseModel) results.getAdapter().getItem(0)).getName());
        results.performItemClick(null, 0, 0);
        Intent next = nextStarted();
        assertEquals(DramasDetailsActivity.class.getName(), name(next));
        assertEquals(2, next.getIntExtra("actionId", 0));
    }

    @Test
    public void likingAllRecommendedDramasAddsThemToFavourites() {
        signInAs("token-user-3", "im100003");
        DramaRecommendListActivity recommend = open(DramaRecommendListActivity.class, new Intent());
        BaseSwipeRefreshFragment<?> list = list(recommend, DramaRecommendListFragment.class);
        waitUntil(() -> list.mAdapter.getCount() >= 2);
        // Clicks the title's right text and then the begin button; the test expects this to like
        // every recommendation and return to MainActivity.
        recommend.findViewById(R.id.title_right_text).performClick();
        recommend.findViewById(R.id.btn_begin_act).performClick();
        assertEquals(MainActivity.class.getName(), name(nextStarted()));

        MyFavorateDramasActivity mine = open(MyFavorateDramasActivity.class, new Intent());
        waitUntil(() -> dramaNames(list(mine, MyFavorateDramasFragment.class)).containsAll(Arrays.asList("长安夜话", "雨城咖啡馆")));
    }

    @Test
    public void recruitingPlayOfADramaOpensItsDetail() {
        signInAs("token-user-3", "im100003");
        DramasDetailsActivity detail = open(DramasDetailsActivity.class, new Intent().putExtra("actionId", 1));
        BaseSwipeRefreshFragment<?> recruiting = list(detail, DramaRecruitingListFragment.class);
        waitUntil(() -> recruiting.mAdapter != null && recruiting.mAdapter.getCount() > 0);
        ListView plays = (ListView) recruiting.getListView();
        // Uses getHeaderViewsCount() as the position so the first data row is clicked, not a
        // header; with one header that position is 1.
        plays.performItemClick(null, plays.getHeaderViewsCount(), 0);
        Intent next = nextStarted();
        assertEquals(ActionDetailActivity.class.getName(), name(next));

        ActionDetailActivity play = open(ActionDetailActivity.class, next);
        waitUntil(() -> play.detailModel != null);
        assertEquals("长安夜话", ((TextView) play.findViewById(R.id.action_name)).getText().toString());
        assertEquals("剧情：雪夜酒肆", ((TextView) play.findViewById(R.id.action_story)).getText().toString());
        // 别人发的招募：要先选自己的角色才能开始
        assertFalse(play.findViewById(R.id.begin_action).isEnabled());
        // Clicking the play's name must lead back to drama 1, the drama this test started from.
        play.findViewById(R.id.action_name).performClick();
        Intent drama = nextStarted();
        assertEquals(DramasDetailsActivity.class.getName(), name(drama));
        assertEquals(1, drama.getIntExtra("actionId", 0));
    }

    /**
     * Returns null until a matching fragment is ready, which lets waitUntil keep retrying.
     */
    private static DramasLibraryFragment shownDramaList(FragmentActivity activity) {
        for (Fragment f : all(activity.getSupportFragmentManager())) {
            if (f instanceof DramasLibraryFragment && f.isAdded() && f.isMenuVisible() && ((DramasLibraryFragment) f).mAdapter != null) {
                return (DramasLibraryFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns the first fragment of the type in depth-first order; because it throws when none
     * exists, callers use it only after open has set up the activity.
     */
    static <F extends Fragment> F list(FragmentActivity activity, Class<F> type) {
        for (Fragment f : all(activity.getSupportFragmentManager())) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Flattens paired rows: a full row adds two names, while a last row holding only getModel1
     * adds one, so three dramas give two rows and three names.
     */
    static List<String> dramaNames(BaseSwipeRefreshFragment<?> fragment) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = fragment.mAdapter;
        // A null adapter gives an empty list instead of failing, so waits keep retrying while
        // loading.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            DoubleActionChooseModel row = (DoubleActionChooseModel) adapter.getItem(i);
            names.add(row.getModel1().getName());
            if (row.getModel2() != null) {
                names.add(row.getModel2().getName());
            }
        }
        return names;
    }

    /** What the list screen shows, one text per row. */
    static List<String> items(BaseSwipeRefreshFragment<?> fragment, Function<Object, String> text) {
        List<String> out = new ArrayList<>();
        // Rereads mAdapter on every step, and a null adapter gives an empty list.
        for (int i = 0; fragment.mAdapter != null && i < fragment.mAdapter.getCount(); i++) {
            out.add(text.apply(fragment.mAdapter.getItem(i)));
        }
        return out;
    }

    /**
     * Depth-first with each parent before its children; only added fragments are descended into,
     * since getChildFragmentManager throws on a fragment with no host.
     */
    static List<Fragment> all(FragmentManager manager) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            out.add(f);
            if (f.isAdded()) {
                out.addAll(all(f.getChildFragmentManager()));
            }
        }
        return out;
    }
}
