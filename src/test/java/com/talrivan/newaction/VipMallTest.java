/*
 * Tests of VIP services, the diamond mall, VIP role avatars and images, and the VIP space. Each
 * test signs in as user 1 (VIP), user 2 or user 3 through signInAs, drives a screen, and waits for
 * asynchronous lists, labels or toasts. Server state is read back through ActionApi, with
 * mallItemList for owned items and getmyaccount through account(). The helpers spaceList and
 * mallList find fragment-hosted lists only once their views exist.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.im.OpenMessageSendActivity;
import com.talrivan.newaction.mall.ActionMallActivity;
import com.talrivan.newaction.mall.ActionMallFragment;
import com.talrivan.newaction.space.ActionSpaceActivity;
import com.talrivan.newaction.space.ActionSpaceChildFragment;
import com.talrivan.newaction.space.OpenActionVipActivity;
import com.talrivan.newaction.space.SpacePostActivity;
import com.talrivan.newaction.vip.activity.MyVipImageListActivity;
import com.talrivan.newaction.vip.activity.MyVipRoleListActivity;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.vip.activity.OpenMessageSyncActivity;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipMallTest extends AppTestSupport {

    /** 开通 VIP、消息同步、消息发送：计费替身答未支付，提示出错，到期日仍是“暂未开通” */
    @Test
    public void unpaidVipAndMessageServicesStayClosed() {
        signInAs("token-user-3", "im100003");
        // The same steps run for all three purchase screens, since they share the end-date label,
        // plan list and buy button ids.
        for (Class<? extends Activity> type : java.util.Arrays.asList(
                OpenActionVipActivity.class, OpenMessageSyncActivity.class, OpenMessageSendActivity.class)) {
            Activity screen = open(type, new Intent());
            TextView endAt = screen.findViewById(R.id.tv_end_at);
            ListView list = screen.findViewById(R.id.list_vip);
            // The wait covers both the end date showing "not opened yet" and the plans having
            // loaded, because both come from asynchronous requests.
            waitUntil(() -> "暂未开通".contentEquals(endAt.getText()) && list.getAdapter().getCount() > 0);
            // Toasts are cleared so that only a toast caused by the buy click can end the next
            // wait.
            ShadowToast.reset();
            list.getAdapter().getView(0, null, list).findViewById(R.id.tv_buy).performClick();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The purchase is reported as unpaid, and the message containing "未支付" is what ends
            // the attempt.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("未支付"));

            // A second copy of the screen reloads the end date, which must still read "not opened
            // yet" after the failed purchase.
            Activity again = open(type, new Intent());
            TextView endAt2 = again.findViewById(R.id.tv_end_at);
            waitUntil(() -> endAt2.getText().length() > 0);
            assertEquals("暂未开通", endAt2.getText().toString());
        }
    }

    /** 商城：选一件挂件，按钮显示总价，买下后钻石扣掉，“已经拥有”里有它 */
    @Test
    public void buyPendantWithDiamonds() {
        signInAs("token-user-2", "im100002");
        ActionMallActivity mall = open(ActionMallActivity.class, new Intent());
        RecyclerView[] rv = new RecyclerView[1];
        // The lookup is repeated inside the wait, because the pendant tab's fragment and its list
        // exist only after the mall has set them up.
        waitUntil(() -> (rv[0] = mallList(mall, ActionMallFragment.MallType.挂件.type)) != null
                && rv[0].getAdapter().getItemCount() > 0);
        // Row 0 is created and bound by hand, so its views are available without a RecyclerView
        // layout pass.
        RecyclerView.ViewHolder holder = rv[0].getAdapter().createViewHolder(rv[0], 0);
        rv[0].getAdapter().bindViewHolder(holder, 0);
        assertEquals("竹叶挂件", ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        holder.itemView.performClick();
        Button buy = mall.findViewById(R.id.btn_buy);
        // Selecting one pendant puts the total on the buy button; here one item at 20 diamonds
        // gives "共计20钻".
        assertEquals("购买商品(共计20钻)", buy.getText().toString());
        buy.performClick();
        waitUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        java.util.List<String> owned = new java.util.ArrayList<>();
        boolean[] done = new boolean[1];
        // Owned items are fetched directly through the API, and the TypeToken gives the callback
        // the List<ActionMallVO> type to parse.
        ActionApi.mallItemList(ActionMallFragment.MallType.已经拥有.type, new com.talrivan.newaction.appstart.callback.ModelCallback<com.talrivan.newaction.mall.ActionMallVO>(mall,
                new com.google.gson.reflect.TypeToken<java.util.List<com.talrivan.newaction.mall.ActionMallVO>>() {
                }.getType()) {
            @Override
            public void onResponse(java.util.List<com.talrivan.newaction.mall.ActionMallVO> list) {
                for (com.talrivan.newaction.mall.ActionMallVO m : list) {
                    owned.add(m.getName());
                }
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        assertTrue(owned.contains("竹叶挂件"));
        // After paying 20 diamonds, user 2's balance must read 0.
        assertEquals(0, account().optInt("amount"));
    }

    /** VIP 自定义角色头像：VIP 上传后列表多一个，点选返回它；非 VIP 被拒 */
    @Test
    public void vipRoleAvatarsAreForVipOnly() {
        signInAs("token-user-1", "im100001");
        MyVipRoleListActivity roles = open(MyVipRoleListActivity.class, new Intent());
        TextView count = roles.findViewById(R.id.tv_role_count);
        waitUntil(() -> count.getText().length() > 0);
        // The count label reads "used/50", so the number before the slash is the role count before
        // the upload.
        int before = Integer.parseInt(count.getText().toString().split("/")[0]);
        // The upload-finished handler is called directly with a server file URL, in place of
        // picking and uploading an image.
        roles.onAvatarUpLoadSuccess(server.url() + "files/role.png");
        waitUntil(() -> count.getText().toString().equals((before + 1) + "/50"));

        // The grid of roles is looked up from the list's root view rather than the list itself.
        GridView grid = ((ListView) roles.findViewById(R.id.lv_for_role_vip)).getRootView().findViewById(R.id.grid_roles);
        // Position 0 of the grid must be the role just added, and picking it finishes the screen
        // with it as the "result" extra.
        grid.performItemClick(null, 0, 0);
        Intent result = shadowOf(roles).getResultIntent();
        assertTrue(roles.isFinishing());
        assertEquals(server.url() + "files/role.png", ((MyVipRoleListVo) result.getSerializableExtra("result")).getAvatar());

        signInAs("token-user-2", "im100002");
        MyVipRoleListActivity notVip = open(MyVipRoleListActivity.class, new Intent());
        ShadowToast.reset();
        // For user 2 the same handler is refused with the VIP-only toast; toasts are reset first
        // so an older toast cannot match.
        notVip.onAvatarUpLoadSuccess(server.url() + "files/role.png");
        waitUntil(() -> "该功能只对VIP开放".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** VIP 剧本图片：上传后列表里有它，点删除后服务器上也没了 */
    @Test
    public void vipImagesAddAndDelete() {
        signInAs("token-user-1", "im100001");
        MyVipImageListActivity images = open(MyVipImageListActivity.class, new Intent());
        ListView list = images.findViewById(R.id.list_view);
        int before = list.getAdapter().getCount();
        images.onAvatarUpLoadSuccess(server.url() + "files/drama-2.png");
        // The new image is appended, so it is expected at index before, the old count.
        waitUntil(() -> list.getAdapter().getCount() == before + 1);
        MyVipImageListVo added = (MyVipImageListVo) list.getAdapter().getItem(before);
        assertEquals(server.url() + "files/drama-2.png", added.getAction_img());

        // The delete icon on the new row removes it from the server, and the list drops back to
        // its old count.
        list.getAdapter().getView(before, null, list).findViewById(R.id.icon_delete_img).performClick();
        waitUntil(() -> list.getAdapter().getCount() == before);
    }

    /** 空间：VIP 从空间页去发布，发布后回到空间，列表里有新心情；非 VIP 发布被拒 */
    @Test
    public void vipPostsToSpace() {
        signInAs("token-user-1", "im100001");
        // The controller is built directly so the space screen is created and resumed, and later
        // receives the poster's result.
        org.robolectric.android.controller.ActivityController<ActionSpaceActivity> c =
                org.robolectric.Robolectric.buildActivity(ActionSpaceActivity.class, new Intent()).setup();
        ActionSpaceActivity space = c.get();
        ListView list = spaceList(space);
        // More than one item is waited for because the last adapter position is left out when
        // contents are scanned below.
        waitUntil(() -> list.getAdapter().getCount() > 1);
        assertEquals("VIP 空间的第一条", spaceContent(list, 0));

        ((TextView) space.findViewById(R.id.title_right_text)).performClick();
        Intent toPost = nextStarted();
        assertEquals(SpacePostActivity.class.getName(), name(toPost));
        SpacePostActivity post = open(SpacePostActivity.class, toPost);
        ((android.widget.EditText) post.findViewById(R.id.et_content)).setText("今天也在对戏");
        ((TextView) post.findViewById(R.id.title_right_text)).performClick();
        waitUntil(post::isFinishing);
        assertEquals("心情发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // Handing the poster's RESULT_OK back to the space screen, as on a real return, makes it
        // show the new mood.
        shadowOf(space).receiveResult(toPost, Activity.RESULT_OK, null);
        waitUntil(() -> {
            // The scan stops before the last position, so every row read is a mood row.
            for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
                if ("今天也在对戏".equals(spaceContent(list, i))) {
                    return true;
                }
            }
            return false;
        });

        signInAs("token-user-2", "im100002");
        SpacePostActivity notVip = open(SpacePostActivity.class, new Intent());
        ((android.widget.EditText) notVip.findViewById(R.id.et_content)).setText("我也想发");
        ((TextView) notVip.findViewById(R.id.title_right_text)).performClick();
        waitUntil(() -> "该功能只对VIP开放".equals(ShadowToast.getTextOfLatestToast()));
        // User 2's post is refused with the VIP-only toast, and the post screen must not finish.
        assertFalse(notVip.isFinishing());
    }

    /** “我的”里点神秘空间：VIP（用户 1）进空间；非 VIP（用户 2）得到“成长值不足”的提示 */
    @Test
    public void vipEntersTheSpaceFromMine() {
        signInAs("token-user-1", "im100001");
        // The IM session is signed in too, alongside the token, before MainActivity is opened.
        imLogin("im100001", "pw100001");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.mine).performClick();
        // “我的”从服务器取回我的资料
        waitUntil(() -> "林夕".contentEquals(((TextView) main.findViewById(R.id.mine_nickname)).getText()));
        main.findViewById(R.id.my_space_RelativeLayout).performClick();
        assertEquals(ActionSpaceActivity.class.getName(), name(nextStarted()));

        signInAs("token-user-2", "im100002");
        ShadowDialog.reset();
        // The same MainActivity is reused after switching to user 2, so the click is judged
        // against the newly signed-in account.
        main.findViewById(R.id.my_space_RelativeLayout).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Instead of starting the space, the click shows a dialog whose title starts with "成长值不足".
        assertTrue(((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.title)).getText().toString().startsWith("成长值不足"));
    }

    /**
     * Every round of the wait rescans the child fragments, because the space tabs are nested one
     * level down and appear after the activity starts. The list of the page with pageType 0 is
     * returned once its adapter is set.
     */
    private static ListView spaceList(ActionSpaceActivity space) {
        ListView[] list = new ListView[1];
        waitUntil(() -> {
            for (Fragment f : space.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof ActionSpaceChildFragment && ((ActionSpaceChildFragment) c).pageType == 0 && c.getView() != null) {
                        list[0] = ((ActionSpaceChildFragment) c).getListView();
                    }
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    /**
     * The row is built fresh from the adapter at the given position, so its text can be read
     * without laying the list out.
     */
    private static String spaceContent(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Returns null until a fragment of the given mall type has its view, which the caller's wait
     * retries on.
     */
    private static RecyclerView mallList(ActionMallActivity mall, int type) {
        for (Fragment f : mall.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActionMallFragment && ((ActionMallFragment) f).mallType == type && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_mall_list);
            }
        }
        return null;
    }

    /**
     * Fetches the signed-in account as JSON. The wait ends only once onCallBackOb has stored a
     * reply object.
     */
    private static JSONObject account() {
        JSONObject[] acc = new JSONObject[1];
        ActionApi.getmyaccount(new Callback() {
            @Override
            public void onCallBackOb(JSONObject ob) {
                acc[0] = ob;
            }
        });
        waitUntil(() -> acc[0] != null);
        return acc[0];
    }

    /**
     * onSuccess and onFailure do nothing here, so the anonymous callbacks in this class only have
     * to implement onCallBackOb.
     */
    private abstract static class Callback extends ActionRequestCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int errorCode) {
        }
    }
}
