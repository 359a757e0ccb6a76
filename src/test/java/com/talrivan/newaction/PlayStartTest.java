/*
 * Walks the flows that start a play and checks the resulting server state. The flows are choosing
 * a drama and roles, choosing a story, posting a recruit, inviting a user and joining a recruit.
 * Tests sign in as user 3 by default. Screens are chained by opening each started Intent with
 * nextStarted() and open(), and results go back to the calling screen through receiveResult.
 * Server state is read through ActionApi helpers that block on waitUntil until their callback
 * fills a one-element array. Expected ids, names and counts depend on the server's seeded data.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.activities.ActorMeChooseActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.activities.SameLovePersonActivity;
import com.talrivan.newaction.legacy.fragments.SameLovePersonFragment;
import com.talrivan.newaction.legacy.models.FriendModel;
import com.talrivan.newaction.activities.StoryChooseActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.activity.RoleSelectActivity;
import com.talrivan.newaction.recruite.activity.SelectStoryActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;
import com.talrivan.newaction.userinfo.UserInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start a play — choose drama, roles, story, and post the recruit. */
@RunWith(RobolectricTestRunner.class)
public class PlayStartTest extends AppTestSupport {

    @Before
    public void signIn() {
        // User 3 is the player unless a test signs in as someone else, as the recruit-joining test
        // does.
        signInAs("token-user-3", "im100003");
    }

