package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.activity.RoleSelectActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: start a play — choose drama, roles, story, and post the recruit. */
@RunWith(RobolectricTestRunner.class)
public class PlayStartTest extends AppTestSupport {

    @Before
    public void signIn() {
        ActionCache.getInstance().saveToken("token-user-3");
    }

    /** As DramasDetailsActivity opens it: the drama is chosen already. */
    private static RecruitPostActivity openRecruitFor(int dramaId, String dramaName) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecruitPostActivity.class);
        RecruitPostViewModel postViewModel = new RecruitPostViewModel();
        ActionChooseModel drama = new ActionChooseModel();
        drama.setName(dramaName);
        drama.setId(dramaId);
        postViewModel.setDrama(drama);
        intent.putExtra("postViewModel", postViewModel);
        return open(RecruitPostActivity.class, intent);
    }

    /** Clicks an avatar on the post screen, picks the named role on the role screen and hands the result back. */
    private static void chooseRole(RecruitPostActivity post, int avatarId, String roleName) {
        post.findViewById(avatarId).performClick();
        Intent started = nextStarted();
        assertEquals(RoleSelectActivity.class.getName(), name(started));
        RoleSelectActivity select = open(RoleSelectActivity.class, started);
        ListView list = select.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (roleName.equals(((com.talrivan.newaction.legacy.models.ActorModel) list.getAdapter().getItem(i)).getName())) {
                at = i;
            }
        }
        assertTrue("role " + roleName + " listed", at >= 0);
        list.performItemClick(null, at, at);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(post).receiveResult(started, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    @Test
    public void choosesRolesGetsFreeStoryAndPostsRecruit() {
        RecruitPostActivity post = openRecruitFor(1, "长安夜话");
        assertEquals("长安夜话", ((TextView) post.findViewById(R.id.tv_drama_name)).getText().toString());

        chooseRole(post, R.id.img_me_avatar, "沈青衣");
        chooseRole(post, R.id.img_opp_avatar, "苏婉");
        assertEquals("沈青衣", ((TextView) post.findViewById(R.id.tv_me_role_name)).getText().toString());
        assertEquals("苏婉", ((TextView) post.findViewById(R.id.tv_opp_role_name)).getText().toString());
        // both roles chosen, no story picked: a free story is filled in
        assertEquals("自由剧情", ((TextView) post.findViewById(R.id.tv_story_title)).getText().toString());

        post.findViewById(R.id.title_right_text).performClick();
        // the recruit is saved on the server: it shows in my own recruiting list
        final JSONArray[] mine = new JSONArray[1];
        waitUntil(() -> ActionCache.getInstance().getRecuit() != null);
        ActionApi.getMyuserPlays(1, 0, new ActionRequestCallback() {
            @Override
            public void onCallBackArray(JSONArray data) {
                mine[0] = data;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        waitUntil(() -> mine[0] != null);
        boolean found = false;
        for (int i = 0; i < mine[0].length(); i++) {
            JSONObject p = mine[0].optJSONObject(i);
            // free story: no story id, the two chosen roles
            found |= p.optInt("role1Id") == 1 && p.optInt("role2Id") == 2 && p.optInt("actionplayid", -1) == 0;
        }
        assertTrue("posted recruit listed: " + mine[0], found);
    }

    @Test
    public void storyBeforeRoleIsRefused() {
        RecruitPostActivity post = openRecruitFor(2, "雨城咖啡馆");
        post.findViewById(R.id.layout_choose_story).performClick();
        assertEquals(post.getString(R.string.choose_your_role_first), ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.title_right_text).performClick();
        assertEquals(post.getString(R.string.choose_your_role_first), ShadowToast.getTextOfLatestToast());
    }
}
