/*
 * Robolectric tests of the AC-Mate flow: inviting by ID, answering an invite, editing a mate with
 * a token picked from the mall, dissolving it, and the refusal and input-check paths. Each test
 * switches users with signInAs, drives views with performClick, and waits on toast text or list
 * contents with waitUntil. The private helpers find the nested ActionMateFragment for a page type
 * and its ListView, a row by its declaration text, the mall RecyclerView, and an item in the
 * latest choice dialog.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.actionmate.ActionMateActivity;
import com.talrivan.newaction.actionmate.ActionMateInviteActivity;
import com.talrivan.newaction.actionmate.fragment.ActionMateFragment;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.mall.ActionMallActivity;
import com.talrivan.newaction.mall.ActionMallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionMateTest extends AppTestSupport {

    /** 用户 1 按 ID 邀请用户 2 结缘；用户 2 在“邀请我的”里同意，随后“我的AC-Mate”里有这段缘 */
    @Test
    public void inviteAndAgree() {
        signInAs("token-user-1", "im100001");
        ActionMateInviteActivity invite = open(ActionMateInviteActivity.class, new Intent());
        TextView send = invite.findViewById(R.id.title_right_text);
        // 没写宣言：被拦下
        ((EditText) invite.findViewById(R.id.input_id)).setText("100002");
        // With an ID but no declaration the send is stopped synchronously, so the toast is
        // asserted directly without waiting.
        send.performClick();
        assertEquals("请填写Mate宣言", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.et_action_mate_content)).setText("一起写完长安夜话");
        send.performClick();
        waitUntil(() -> "邀请成功，请等待对方回应".equals(ShadowToast.getTextOfLatestToast()));

        signInAs("token-user-2", "im100002");
        ActionMateActivity mates = open(ActionMateActivity.class,
                new Intent().putExtra("type", ActionMateFragment.MatePageType.邀请我的.type));
        ListView inviteMe = mateList(mates, ActionMateFragment.MatePageType.邀请我的.type);
        // Waits for the invite from user 1 to load into the page of invites sent to the signed-in
        // user.
        waitUntil(() -> inviteMe.getAdapter().getCount() > 0 && rowWith(inviteMe, "一起写完长安夜话") != null);
        View row = rowWith(inviteMe, "一起写完长安夜话");
        assertEquals("林夕", ((TextView) row.findViewById(R.id.role_name_l)).getText().toString());
        row.findViewById(R.id.btn_caozuo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout items = dialog.getWindow().findViewById(R.id.dialog_choose);
        // Child 1 of the choice dialog is the agree item, as chooseItem(1) also uses.
        items.getChildAt(1).performClick(); // 同意
        waitUntil(() -> "你们已成为AC-Mate".equals(ShadowToast.getTextOfLatestToast()));

        ListView mine = mateList(mates, ActionMateFragment.MatePageType.我的Mate.type);
        ActionMateFragment mineFragment = fragment(mates, ActionMateFragment.MatePageType.我的Mate.type);
        // Calls onResume directly on the page fragment, which is how the test gets the list
        // reloaded after agreeing.
        mineFragment.onResume();
        waitUntil(() -> rowWith(mine, "一起写完长安夜话") != null);
        // The status label of the new mate's row must show the bonded state.
        assertEquals("结缘状态:已结缘", ((TextView) rowWith(mine, "一起写完长安夜话").findViewById(R.id.tv_status)).getText().toString());
    }

    /** 用户 3 邀请用户 1；用户 1 在“邀请我的”里打开这条的操作，选第 item 项（1 同意，2 拒绝） */
    private ActionMateActivity user1AnswersInviteOfUser3(int item) {
        signInAs("token-user-3", "im100003");
        boolean[] invited = new boolean[1];
        // Sends the invite through ActionApi instead of the screen; invited is a one-element array
        // so the lambda can set it.
        ActionApi.inviteAcMate("100001", "青禾想和你结缘", 0, callback(() -> invited[0] = true));
        waitUntil(() -> invited[0]);
        signInAs("token-user-1", "im100001");
        ActionMateActivity mates = open(ActionMateActivity.class,
                new Intent().putExtra("type", ActionMateFragment.MatePageType.邀请我的.type));
        ListView inviteMe = mateList(mates, ActionMateFragment.MatePageType.邀请我的.type);
        waitUntil(() -> rowWith(inviteMe, "青禾想和你结缘") != null);
        rowWith(inviteMe, "青禾想和你结缘").findViewById(R.id.btn_caozuo).performClick();
        // Opens the row's actions and picks the given item, leaving the caller to wait for the
        // result toast.
        chooseItem(item);
        return mates;
    }

    /** 我的AC-Mate：改宣言并从商城选结缘信物，随后解除，列表里就没有了 */
    @Test
    public void editThenDissolveMate() {
        ActionMateActivity mates = user1AnswersInviteOfUser3(1); // 同意
        waitUntil(() -> "你们已成为AC-Mate".equals(ShadowToast.getTextOfLatestToast()));

        ListView mine = mateList(mates, ActionMateFragment.MatePageType.我的Mate.type);
        fragment(mates, ActionMateFragment.MatePageType.我的Mate.type).onResume();
        waitUntil(() -> rowWith(mine, "青禾想和你结缘") != null);
        rowWith(mine, "青禾想和你结缘").findViewById(R.id.btn_caozuo).performClick();
        chooseItem(1); // 修改AC-Mate信息
        Intent toEdit = nextStarted();
        // The edit action starts ActionMateInviteActivity, opened here with the same intent.
        assertEquals(ActionMateInviteActivity.class.getName(), name(toEdit));
        ActionMateInviteActivity edit = open(ActionMateInviteActivity.class, toEdit);
        EditText content = edit.findViewById(R.id.et_action_mate_content);
        // Waits until the edit screen has filled in the current declaration.
        waitUntil(() -> "青禾想和你结缘".contentEquals(content.getText()));

        // 从商城选结缘信物：商城以选择模式打开，点同心结后带着它返回
        edit.findViewById(R.id.btn_choose_dress).performClick();
        chooseItem(2); // 从商城选
        Intent toMall = nextStarted();
        assertEquals(ActionMallActivity.class.getName(), name(toMall));
        ActionMallActivity mall = open(ActionMallActivity.class, toMall);
        RecyclerView[] rv = new RecyclerView[1];
        waitUntil(() -> (rv[0] = mallList(mall, ActionMallFragment.MallType.结缘信物.type)) != null
                && rv[0].getAdapter().getItemCount() > 0);
        // The holder is created and bound by hand for position 0, so its click works without a
        // layout pass.
        RecyclerView.ViewHolder holder = rv[0].getAdapter().createViewHolder(rv[0], 0);
        rv[0].getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();
        // Picking a token finishes the mall with a result whose dressId is 3.
        assertTrue(mall.isFinishing());
        Intent dress = shadowOf(mall).getResultIntent();
        assertEquals(3, dress.getIntExtra("dressId", 0));
        // Hands that result back to the edit screen as if it returned from startActivityForResult.
        shadowOf(edit).receiveResult(toMall, Activity.RESULT_OK, dress);

        content.setText("改一下宣言");
        ((TextView) edit.findViewById(R.id.title_right_text)).performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());

        fragment(mates, ActionMateFragment.MatePageType.我的Mate.type).onResume();
        waitUntil(() -> rowWith(mine, "改一下宣言") != null);
        rowWith(mine, "改一下宣言").findViewById(R.id.btn_caozuo).performClick();
        chooseItem(2); // 解除AC-Mate
        // Dissolving asks for confirmation; ok confirms.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ok).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("AC-Mate解除成功"));
        // After dissolving, the row with the edited declaration must leave the list.
        waitUntil(() -> rowWith(mine, "改一下宣言") == null);
    }

    /** 用户 1 拒绝了用户 3 的邀请：用户 3 的“我邀请的”里仍有这条，状态是对方拒绝结缘 */
    @Test
    public void refusedInviteShowsInMyInvites() {
        user1AnswersInviteOfUser3(2); // 拒绝
        // Refusing shows its own toast, distinct from the agree case.
        waitUntil(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));

        signInAs("token-user-3", "im100003");
        ActionMateActivity mine = open(ActionMateActivity.class,
                new Intent().putExtra("type", ActionMateFragment.MatePageType.我邀请的.type));
        ListView myInvites = mateList(mine, ActionMateFragment.MatePageType.我邀请的.type);
        waitUntil(() -> rowWith(myInvites, "青禾想和你结缘") != null);
        // From the inviter's side the refused invite stays listed with the refused status.
        assertEquals("结缘状态:对方拒绝结缘", ((TextView) rowWith(myInvites, "青禾想和你结缘").findViewById(R.id.tv_status)).getText().toString());
    }

    private static void chooseItem(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout items = dialog.getWindow().findViewById(R.id.dialog_choose);
        // Index 1 and 2 pick the first and second actions, as the callers mark.
        items.getChildAt(index).performClick();
    }

    private static RecyclerView mallList(ActionMallActivity mall, int type) {
        for (Fragment f : mall.getSupportFragmentManager().getFragments()) {
            // Only top-level fragments are searched; null is returned until a matching fragment
            // has a view, so callers wrap this in waitUntil.
            if (f instanceof ActionMallFragment && ((ActionMallFragment) f).mallType == type && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_mall_list);
            }
        }
        return null;
    }

    private static ActionRequestCallback callback(Runnable done) {
        return new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                done.run();
            }

            @Override
            public void onFailure(int errorCode) {
            }
        };
    }

    /** 邀请被拦下：没填 ID、邀请自己、没有这个用户、ID 不是数字 */
    @Test
    public void badInvitesAreRefused() {
        signInAs("token-user-1", "im100001");
        ActionMateInviteActivity invite = open(ActionMateInviteActivity.class, new Intent());
        TextView send = invite.findViewById(R.id.title_right_text);
        ((EditText) invite.findViewById(R.id.et_action_mate_content)).setText("结缘吧");
        send.performClick();
        // Declaration but no ID is stopped before any request, so no wait is needed.
        assertEquals("请填写要邀请的AC-Mate的ID", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.input_id)).setText("100001");
        send.performClick();
        // Inviting one's own ID and an unknown ID are rejected asynchronously, hence the waits.
        waitUntil(() -> "不能邀请自己".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) invite.findViewById(R.id.input_id)).setText("999999");
        send.performClick();
        waitUntil(() -> "没有这个用户".equals(ShadowToast.getTextOfLatestToast()));
        // ID 里输了字母：发起邀请和查找都被拦下
        ((EditText) invite.findViewById(R.id.input_id)).setText("abc");
        send.performClick();
        assertEquals("请填写要邀请的AC-Mate的ID", ShadowToast.getTextOfLatestToast());
        // Resets toasts so the next assertion proves the search button itself showed the same text
        // as the send just before.
        ShadowToast.reset();
        invite.findViewById(R.id.search).performClick();
        assertEquals("请填写要邀请的AC-Mate的ID", ShadowToast.getTextOfLatestToast());
    }

    private static ActionMateFragment fragment(ActionMateActivity activity, int pageType) {
        ActionMateFragment[] found = new ActionMateFragment[1];
        waitUntil(() -> {
            // The mate pages are child fragments of the activity's fragments, so each child
            // manager is searched; with several matches the last one wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof ActionMateFragment && ((ActionMateFragment) c).pageType == pageType && c.getView() != null) {
                        found[0] = (ActionMateFragment) c;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ListView mateList(ActionMateActivity activity, int pageType) {
        // Waits through fragment() until the page has a view, then returns its list.
        return fragment(activity, pageType).getListView();
    }

    private static View rowWith(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Negative view types mark header, footer or ignored rows, which have no mate content
            // and are skipped.
            if (list.getAdapter().getItemViewType(i) < 0) {
                continue;
            }
            // Each row is built fresh with getView, so rows match even if the list has not laid
            // them out; the first row whose content text equals the string is returned, or null.
            View row = list.getAdapter().getView(i, null, list);
            TextView tv = row.findViewById(R.id.tv_mate_content);
            if (tv != null && content.contentEquals(tv.getText())) {
                return row;
            }
        }
        return null;
    }
}
