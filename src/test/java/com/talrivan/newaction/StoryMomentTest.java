package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.userstory.activity.MomentDetailsActivity;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryMomentTest extends AppTestSupport {

    @Test
    public void postedMomentShowsInListAndTakesLikeAndComment() {
        signInAs("token-user-2", "im-user-2");
        // 首页发布菜单：文字动态
        Intent post = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MomentPostActivity.class);
        post.putExtra(MomentPostActivity.POST_TYPE, MomentPostActivity.POST_TYPE_IMAGE);
        MomentPostActivity poster = open(MomentPostActivity.class, post);
        ((EditText) poster.findViewById(R.id.edittext_post_moment)).setText("雨夜等一位戏友");
        poster.findViewById(R.id.title_right_text).performClick();
        waitUntil(poster::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());

        // 动态列表（作品页的“动态”一栏）
        WorksActivity works = open(WorksActivity.class, new Intent());
        MomentListFragment list = find(works.getSupportFragmentManager().getFragments(), MomentListFragment.class);
        waitUntil(() -> list.mAdapter != null && list.mAdapter.getCount() > 0);
        MomentDetailsModel first = list.mAdapter.getItem(0);
        assertEquals("雨夜等一位戏友", first.getMomentModel().getContent());
        list.onItemClick(0, first);
        Intent detailIntent = nextStarted();
        assertEquals(MomentDetailsActivity.class.getName(), name(detailIntent));

        // 详情：点赞、评论
        MomentDetailsActivity detail = open(MomentDetailsActivity.class, detailIntent);
        TextView content = detail.findViewById(R.id.content_text_moment);
        waitUntil(() -> "雨夜等一位戏友".equals(content.getText().toString()));
        TextView zans = detail.findViewById(R.id.zan_count_moment);
        assertEquals("0", zans.getText().toString());
        detail.findViewById(R.id.zan_LinearLayout).performClick();
        waitUntil(() -> "1".equals(zans.getText().toString()));
        ((EditText) detail.findViewById(R.id.label_editText)).setText("我来");
        detail.findViewById(R.id.addLabel_button).performClick();
        TextView comments = detail.findViewById(R.id.comment_count_moment);
        waitUntil(() -> "1".equals(comments.getText().toString()));
        android.widget.ListView replies = detail.findViewById(R.id.listview);
        boolean shown = false;
        for (int i = 0; i < replies.getAdapter().getCount(); i++) {
            Object item = replies.getAdapter().getItem(i);
            if (item instanceof com.talrivan.newaction.legacy.models.ReplyModel
                    && "我来".equals(((com.talrivan.newaction.legacy.models.ReplyModel) item).getContent())) {
                shown = true;
            }
        }
        assertTrue("comment shown on the detail", shown);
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
