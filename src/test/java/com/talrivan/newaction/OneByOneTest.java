/*
 * Robolectric tests for chain posts (接龙) and self-act posts. They cover posting a chain from the
 * works screen and continuing it from its detail screen, refusing empty input, posting a self-act
 * then liking and commenting on it, and opening a shared story from the works list. Screens are
 * chained by hand: a click starts an Intent, the test opens the target activity with it, and
 * shadowOf(...).receiveResult delivers the result to the caller. The drama and role pickers are
 * never opened. pickDramaAndRole builds the models they would return and delivers them directly.
 * item builds RecyclerView rows through the adapter, so their views can be clicked and read.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.selfact.activity.SelfActChooseRoleActivity;
import com.talrivan.newaction.selfact.activity.SelfActPostActivity;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.activity.SelfActDetailActivity;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.recruite.RecruitPostConstant;
import com.talrivan.newaction.userstory.activity.InputOneByOneActivity;
import com.talrivan.newaction.userstory.activity.OneByOneDetailActivity;
import com.talrivan.newaction.userstory.activity.PostOneByOneActivity;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.userstory.datavo.OneByOneListVO;
import com.talrivan.newaction.userstory.fragment.OneByOneListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OneByOneTest extends AppTestSupport {

    /** 接龙页“发布接龙”：选剧本、角色，写第一句和标题，发出；列表里点开详情，再接一句 */
    @Test
    public void postOneByOneThenContinueFromDetail() {
        signInAs("token-user-2", "im-user-2");
        WorksActivity works = open(WorksActivity.class, new Intent());
        // StoryMomentTest.find picks the chain-list fragment out of the fragments the works screen
        // added.
        OneByOneListFragment list = StoryMomentTest.find(works.getSupportFragmentManager().getFragments(), OneByOneListFragment.class);
        AdapterView<?> operate = list.getView().findViewById(R.id.operate_grid);
        // Position 0 of the operate grid is the entry that starts PostOneByOneActivity.
        operate.performItemClick(null, 0, 0);
        Intent postIntent = nextStarted();
        assertEquals(PostOneByOneActivity.class.getName(), name(postIntent));

        PostOneByOneActivity post = open(PostOneByOneActivity.class, postIntent);
        post.findViewById(R.id.title_right_text).performClick();
        // Sending before any drama is chosen is refused with a toast, and the post screen stays
        // open.
        assertEquals("请选择剧本", ShadowToast.getTextOfLatestToast());
        pickDramaAndRole(post, true);

        post.findViewById(R.id.layout_choose_story).performClick();
        Intent inputIntent = nextStarted();
        assertEquals(InputOneByOneActivity.class.getName(), name(inputIntent));
        InputOneByOneActivity input = open(InputOneByOneActivity.class, inputIntent);
        ((EditText) input.findViewById(R.id.et_content)).setText("城门已闭，沈青衣翻墙而入。");
        input.findViewById(R.id.title_right_text).performClick();
        // Once content is present, the done click opens a title dialog instead of finishing.
        // Sending a non-blank title finishes the input screen.
        Dialog titleDialog = ShadowDialog.getLatestDialog();
        ((EditText) titleDialog.findViewById(R.id.edittext)).setText("长安夜雨");
        titleDialog.findViewById(R.id.send_drama).performClick();
        assertTrue(input.isFinishing());
        // The input screen's result carries the content and title back to the post screen. Without
        // it, the next send is refused.
        shadowOf(post).receiveResult(inputIntent, Activity.RESULT_OK, shadowOf(input).getResultIntent());

        post.findViewById(R.id.title_right_text).performClick();
        // The post screen finishes only after the send succeeds, and the success toast follows.
        waitUntil(post::isFinishing);
        assertEquals("接龙发布成功", ShadowToast.getTextOfLatestToast());

        // 接龙列表里出现，点开详情
        list.onRefresh();
        // After the refresh, the new chain is expected at position 0, found by its title.
        waitUntil(() -> list.mAdapter.getCount() > 0 && "长安夜雨".equals(list.mAdapter.getItem(0).getTitle()));
        OneByOneListVO made = list.mAdapter.getItem(0);
        // onItemClick is called directly with the item, so no list row has to be laid out.
        list.onItemClick(0, made);
        Intent detailIntent = nextStarted();
        assertEquals(OneByOneDetailActivity.class.getName(), name(detailIntent));
        OneByOneDetailActivity detail = open(OneByOneDetailActivity.class, detailIntent);
        ListView messages = detail.findViewById(R.id.share_listview);
        // The adapter count includes header and footer rows. With one of each, a count above 2
        // means at least one message row has loaded.
        waitUntil(() -> messages.getAdapter().getCount() > messages.getHeaderViewsCount() + messages.getFooterViewsCount());
        // The count is taken before continuing, so exactly one new message can be checked
        // afterwards.
        int before = messages.getAdapter().getCount();

        // 接一句
        detail.findViewById(R.id.continue_one_by_one).performClick();
        Intent continueIntent = nextStarted();
        // actionId 1 is the drama id that pickDramaAndRole gave the first post. oneByOneId ties
        // the continuation to this chain.
        assertEquals(1, continueIntent.getIntExtra("actionId", 0));
        assertEquals(made.getId(), continueIntent.getIntExtra("oneByOneId", 0));
        PostOneByOneActivity more = open(PostOneByOneActivity.class, continueIntent);
        // A continuation gets its drama through the Intent, so only a role is picked: id 2, 苏婉.
        pickDramaAndRole(more, false);
        more.findViewById(R.id.layout_choose_story).performClick();
        Intent input2Intent = nextStarted();
        InputOneByOneActivity input2 = open(InputOneByOneActivity.class, input2Intent);
        ((EditText) input2.findViewById(R.id.et_content)).setText("苏婉掌灯：客官，打烊了。");
        input2.findViewById(R.id.title_right_text).performClick();
        // For a continuation, the done click finishes the input screen directly, with no title
        // dialog.
        assertTrue(input2.isFinishing());
        shadowOf(more).receiveResult(input2Intent, Activity.RESULT_OK, shadowOf(input2).getResultIntent());
        more.findViewById(R.id.title_right_text).performClick();
        waitUntil(more::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        // The detail screen gets RESULT_OK with no data. The wait then expects the reload to show
        // exactly one more message.
        shadowOf(detail).receiveResult(continueIntent, Activity.RESULT_OK, null);
        waitUntil(() -> messages.getAdapter().getCount() == before + 1);
    }

    /** 接龙输入页：没写内容不让完成；标题框空着不让发；发布页没有开头（标题）不让发 */
    @Test
    public void emptyOneByOneInputRefused() {
        signInAs("token-user-2", "im100002");
        PostOneByOneActivity post = open(PostOneByOneActivity.class, new Intent());
        // Drama and role are set, so the refusals below come only from the missing chain opening
        // and the missing title.
        pickDramaAndRole(post, true);
        post.findViewById(R.id.title_right_text).performClick();
        assertEquals("请先开始接龙", ShadowToast.getTextOfLatestToast());

        post.findViewById(R.id.layout_choose_story).performClick();
        InputOneByOneActivity input = open(InputOneByOneActivity.class, nextStarted());
        // Dialogs are reset here, so the null check below shows that this click opened no dialog.
        ShadowDialog.reset();
        input.findViewById(R.id.title_right_text).performClick();
        assertEquals("请输入接龙内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        ((EditText) input.findViewById(R.id.et_content)).setText("夜深了。");
        input.findViewById(R.id.title_right_text).performClick();
        Dialog titleDialog = ShadowDialog.getLatestDialog();
        ((EditText) titleDialog.findViewById(R.id.edittext)).setText("  ");
        titleDialog.findViewById(R.id.send_drama).performClick();
        assertEquals("写下接龙的开头", ShadowToast.getTextOfLatestToast());
        assertTrue(!input.isFinishing());
    }

    /** 首页发自戏：先选角色（热门角色），写内容发出；“我的作品”里点开详情，点赞、评论 */
    @Test
    public void postSelfActThenLikeAndCommentOnDetail() {
        signInAs("token-user-2", "im-user-2");
        imLogin("im-user-2", "im-pass-2");
        // MainActivity is brought through its full setup before the self-act screen opens.
        Robolectric.buildActivity(MainActivity.class).setup();
        SelfActPostActivity post = open(SelfActPostActivity.class, new Intent());
        post.findViewById(R.id.title_right_text).performClick();
        // Sending with no role chosen is refused with a toast.
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());

        post.findViewById(R.id.img_role).performClick();
        Intent chooseIntent = nextStarted();
        assertEquals(SelfActChooseRoleActivity.class.getName(), name(chooseIntent));
        SelfActChooseRoleActivity choose = open(SelfActChooseRoleActivity.class, chooseIntent);
        RecyclerView categories = choose.findViewById(R.id.rv_category_list);
        // More than two categories must load, so that position 1 (hot roles) exists.
        waitUntil(() -> categories.getAdapter().getItemCount() > 2);
        item(categories, 1).performClick(); // 热门角色
        RecyclerView roles = choose.findViewById(R.id.rv_role_list);
        waitUntil(() -> roles.getAdapter().getItemCount() > 0);
        // Using the first role finishes the chooser with that role as its result.
        item(roles, 0).findViewById(R.id.btn_use).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(post).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        post.findViewById(R.id.title_right_text).performClick();
        // With a role but no content, the send is still refused.
        assertEquals("请输入自戏内容", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_content)).setText("【擦杯】客官里边请。");
        post.findViewById(R.id.title_right_text).performClick();
        waitUntil(post::isFinishing);

        // 我的作品 -> 自戏详情
        UserWorksListFragment list = myWorks();
        UserWorksVo mine = list.mAdapter.getItem(0);
        // feed_type 2 marks the self-act entry. The works test below filters it out by the same
        // value.
        assertEquals(2, mine.feed_type);
        list.onItemClick(0, mine);
        Intent detailIntent = nextStarted();
        assertEquals(SelfActDetailActivity.class.getName(), name(detailIntent));
        SelfActDetailActivity detail = open(SelfActDetailActivity.class, detailIntent);
        TextView likes = detail.findViewById(R.id.like_text);
        RecyclerView body = detail.findViewById(R.id.rv_self_act_detail);
        // The detail body is expected to hold three rows, and row 2 carries the comment count.
        waitUntil(() -> body.getAdapter() != null && body.getAdapter().getItemCount() == 3);

        detail.findViewById(R.id.btn_like_self_act).performClick();
        // The like counter turns to "1" for this new post.
        waitUntil(() -> "1".equals(likes.getText().toString()));
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_comment_self_act).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("好戏");
        detail.findViewById(R.id.send).performClick();
        // Row 2 is rebuilt from the adapter on each check, so the count comes from freshly bound
        // data and not from an earlier view.
        waitUntil(() -> {
            TextView count = item(body, 2).findViewById(R.id.tv_comment_count);
            return "1条评论".equals(count.getText().toString());
        });
        assertEquals("已发布评论", ShadowToast.getTextOfLatestToast());
    }

    /** 作品页“全部”：种子里分享的故事（对戏的故事）列在里面，点开是它的详情 */
    @Test
    public void sharedStoryIsListedInAllWorksAndOpensItsDetail() {
        // This test signs in as user 3.
        signInAs("token-user-3", "im100003");
        WorksActivity works = open(WorksActivity.class, new Intent());
        UserWorksListFragment[] all = new UserWorksListFragment[1];
        // The fragment is looked up again on each check and kept in all[0]. The wait ends once the
        // fragment with categoryId -99997 has a non-empty adapter.
        waitUntil(() -> (all[0] = StoryMomentTest.find(works.getSupportFragmentManager().getFragments(), UserWorksListFragment.class)) != null
                && all[0].categoryId == -99997 && all[0].mAdapter != null && all[0].mAdapter.getCount() > 0);
        ListView list = all[0].getListView();
        int at = -1;
        // The scan looks for a non-self-act entry with id 1. If several match, the last one wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof UserWorksVo && ((UserWorksVo) item).feed_type != 2 && ((UserWorksVo) item).id == 1) {
                at = i;
            }
        }
        assertTrue("story 1 listed", at >= 0);
        // The found position is passed both as the position and as the row id.
        list.performItemClick(null, at, at);
        Intent started = nextStarted();
        assertEquals(UserStoryDetailActivity.class.getName(), name(started));
        UserStoryDetailActivity detail = open(UserStoryDetailActivity.class, started);
        // The story detail loads asynchronously into the view's mDetailVo, so the title is read
        // only after it is set.
        waitUntil(() -> detail.view.mDetailVo != null);
        assertEquals("借一把伞", detail.view.mDetailVo.title);
    }

    /** 列表第 position 项，按列表自己的适配器建出并绑定（与 RecyclerView 显示它时一样） */
    @SuppressWarnings("unchecked")
    private static View item(RecyclerView rv, int position) {
        // The unchecked cast lets the holder be passed back to the adapter. The row is created and
        // bound as RecyclerView does, but it is never attached to rv, and each call makes a new
        // holder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** 选剧本（剧本库返回）和我的角色（选角色页返回），如这两个页面回传的那样 */
    private static void pickDramaAndRole(PostOneByOneActivity post, boolean drama) {
        // When drama is true, the drama picker Intent is answered with drama id 1, 长安夜话, as the
        // drama library would return it.
        if (drama) {
            post.findViewById(R.id.layout_select_drama).performClick();
            Intent pick = nextStarted();
            ActionChooseModel chosen = new ActionChooseModel();
            chosen.setId(1);
            chosen.setName("长安夜话");
            shadowOf(post).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putExtra(RecruitPostConstant.KEY_CHOOSE_DRAMA, chosen));
        }
        // The role picker is always answered: id 1, 沈青衣, when drama is true, otherwise id 2, 苏婉.
        // This is the role the continuation test expects.
        post.findViewById(R.id.img_me_avatar).performClick();
        Intent role = nextStarted();
        ActorModel me = new ActorModel();
        me.setId(drama ? 1 : 2);
        me.setName(drama ? "沈青衣" : "苏婉");
        shadowOf(post).receiveResult(role, Activity.RESULT_OK,
                new Intent().putExtra(RecruitPostConstant.KEY_CHOOSE_ROLE, me));
    }
}
