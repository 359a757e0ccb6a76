/*
 * Robolectric tests that drive the drama, role and story creation screens from start to finish.
 * Each test opens an activity with open, fills in views and clicks. It then captures the Intent
 * the click started with nextStarted and opens the next activity with that Intent, so screens are
 * chained by the test rather than launched by the framework. Results a real activity would return
 * are handed back with receiveResult, and server-backed lists are polled with waitUntil before any
 * assertion. Two tests switch to user 1 with the cached admin flag set to "1" and set it back to
 * "0" as their last step.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.AddRoleActivity;
import com.talrivan.newaction.activities.AddStoryActivity;
import com.talrivan.newaction.activities.AllRoleActivity;
import com.talrivan.newaction.activities.AllStoryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.activities.EditRoleNameActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.dramacreate.activity.ActionTagActivity;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.dramacreate.activity.DramaCreateDetailActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.AllRoleFragment;
import com.talrivan.newaction.legacy.fragments.AllStoryFragment;
import com.talrivan.newaction.legacy.fragments.MyCommitDramaFragment;
import com.talrivan.newaction.legacy.fragments.MyCommitRoleFragment;
import com.talrivan.newaction.legacy.fragments.MyCommitStoryFragment;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CreateDramaTest extends AppTestSupport {

    /**
     * Runs before every test, so each test starts signed in as user 2 unless it signs in again
     * itself, as the admin tests do with user 1.
     */
    @Before
    public void signInAsUser2() {
        signInAs("token-user-2", "im100002");
    }

    /**
     * Full creation path: name and category on the first screen, then cover, tag and description
     * on the second. The new drama must then appear in the user's own drama list.
     */
    @Test
    public void createdDramaShowsInMyDramas() {
        DramaCreateActivity create = open(DramaCreateActivity.class, new Intent());
        ViewGroup categories = create.findViewById(R.id.view_drama_tags);
        // The category chips arrive from the server asynchronously; the test expects exactly
        // three, which is also what makes index 2 below a valid child.
        waitUntil(() -> categories.getChildCount() == 3);
        ((EditText) create.findViewById(R.id.et_drama_name)).setText("山海客栈");
        categories.getChildAt(2).performClick(); // 奇幻
        create.findViewById(R.id.btn_next).performClick();
        // Robolectric records the started activity instead of launching it, so the Intent is
        // captured here; it carries the first screen's entries and is passed unchanged to open.
        Intent next = nextStarted();
        assertEquals(DramaCreateDetailActivity.class.getName(), name(next));

        DramaCreateDetailActivity detail = open(DramaCreateDetailActivity.class, next);
        assertEquals("奇幻", ((TextView) detail.findViewById(R.id.tv_drama_category)).getText().toString());
        // The cover upload callback is called directly with a file URL on the test server,
        // skipping the image picker; without a cover, finishing is refused, as
        // dramaWithoutNameCategoryOrCoverIsRefused shows.
        detail.onAvatarUpLoadSuccess(server.url() + "files/drama-3.png"); // 封面上传完成
        chooseFirstTag(detail, detail.findViewById(R.id.layout_check_tags));
        ((EditText) detail.findViewById(R.id.et_drama_desc)).setText("山海之间的一家客栈。");
        detail.findViewById(R.id.btn_finish_create).performClick();
        // Finishing is the sign that creation went through; the success toast is checked only once
        // the screen has closed.
        waitUntil(detail::isFinishing);
        assertEquals(detail.getString(R.string.create_success), ShadowToast.getTextOfLatestToast());

        MyCommitRoleAndStoryActivity mine = open(MyCommitRoleAndStoryActivity.class, new Intent());
        // The expected list is exactly one name, so user 2 must have no other committed drama when
        // this runs.
        BaseSwipeRefreshFragment<?> myDramas = BrowseDramaTest.list(mine, MyCommitDramaFragment.class);
        waitUntil(() -> myDramas.mAdapter.getCount() > 0);
        assertEquals("[山海客栈]", BrowseDramaTest.items(myDramas, d -> ((DramaVo) d).name).toString());
    }

    /**
     * Admin edit path: a long press on the cover of drama 3 opens a dialog whose edit entry
     * restarts DramaCreateActivity filled with the stored values. The description is changed and
     * saved, and a freshly opened details screen must show the new text with the name and category
     * id 3 unchanged.
     */
    @Test
    public void adminEditsDramaFromItsDetails() {
        signInAs("token-user-1", "im100001");
        // The admin flag lives in the local cache, not on the server, so it is set here right
        // after switching user.
        ActionCache.getInstance().saveIsAdmin("1");
        DramasDetailsActivity details = open(DramasDetailsActivity.class, new Intent().putExtra("actionId", 3));
        // The long press is made only once the details model has loaded; the case before loading
        // is covered by tapsOnDramaDetailsBeforeItLoadsAreIgnored.
        waitUntil(() -> details.dramaDetailModel != null);
        details.findViewById(R.id.avatar_drama).performLongClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.edit));
        Intent editIntent = nextStarted();
        assertEquals(DramaCreateActivity.class.getName(), name(editIntent));

        DramaCreateActivity edit = open(DramaCreateActivity.class, editIntent);
        // The stored name is read only after the three category chips have loaded, the same
        // readiness point the create test waits for.
        waitUntil(() -> ((ViewGroup) edit.findViewById(R.id.view_drama_tags)).getChildCount() == 3);
        assertEquals("星海旅人", ((EditText) edit.findViewById(R.id.et_drama_name)).getText().toString());
        edit.findViewById(R.id.btn_next).performClick();
        DramaCreateDetailActivity detail = open(DramaCreateDetailActivity.class, nextStarted());
        EditText desc = detail.findViewById(R.id.et_drama_desc);
        assertEquals("驾驶飞船穿越星海。", desc.getText().toString());
        desc.setText("驾驶飞船穿越星海，寻找回家的路。");
        chooseFirstTag(detail, detail.findViewById(R.id.layout_check_tags));
        detail.findViewById(R.id.btn_finish_create).performClick();
        waitUntil(detail::isFinishing);

        // Reopening with the original details Intent (actionId 3) loads the drama again from the
        // server, so the assertions see the saved state rather than the model held by the first
        // screen.
        DramasDetailsActivity after = open(DramasDetailsActivity.class, details.getIntent());
        waitUntil(() -> after.dramaDetailModel != null);
        assertEquals("星海旅人", after.dramaDetailModel.getDrama_name());
        assertEquals("驾驶飞船穿越星海，寻找回家的路。", after.dramaDetailModel.getDrama_desc());
        assertEquals(3, after.dramaDetailModel.getCategoryId());
        // Restores the non-admin value so the cached flag does not carry into other tests.
        ActionCache.getInstance().saveIsAdmin("0");
    }

    /**
     * Taps that land before the drama details arrive must do nothing: neither the recruit button
     * nor the cover long press may start an activity. The same recruit tap after loading opens
     * RecruitPostActivity.
     */
    @Test
    public void tapsOnDramaDetailsBeforeItLoadsAreIgnored() {
        signInAs("token-user-1", "im100001");
        ActionCache.getInstance().saveIsAdmin("1");
        DramasDetailsActivity details;
        // The block ends before waitUntil below, so the held-back response can arrive afterwards;
        // waiting inside it would never see the model.
        synchronized (server) { // 替身服务器这会儿不回答：详情还没回来就点 发起招募、长按封面
            details = open(DramasDetailsActivity.class, new Intent().putExtra("actionId", 3));
            assertNull(details.dramaDetailModel);
            details.findViewById(R.id.new_recruit).performClick();
            details.findViewById(R.id.avatar_drama).performLongClick();
        }
        // Neither early tap queued an Intent; a recruit or edit screen started by either one would
        // show up here.
        assertNull(shadowOf(details).getNextStartedActivity());
        waitUntil(() -> details.dramaDetailModel != null);
        details.findViewById(R.id.new_recruit).performClick();
        assertEquals(RecruitPostActivity.class.getName(), name(nextStarted()));
        ActionCache.getInstance().saveIsAdmin("0");
    }

    /**
     * Checks the order of validation: empty name first, then missing category, then, on the detail
     * screen, missing cover. Each is reported by a toast while the screen stays open.
     */
    @Test
    public void dramaWithoutNameCategoryOrCoverIsRefused() {
        DramaCreateActivity create = open(DramaCreateActivity.class, new Intent());
        ViewGroup categories = create.findViewById(R.id.view_drama_tags);
        waitUntil(() -> categories.getChildCount() == 3);
        create.findViewById(R.id.btn_next).performClick();
        // With both name and category empty only the name message appears, so the name is checked
        // before the category.
        assertEquals(create.getString(R.string.please_input_drama), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_drama_name)).setText("无名");
        create.findViewById(R.id.btn_next).performClick();
        assertEquals(create.getString(R.string.please_check_at_least_one_categoty), ShadowToast.getTextOfLatestToast());
        // Any chip satisfies the category rule; the first one is enough to let btn_next start the
        // detail screen.
        categories.getChildAt(0).performClick();
        create.findViewById(R.id.btn_next).performClick();

        DramaCreateDetailActivity detail = open(DramaCreateDetailActivity.class, nextStarted());
        ((EditText) detail.findViewById(R.id.et_drama_desc)).setText("没有封面");
        detail.findViewById(R.id.btn_finish_create).performClick();
        // A description alone is not enough: no upload callback ran, so there is no cover URL and
        // the screen refuses to finish.
        assertEquals(detail.getString(R.string.drama_avatar_need), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    /**
     * Adds a role to drama 2 through the name editor, gender dialog, description and avatar, then
     * confirms it. The role must then appear both in the drama's role list and in the user's own
     * roles.
     */
    @Test
    public void addedRoleShowsInAllRoles() {
        // roleList is passed empty, so the typed name cannot clash with an existing role.
        AllRoleActivity roles = open(AllRoleActivity.class, new Intent().putExtra("actionId", 2)
                .putExtra("actionName", "雨城咖啡馆").putExtra("roleList", new ArrayList<ActorModel>()));
        roles.findViewById(R.id.title_right_text).performClick();
        Intent next = nextStarted();
        assertEquals(AddRoleActivity.class.getName(), name(next));
        AddRoleActivity add = open(AddRoleActivity.class, next);

        add.findViewById(R.id.role_name_RelativeLayout).performClick();
        Intent nameIntent = nextStarted();
        assertEquals(EditRoleNameActivity.class.getName(), name(nameIntent));
        EditRoleNameActivity edit = open(EditRoleNameActivity.class, nameIntent);
        ((EditText) edit.findViewById(R.id.action_text_edit)).setText("林店员");
        edit.findViewById(R.id.title_right_text).performClick();
        // EditRoleNameActivity only sets a result; the test delivers it to AddRoleActivity
        // together with the request Intent, which is how the typed name reaches the role form.
        shadowOf(add).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        add.findViewById(R.id.role_sex_RelativeLayout).performClick();
        // Choosing the woman entry is what makes the saved role's gender 1 below.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.gender_woman));
        ((EditText) add.findViewById(R.id.et_role_desc)).setText("咖啡馆新来的店员");
        View submit = add.findViewById(R.id.title_right_text);
        assertFalse(submit.isEnabled()); // 还没有头像
        // The avatar is the last missing input: name, gender and description alone leave submit
        // disabled, and the upload callback enables it.
        add.onAvatarUpLoadSuccess(server.url() + "files/role.png");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Submit first shows a confirmation dialog; the form finishes only after its submit_Button
        // is clicked.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.submit_Button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_Button).performClick();
        assertTrue(add.isFinishing());

        AllRoleActivity after = open(AllRoleActivity.class, roles.getIntent());
        BaseSwipeRefreshFragment<?> list = BrowseDramaTest.list(after, AllRoleFragment.class);
        // The role list loads from the server, so the test polls until the new name appears
        // instead of asserting right after opening.
        waitUntil(() -> BrowseDramaTest.items(list, r -> ((ActorModel) r).getName()).contains("林店员"));
        // The new role is expected last in the adapter, after any roles the drama already had.
        ActorModel added = (ActorModel) list.mAdapter.getItem(list.mAdapter.getCount() - 1);
        assertEquals("林店员", added.getName());
        assertEquals(1, added.getGender());

        MyCommitRoleAndStoryActivity mine = open(MyCommitRoleAndStoryActivity.class, new Intent());
        BaseSwipeRefreshFragment<?> myRoles = BrowseDramaTest.list(mine, MyCommitRoleFragment.class);
        waitUntil(() -> BrowseDramaTest.items(myRoles, r -> ((ActorModel) r).getName()).contains("林店员"));
    }

    /**
     * Leaving a role form that already holds a name must ask first; choosing continue edit keeps
     * the activity and the filled-in name.
     */
    @Test
    public void backAfterTypingRoleNameAsksBeforeLeaving() {
        // Unlike addedRoleShowsInAllRoles, the form is opened directly with sId and sName extras
        // rather than through AllRoleActivity.
        AddRoleActivity add = open(AddRoleActivity.class, new Intent().putExtra("sId", 2).putExtra("sName", "雨城咖啡馆")
                .putExtra("roleList", new ArrayList<ActorModel>()));
        add.findViewById(R.id.role_name_RelativeLayout).performClick();
        Intent nameIntent = nextStarted();
        EditRoleNameActivity edit = open(EditRoleNameActivity.class, nameIntent);
        ((EditText) edit.findViewById(R.id.action_text_edit)).setText("林店员");
        edit.findViewById(R.id.title_right_text).performClick();
        shadowOf(add).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // 返回：先问放弃还是继续编辑，填好的角色还在
        add.onBackPressed();
        // onBackPressed only shows the choice dialog; the activity is still alive at this point.
        assertFalse(add.isFinishing());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.continue_edit));
        assertEquals("林店员", ((TextView) add.findViewById(R.id.role_name_TextView)).getText().toString());
    }

    /**
     * The name editor refuses a name already present in roleList: it shows add_role_msg1 and stays
     * open.
     */
    @Test
    public void roleNameAlreadyInTheDramaIsRefused() {
        ArrayList<ActorModel> existing = new ArrayList<>();
        ActorModel role = new ActorModel();
        role.setName("沈青衣");
        existing.add(role);
        // An empty old_text and maxLength 24 set up a fresh name entry, and roleList holds the one
        // clashing role.
        EditRoleNameActivity edit = open(EditRoleNameActivity.class, new Intent().putExtra("old_text", "")
                .putExtra("maxLength", 24).putExtra("roleList", existing));
        ((EditText) edit.findViewById(R.id.action_text_edit)).setText("沈青衣");
        edit.findViewById(R.id.title_right_text).performClick();
        assertEquals(edit.getString(R.string.add_role_msg1), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }

    /**
     * Adds a story to drama 1 from its details page: two roles, a title and content, then a tag,
     * which the first submit asks for. The story must then show in the drama's stories and in the
     * user's own stories.
     */
    @Test
    public void addedStoryShowsInAllStories() {
        DramasDetailsActivity detail = open(DramasDetailsActivity.class, new Intent().putExtra("actionId", 1));
        waitUntil(() -> detail.dramaDetailModel != null);
        detail.findViewById(R.id.all_story_item).performClick();
        Intent allStoriesIntent = nextStarted();
        AllStoryActivity stories = open(AllStoryActivity.class, allStoriesIntent);
        stories.findViewById(R.id.title_right_text).performClick();
        Intent next = nextStarted();
        assertEquals(AddStoryActivity.class.getName(), name(next));
        AddStoryActivity add = open(AddStoryActivity.class, next);

        RecyclerView actors = add.findViewById(R.id.id_MyRecyclerView);
        // The role picker is filled from the server; drama 1 must offer exactly three roles, so
        // positions 0 and 1 exist.
        waitUntil(() -> actors.getAdapter() != null && actors.getAdapter().getItemCount() == 3);
        pickRole(actors, 0);
        pickRole(actors, 1);
        ((EditText) add.findViewById(R.id.title_EditText)).setText("灯下对饮");
        ((EditText) add.findViewById(R.id.content_EditText)).setText("雪停了，两人对坐饮酒。");
        View submit = add.findViewById(R.id.title_right_text);
        // Roles, title and content are enough to enable submit; the tag is checked only when it is
        // clicked.
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Without a tag the click only shows the please_choose_tag toast, and no confirmation
        // dialog opens yet.
        assertEquals(add.getString(R.string.please_choose_tag), ShadowToast.getTextOfLatestToast());
        chooseFirstTag(add, add.findViewById(R.id.layout_tag));
        submit.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.submit_Button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_Button).performClick();
        assertTrue(add.isFinishing());

        // Reopened with the same Intent as the first story list, so it shows the same drama's
        // stories.
        AllStoryActivity after = open(AllStoryActivity.class, allStoriesIntent);
        BaseSwipeRefreshFragment<?> list = BrowseDramaTest.list(after, AllStoryFragment.class);
        waitUntil(() -> BrowseDramaTest.items(list, st -> ((StoryUIModel) st).getTitle()).contains("灯下对饮"));

        MyCommitRoleAndStoryActivity mine = open(MyCommitRoleAndStoryActivity.class, new Intent());
        BaseSwipeRefreshFragment<?> myStories = BrowseDramaTest.list(mine, MyCommitStoryFragment.class);
        waitUntil(() -> BrowseDramaTest.items(myStories, st -> ((StoryUIModel) st).getTitle()).contains("灯下对饮"));
    }

    /** Opens the tag screen from the given view, checks the first tag and brings the choice back. */
    private static void chooseFirstTag(Activity caller, View openTags) {
        openTags.performClick();
        // The tag screen is started for a result, so the Intent comes from the for-result queue;
        // it is kept to route the result back to the caller.
        Intent tagIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(ActionTagActivity.class.getName(), name(tagIntent));
        ActionTagActivity tags = open(ActionTagActivity.class, tagIntent);
        ListView groups = tags.findViewById(R.id.lv_tags);
        // Tag groups load from the server; the first group's grid is built with getView rather
        // than taken from a laid-out row.
        waitUntil(() -> groups.getAdapter().getCount() > 0);
        GridView grid = groups.getAdapter().getView(0, null, groups).findViewById(R.id.gv_tags);
        // Clicking the first cell of that grid checks the first tag of the first group before the
        // confirm button is pressed.
        grid.getAdapter().getView(0, null, grid).performClick();
        tags.findViewById(R.id.title_right_text).performClick();
        // The tag screen's result Intent is delivered to the caller paired with the request Intent
        // that started it.
        shadowOf(caller).receiveResult(tagIntent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
    }

    /** Scrolls the horizontal role list to the role and taps it. */
    private static void pickRole(RecyclerView list, int position) {
        // Scrolling alone does not bind view holders in Robolectric. Measuring and laying out at
        // 1080 by 400 pixels makes the RecyclerView create the visible rows, so
        // findViewHolderForAdapterPosition returns a holder to click.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
