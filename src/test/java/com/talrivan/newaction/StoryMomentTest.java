/*
 * Exercises moments, stories and space posts through their screens against the app's test server,
 * signing in seed users with signInAs and opening activities with open(). Answers come
 * asynchronously, so tests poll with waitUntil on toasts, text views, adapters and finishing
 * state. Some tests point ActionConstant.HOST_URL at a closed port or at a local HttpServer to
 * drive failures and odd answers. find searches a fragment tree for a fragment of a given class.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.legacy.models.ReplyModel;
import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.space.SpacePostActivity;
import com.talrivan.newaction.userstory.activity.MomentDetailsActivity;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryMomentTest extends AppTestSupport {

    @Test
    public void postedMomentShowsInListAndTakesLikeAndComment() {
        signInAs("token-user-2", "im-user-2");
        // 首页发布菜单：文字动态
        Intent post = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MomentPostActivity.class);
        // The text moment is posted through the image post type.
        post.putExtra(MomentPostActivity.POST_TYPE, MomentPostActivity.POST_TYPE_IMAGE);
        MomentPostActivity poster = open(MomentPostActivity.class, post);
        ((EditText) poster.findViewById(R.id.edittext_post_moment)).setText("雨夜等一位戏友");
        poster.findViewById(R.id.title_right_text).performClick();
        // A successful post closes the screen with a toast and RESULT_OK.
        waitUntil(poster::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());

        // 动态列表（作品页的“动态”一栏）
        WorksActivity works = open(WorksActivity.class, new Intent());
        // The moment list sits among WorksActivity's fragments, possibly nested, so find searches
        // their child managers as well.
        MomentListFragment list = find(works.getSupportFragmentManager().getFragments(), MomentListFragment.class);
        waitUntil(() -> list.mAdapter != null && list.mAdapter.getCount() > 0);
        MomentDetailsModel first = list.mAdapter.getItem(0);
        assertEquals("雨夜等一位戏友", first.getMomentModel().getContent());
        // Tapping the first item must start MomentDetailsActivity; that Intent then opens the
        // detail.
        list.onItemClick(0, first);
        Intent detailIntent = nextStarted();
        assertEquals(MomentDetailsActivity.class.getName(), name(detailIntent));

        // 详情：点赞、评论
        MomentDetailsActivity detail = open(MomentDetailsActivity.class, detailIntent);
        TextView content = detail.findViewById(R.id.content_text_moment);
        waitUntil(() -> "雨夜等一位戏友".equals(content.getText().toString()));
        TextView zans = detail.findViewById(R.id.zan_count_moment);
        // A new moment starts with no likes; one tap on the like area must raise the count to 1.
        assertEquals("0", zans.getText().toString());
        detail.findViewById(R.id.zan_LinearLayout).performClick();
        waitUntil(() -> "1".equals(zans.getText().toString()));
        ((EditText) detail.findViewById(R.id.label_editText)).setText("我来");
        detail.findViewById(R.id.addLabel_button).performClick();
        TextView comments = detail.findViewById(R.id.comment_count_moment);
        waitUntil(() -> "1".equals(comments.getText().toString()));
        android.widget.ListView replies = detail.findViewById(R.id.listview);
        boolean shown = false;
        // The reply list may hold other item types, so each item is checked for a ReplyModel with
        // the new text.
        for (int i = 0; i < replies.getAdapter().getCount(); i++) {
            Object item = replies.getAdapter().getItem(i);
            if (item instanceof com.talrivan.newaction.legacy.models.ReplyModel
                    && "我来".equals(((com.talrivan.newaction.legacy.models.ReplyModel) item).getContent())) {
                shown = true;
            }
        }
        assertTrue("comment shown on the detail", shown);
    }

    /** 语音动态：录不满 10 秒，停下时提示太短 */
    @Test
    public void shortVoiceMomentRefused() {
        signInAs("token-user-2", "im100002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Intent post = new Intent(RuntimeEnvironment.getApplication(), MomentPostActivity.class)
                .putExtra(MomentPostActivity.POST_TYPE, MomentPostActivity.POST_TYPE_VOICE);
        MomentPostActivity poster = open(MomentPostActivity.class, post);
        // Two clicks in a row start and stop the recording almost at once, well under the
        // ten-second minimum.
        poster.findViewById(R.id.recording).performClick();
        poster.findViewById(R.id.recording).performClick();
        assertEquals("录音时间太短，至少10秒", ShadowToast.getTextOfLatestToast());
    }

    /** 语音动态：录满 5 分钟自动停下，也能发布 */
    @Test
    public void fiveMinuteVoiceMomentPosted() throws Exception {
        MomentPostActivity poster = recordedToTheLimit();
        // A recording that reached the limit leaves the post button enabled.
        assertTrue(poster.findViewById(R.id.title_right_text).isEnabled());
        poster.findViewById(R.id.title_right_text).performClick();
        waitUntil(poster::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** 服务器连不上：文字和语音动态都收起进度框，页面留着 */
    @Test
    public void failedPostsHideTheProgress() throws Exception {
        MomentPostActivity voice = recordedToTheLimit();
        // Nothing listens on port 1 of the loopback address, so both posts fail to connect.
        ActionConstant.HOST_URL = "http://127.0.0.1:1/ActionAppServer/";
        voice.findViewById(R.id.title_right_text).performClick();
        // The progress dialog shown by the post must be dismissed once the failure comes back.
        Dialog voiceProgress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !voiceProgress.isShowing());
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());

        MomentPostActivity text = open(MomentPostActivity.class, new Intent(RuntimeEnvironment.getApplication(), MomentPostActivity.class)
                .putExtra(MomentPostActivity.POST_TYPE, MomentPostActivity.POST_TYPE_IMAGE));
        ((EditText) text.findViewById(R.id.edittext_post_moment)).setText("雨夜等一位戏友");
        text.findViewById(R.id.title_right_text).performClick();
        Dialog textProgress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !textProgress.isShowing());
        // Neither screen closes after a failure, so the user can try again.
        assertFalse(voice.isFinishing() || text.isFinishing());
    }

    /** 服务器答 data 为 null：照样是发布成功 */
    @Test
    public void postAnsweredWithNullDataSucceeds() throws Exception {
        signInAs("token-user-2", "im100002");
        // Port 0 lets the system choose a free port; every request is answered with code 200 and a
        // null data field.
        HttpServer nullData = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        nullData.createContext("/", exchange -> {
            byte[] body = "{\"code\":200,\"data\":null,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        nullData.start();
        try {
            // The app's base address is pointed at this server's chosen port.
            ActionConstant.HOST_URL = "http://127.0.0.1:" + nullData.getAddress().getPort() + "/ActionAppServer/";
            MomentPostActivity poster = open(MomentPostActivity.class, new Intent(RuntimeEnvironment.getApplication(), MomentPostActivity.class)
                    .putExtra(MomentPostActivity.POST_TYPE, MomentPostActivity.POST_TYPE_IMAGE));
            ((EditText) poster.findViewById(R.id.edittext_post_moment)).setText("雨夜等一位戏友");
            poster.findViewById(R.id.title_right_text).performClick();
            waitUntil(poster::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally so the server does not outlive a failed test.
            nullData.stop(0);
        }
    }

    /** Records a voice moment with text up to the five-minute limit (the recorder's ticks, the last one at the limit). */
    private static MomentPostActivity recordedToTheLimit() throws Exception {
        // Opens a voice post with text and starts recording, as the other voice tests need.
        signInAs("token-user-2", "im100002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MomentPostActivity poster = open(MomentPostActivity.class, new Intent(RuntimeEnvironment.getApplication(), MomentPostActivity.class)
                .putExtra(MomentPostActivity.POST_TYPE, MomentPostActivity.POST_TYPE_VOICE));
        ((EditText) poster.findViewById(R.id.edittext_post_moment)).setText("雨声");
        poster.findViewById(R.id.recording).performClick();
        // time is private, so it is set by reflection to 50 below 300000, the five-minute limit
        // counted in milliseconds; the update call then runs the recorder's tick past the limit.
        Field time = MomentPostActivity.class.getDeclaredField("time");
        time.setAccessible(true);
        time.setLong(poster, 300000 - 50);
        poster.update(0);
        return poster;
    }

    /** 点别人的评论即回复 TA：新评论记着回复的是谁 */
    @Test
    public void replyToCommentOnMoment() {
        signInAs("token-user-3", "im100003");
        // Moment 1 from the seed already has one comment by another user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailsActivity.class).putExtra("momentId", 1);
        MomentDetailsActivity detail = open(MomentDetailsActivity.class, intent);
        android.widget.ListView replies = detail.findViewById(R.id.listview);
        TextView comments = detail.findViewById(R.id.comment_count_moment);
        waitUntil(() -> "1".equals(comments.getText().toString()));
        // The first comment sits just after the header rows.
        int first = replies.getHeaderViewsCount();
        ReplyModel theirs = (ReplyModel) replies.getItemAtPosition(first);
        // Tapping another user's comment starts a reply: the input is prefilled with "回复 ", and
        // the typed text is added after it.
        replies.performItemClick(null, first, replies.getItemIdAtPosition(first));
        EditText input = detail.findViewById(R.id.label_editText);
        assertTrue(input.getText().toString().startsWith("回复 "));
        input.append("一起");
        detail.findViewById(R.id.addLabel_button).performClick();
        waitUntil(() -> "2".equals(comments.getText().toString()));
        // The new comment comes right after the first one, holds only the typed text and points at
        // the first comment's author.
        ReplyModel mine = (ReplyModel) replies.getItemAtPosition(first + 1);
        assertEquals("一起", mine.getContent());
        assertEquals(theirs.getUid(), mine.getToUid());
    }

    /** 只有动态的主人（或管理员）有“删除动态”：别人点“更多”什么也不出；主人删掉后回到列表 */
    @Test
    public void onlyOwnerDeletesMoment() {
        signInAs("token-user-3", "im100003");
        Intent other = new Intent(RuntimeEnvironment.getApplication(), MomentDetailsActivity.class).putExtra("momentId", 1);
        MomentDetailsActivity notMine = open(MomentDetailsActivity.class, other);
        TextView content = notMine.findViewById(R.id.content_text_moment);
        waitUntil(() -> content.getText().length() > 0);
        // Clearing the recorded dialogs makes a null latest dialog prove that the "more" tap
        // opened nothing.
        ShadowDialog.reset();
        notMine.findViewById(R.id.title_right_text).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // 用户 3 自己的一条动态（种子里的动态别的测试要用，不删它）
        final int[] id = new int[1];
        // Creates a moment owned by user 3 through the API; the callback keeps its new id, which
        // the wait then needs to be positive.
        ActionApi.sendMoment("要删的一条", MomentPostActivity.POST_TYPE_IMAGE, new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject data) {
                id[0] = data.optJSONObject("momentModel").optInt("momentId");
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        waitUntil(() -> id[0] > 0);
        Intent own = new Intent(RuntimeEnvironment.getApplication(), MomentDetailsActivity.class).putExtra("momentId", id[0]);
        MomentDetailsActivity mine = open(MomentDetailsActivity.class, own);
        TextView mineContent = mine.findViewById(R.id.content_text_moment);
        waitUntil(() -> "要删的一条".equals(mineContent.getText().toString()));
        mine.findViewById(R.id.title_right_text).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.more_content);
        // For the owner, the first item of the "more" dialog is the delete entry.
        assertEquals("删除动态", ((TextView) items.getChildAt(0).findViewById(R.id.more_text)).getText().toString());
        items.getChildAt(0).performClick();
        waitUntil(mine::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        WorksActivity works = open(WorksActivity.class, new Intent());
        MomentListFragment list = find(works.getSupportFragmentManager().getFragments(), MomentListFragment.class);
        waitUntil(() -> list.mAdapter != null && list.mAdapter.getCount() > 0);
        // After the delete, no moment in the list has the deleted id.
        for (int i = 0; i < list.mAdapter.getCount(); i++) {
            assertTrue(list.mAdapter.getItem(i).getMomentModel().getMomentId() != id[0]);
        }
    }

    /** 动态已被删掉：详情加载失败，再点“更多”、头像、点赞，页面照常 */
    @Test
    public void deletedMomentTapsDoNothing() {
        signInAs("token-user-3", "im100003");
        // The server has no moment with id 999 and answers with a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailsActivity.class).putExtra("momentId", 999);
        MomentDetailsActivity detail = open(MomentDetailsActivity.class, intent);
        waitUntil(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Taps on "more", the avatar and the like area after the failed load must leave the screen
        // open.
        detail.findViewById(R.id.title_right_text).performClick();
        detail.findViewById(R.id.avatar_ImageView).performClick();
        detail.findViewById(R.id.zan_LinearLayout).performClick();
        assertTrue(!detail.isFinishing());
    }

    /** 别人的故事详情（作品列表点开时带的参数）：喜欢、评论，都显示在详情上 */
    @Test
    public void storyDetailTakesLikeAndComment() {
        signInAs("token-user-3", "im100003");
        // Fills the fields the works list passes when it opens a story detail.
        UserStoryDataVo story = new UserStoryDataVo();
        story.id = 1;
        story.author_id = 1;
        story.author_name = "";
        story.player1_id = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserStoryDetailActivity.class)
                .putExtra(UserStoryDetailActivity.PARAMS_STORY_VO, story);
        UserStoryDetailActivity detail = open(UserStoryDetailActivity.class, intent);
        TextView likes = detail.findViewById(R.id.like_text);
        // The story's detail has loaded once mDetailVo is set.
        waitUntil(() -> detail.view.mDetailVo != null);
        assertEquals("点赞", likes.getText().toString());
        detail.findViewById(R.id.btn_like_story).performClick();
        waitUntil(() -> "已喜欢".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", likes.getText().toString()); // 种子里用户 2 已喜欢

        detail.findViewById(R.id.btn_comment_story).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("雨声好听");
        detail.findViewById(R.id.send).performClick();
        waitUntil(() -> "已发布评论".equals(ShadowToast.getTextOfLatestToast()));
        TextView comments = detail.findViewById(R.id.tv_comment_count);
        waitUntil(() -> "1条评论".equals(comments.getText().toString()));
    }

    /** 空间里发心情：非 VIP 被拒（页面不关）；VIP（用户 1）发出 */
    @Test
    public void spaceMoodPosted() {
        // User 2 is refused with the VIP toast and the screen stays open.
        signInAs("token-user-2", "im100002");
        SpacePostActivity refused = open(SpacePostActivity.class, new Intent());
        ((EditText) refused.findViewById(R.id.et_content)).setText("我也想发");
        refused.findViewById(R.id.title_right_text).performClick();
        waitUntil(() -> "该功能只对VIP开放".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!refused.isFinishing());

        // The same flow as user 1 posts the mood and closes with RESULT_OK.
        signInAs("token-user-1", "im100001");
        SpacePostActivity post = open(SpacePostActivity.class, new Intent());
        ((EditText) post.findViewById(R.id.et_content)).setText("今天演了三场");
        post.findViewById(R.id.title_right_text).performClick();
        waitUntil(post::isFinishing);
        assertEquals("心情发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