    /** As DramasDetailsActivity opens it: the drama is chosen already. */
    private static RecruitPostActivity openRecruitFor(int dramaId, String dramaName) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecruitPostActivity.class);
        // The drama is set on the view model before the intent is built, so the post screen opens
        // with that drama already chosen.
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
        // The avatar click must start RoleSelectActivity. That screen is opened from the started
        // Intent and given time to load its roles before the search by name.
        post.findViewById(avatarId).performClick();
        Intent started = nextStarted();
        assertEquals(RoleSelectActivity.class.getName(), name(started));
        RoleSelectActivity select = open(RoleSelectActivity.class, started);
        ListView list = select.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        int at = -1;
        // The search scans every listed role. If a name appears twice, the last match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (roleName.equals(((ActorModel) list.getAdapter().getItem(i)).getName())) {
                at = i;
            }
        }
        assertTrue("role " + roleName + " listed", at >= 0);
        list.performItemClick(null, at, at);
        // Picking a role must finish the screen with RESULT_OK. Its result Intent is then
        // delivered to the post screen under the request that started it.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(post).receiveResult(started, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /** Clicks the row the list shows at that position (its view bound as the list binds it). */
    @SuppressWarnings("unchecked")
    private static void clickItem(RecyclerView list, int position) {
        // The unchecked cast lets the helper create and bind a holder for any adapter. The fresh
        // holder is bound outside any layout, so listeners set during binding exist before the
        // click.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /** My own recruits still waiting (the "mine" recruiting list). */
    private static JSONArray myRecruits() {
        // A one-element array lets the anonymous callback hand its data back. A failure callback
        // never fills it, so only onCallBackArray ends the wait.
        final JSONArray[] mine = new JSONArray[1];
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
        return mine[0];
    }

    /** The app went on to ChatActivity: the play that it opens, as the server has it. */
    private static JSONObject startedChatPlay() {
        // The next started Intent must target ChatActivity. Its playId extra, 0 if it is absent,
        // is looked up on the server.
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), name(chat));
        return userPlay(chat.getIntExtra("playId", 0));
    }

    /**
     * Fetches one play with the same array-and-wait pattern as myRecruits, filled only by
     * onCallBackOb.
     */
    private static JSONObject userPlay(int playId) {
        final JSONObject[] play = new JSONObject[1];
        ActionApi.getUserPlay(playId, new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject data) {
                play[0] = data;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        waitUntil(() -> play[0] != null);
        return play[0];
    }

    @Test
    public void choosesRolesGetsFreeStoryAndPostsRecruit() {
        RecruitPostActivity post = openRecruitFor(1, "长安夜话");
        assertEquals("长安夜话", ((TextView) post.findViewById(R.id.tv_drama_name)).getText().toString());

        // The player's own role is set through the first avatar and the opponent's through the
        // second. Once both are chosen, the screen fills in the free-story title checked below.
        chooseRole(post, R.id.img_me_avatar, "沈青衣");
        chooseRole(post, R.id.img_opp_avatar, "苏婉");
        assertEquals("沈青衣", ((TextView) post.findViewById(R.id.tv_me_role_name)).getText().toString());
        assertEquals("苏婉", ((TextView) post.findViewById(R.id.tv_opp_role_name)).getText().toString());
        // both roles chosen, no story picked: a free story is filled in
        assertEquals("自由剧情", ((TextView) post.findViewById(R.id.tv_story_title)).getText().toString());

        // The reset ensures the wait below can only see a dialog raised by this post.
        ShadowAlertDialog.reset();
        post.findViewById(R.id.title_right_text).performClick();
        // user 2 waits with the same two roles the other way round: the same-actor dialog; "go on posting" posts mine
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.view.Window dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        // The dialog's subtitle is a name, a space, and then the same-actor text.
        assertEquals("白露 " + post.getString(R.string.same_actor), ((TextView) dialog.findViewById(R.id.sub_title)).getText().toString());
        dialog.findViewById(R.id.go_on_post).performClick();
        // posted: "created" and back to the home screen
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), name(home));
        assertEquals(post.getString(R.string.create_success), ShadowToast.getTextOfLatestToast());
        // Looks for a recruit with roles 1 and 2 and actionplayid 0. With -1 as the default, a
        // recruit that lacks the field cannot pass as the free story.
        JSONArray mine = myRecruits();
        boolean found = false;
        for (int i = 0; i < mine.length(); i++) {
            JSONObject p = mine.optJSONObject(i);
            // free story: no story id, the two chosen roles
            found |= p.optInt("role1Id") == 1 && p.optInt("role2Id") == 2 && p.optInt("actionplayid", -1) == 0;
        }
        assertTrue("posted recruit listed: " + mine, found);
    }

    @Test
    public void inviteFromHomePageChoosesRolesAndOpensTheChat() {
        // the last recruit's drama is kept (ActionCache), as after posting one
        RecruitPostViewModel last = new RecruitPostViewModel();
        ActionChooseModel drama = new ActionChooseModel();
        drama.setName("雨城咖啡馆");
        drama.setId(2);
        last.setDrama(drama);
        // A recruit for drama 2 is saved in ActionCache before user 1's home page opens, so the
        // invite button has a drama to post for.
        ActionCache.getInstance().saveRecruit(last);
        UserInfoActivity home = open(UserInfoActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userid", 1));
        // Waits until user 1's profile shows its number before the invite is pressed.
        waitUntil(() -> ((TextView) home.findViewById(R.id.tv_userno)).getText().toString().contains("100001"));
        home.findViewById(R.id.btn_invite_act).performClick();
        Intent started = nextStarted();
        assertEquals(RecruitPostActivity.class.getName(), name(started));
        RecruitPostActivity post = open(RecruitPostActivity.class, started);
        chooseRole(post, R.id.img_me_avatar, "顾言");
        chooseRole(post, R.id.img_opp_avatar, "夏知");
        post.findViewById(R.id.title_right_text).performClick();

        // The play opened in the chat has user 3 as player 1, user 1 as player 2, and role2Id 5
        // from the roles chosen above.
        JSONObject play = startedChatPlay();
        assertEquals(1, play.optInt("status"));
        assertEquals(3, play.optInt("player1Id"));
        assertEquals(1, play.optInt("player2Id"));
        assertEquals(5, play.optInt("role2Id"));
    }

    @Test
    public void inviteFriendChoosesRolesAndStoryAndOpensTheChat() {
        // as DramaListAdapter opens it when inviting user 1 from the drama library
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActionChooseActivity.class);
        intent.putExtra("userid", 1);
        intent.putExtra("actionId", 1);
        ActionChooseActivity choose = open(ActionChooseActivity.class, intent);
        RecyclerView actors = choose.findViewById(R.id.actor_choose);
        // At least three roles must be listed. Clicking rows 0 and 1 picks two roles, which must
        // enable the create button.
        waitUntil(() -> actors.getAdapter().getItemCount() >= 3);
        clickItem(actors, 0);
        clickItem(actors, 1);
        assertTrue(choose.findViewById(R.id.create_action).isEnabled());
        choose.findViewById(R.id.create_action).performClick();

        Intent started = nextStarted();
        assertEquals(StoryChooseActivity.class.getName(), name(started));
        StoryChooseActivity story = open(StoryChooseActivity.class, started);
        TextView title = story.findViewById(R.id.story_name);
        // roles 1 and 2 of drama 1 have the seed's story 雪夜酒肆
        waitUntil(() -> title.getText().length() > 0);
        story.findViewById(R.id.create_action).performClick();

        JSONObject play = startedChatPlay();
        assertEquals(3, play.optInt("player1Id"));
        assertEquals(1, play.optInt("player2Id"));
        // The started play carries the story's title.
        assertEquals("雪夜酒肆", play.optString("actionplay_title"));
    }

    @Test
    public void recruitWithChosenStoryIsJoinedByAnotherPlayer() {
        // user 1 posts a recruit for one role of drama 2 and picks the drama's story
        signInAs("token-user-1", "im100001");
        RecruitPostActivity post = openRecruitFor(2, "雨城咖啡馆");
        chooseRole(post, R.id.img_me_avatar, "顾言");
        post.findViewById(R.id.layout_choose_story).performClick();
        Intent started = nextStarted();
        assertEquals(SelectStoryActivity.class.getName(), name(started));
        SelectStoryActivity select = open(SelectStoryActivity.class, started);
        ListView stories = select.findViewById(R.id.list_view);
        // Exactly one story is listed for drama 2 with the chosen role. Its result is delivered to
        // the post screen with the select screen's own result code.
        waitUntil(() -> stories.getAdapter().getCount() == 1);
        stories.performItemClick(null, 0, 0);
        shadowOf(post).receiveResult(started, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("借一把伞", ((TextView) post.findViewById(R.id.tv_story_title)).getText().toString());
        post.findViewById(R.id.title_right_text).performClick();
        // posted: "created" and back to the home screen
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), name(home));
        assertEquals(post.getString(R.string.create_success), ShadowToast.getTextOfLatestToast());

        // Finds this recruit by drama 2 and an empty second role (role2Id 0). If several match,
        // the last one wins.
        JSONArray mine = myRecruits();
        JSONObject recruit = null;
        for (int i = 0; i < mine.length(); i++) {
            JSONObject p = mine.optJSONObject(i);
            if (p.optInt("actionId") == 2 && p.optInt("role2Id") == 0) {
                recruit = p;
            }
        }
        assertTrue("recruit listed: " + mine, recruit != null);
        assertEquals("借一把伞", recruit.optString("actionplay_title"));

        // user 3 takes it from the recruiting list (as RecruitFragment opens it) and plays the other role
        signInAs("token-user-3", "im100003");
        // Rebuilds the recruit from its JSON and passes the extras the joining screen reads, with
        // the opponent fields taken from player 1.
        RecruitModel data = new RecruitModel();
        data.initWithJsonObject(recruit);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActorMeChooseActivity.class);
        intent.putExtra("actionId", data.getActionId());
        intent.putExtra("oppRoleId", data.getRole1Id());
        intent.putExtra("oppRoleName", data.getActorL());
        intent.putExtra("opPlayerId", data.getPlayer1Id());
        intent.putExtra("oppRoleAvatar", data.getAvatorL());
        intent.putExtra("oppPlayerName", data.getNicknameL());
        intent.putExtra("oppPlayerAvatar", data.getPlayer1Avatar());
        intent.putExtra("oppPlayerGender", data.getPlayer1_gender());
        intent.putExtra("userplayid", data.getPlayId());
        intent.putExtra("player1_isvip", data.isPlayer1_isvip());
        intent.putExtra("player2_isvip", data.isPlayer2_isvip());
        intent.putExtra("recruit", data);
        ActorMeChooseActivity join = open(ActorMeChooseActivity.class, intent);
        RecyclerView actors = join.findViewById(R.id.actor_choose);
        waitUntil(() -> actors.getAdapter().getItemCount() >= 2);
        // 顾言 is taken: the other role is 夏知
        clickItem(actors, 1);
        join.findViewById(R.id.create_action).performClick();
        JSONObject play = startedChatPlay();
        // After joining, the play has user 3 as player 2 in role 5.
        assertEquals(1, play.optInt("status"));
        assertEquals(3, play.optInt("player2Id"));
        assertEquals(5, play.optInt("role2Id"));
    }

    @Test
    public void nextNeedsARoleAndAtMostTwoRolesAreChosen() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActionChooseActivity.class);
        intent.putExtra("actionId", 1);
        ActionChooseActivity choose = open(ActionChooseActivity.class, intent);
        RecyclerView actors = choose.findViewById(R.id.actor_choose);
        waitUntil(() -> actors.getAdapter().getItemCount() >= 3);
        // The create button stays disabled until a role is chosen.
        assertTrue(!choose.findViewById(R.id.create_action).isEnabled());
        clickItem(actors, 0);
        clickItem(actors, 1);
        // A third pick is refused with the enough-roles toast while two are already chosen.
        clickItem(actors, 2);
        assertEquals(choose.getString(R.string.choose_actor_enough), ShadowToast.getTextOfLatestToast());
        // taking one back frees the slot
        clickItem(actors, 1);
        clickItem(actors, 2);
        assertTrue(choose.findViewById(R.id.create_action).isEnabled());
        choose.findViewById(R.id.create_action).performClick();
        Intent started = nextStarted();
        // The started Intent carries row 0's role as role1Model and row 2's role as role2Model,
        // both as Serializable extras.
        assertEquals("沈青衣", ((ActorModel) started.getSerializableExtra("role1Model")).getName());
        assertEquals("李捕头", ((ActorModel) started.getSerializableExtra("role2Model")).getName());
    }

    @Test
    public void samePersonsWhoLikeTheDramaAreListed() {
        // as DramasDetailsActivity opens it from the drama's fans row
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SameLovePersonActivity.class);
        intent.putExtra("me_love", 0);
        intent.putExtra("actionId", 2);
        SameLovePersonActivity fans = open(SameLovePersonActivity.class, intent);
        SameLovePersonFragment list = null;
        // Finds the list fragment among the activity's fragments. If there are several, the last
        // one wins.
        for (Fragment f : fans.getSupportFragmentManager().getFragments()) {
            if (f instanceof SameLovePersonFragment) {
                list = (SameLovePersonFragment) f;
            }
        }
        final SameLovePersonFragment shown = list;
        waitUntil(() -> shown.mAdapter != null && shown.mAdapter.getCount() > 0);
        boolean user2 = false;
        for (int i = 0; i < shown.mAdapter.getCount(); i++) {
            // Scans every listed fan for uid 2.
            user2 |= ((FriendModel) shown.mAdapter.getItem(i)).getUid() == 2;
        }
        assertTrue("user 2 likes drama 2", user2);
    }

    @Test
    public void storyBeforeRoleIsRefused() {
        RecruitPostActivity post = openRecruitFor(2, "雨城咖啡馆");
        // Both choosing a story and posting are refused with the same toast while no role has been
        // chosen.
        post.findViewById(R.id.layout_choose_story).performClick();
        assertEquals(post.getString(R.string.choose_your_role_first), ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.title_right_text).performClick();
        assertEquals(post.getString(R.string.choose_your_role_first), ShadowToast.getTextOfLatestToast());
    }
}
