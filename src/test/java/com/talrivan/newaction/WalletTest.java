/*
 * Robolectric tests of the wallet, gift and ranking screens against the seeded data the app's API
 * returns. Each test picks the current user by saving a token in ActionCache, opens screens with
 * open(), and polls with waitUntil because lists, balances and toasts arrive asynchronously.
 * balance() reads the account amount straight from ActionApi, so a test can compare it before and
 * after an action. detailLists finds the two lists of a ChargeDetailActivity by each fragment's
 * detailType. Assertions rely on seeded values, such as user 3 holding 0 diamonds and user 1
 * having 30 piaofang with rank NO.1.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.wallet.ChargeDetailActivity;
import com.talrivan.newaction.wallet.GiftMessageActivity;
import com.talrivan.newaction.wallet.MyWalletActivity;
import com.talrivan.newaction.wallet.PiaofangRankingActivity;
import com.talrivan.newaction.wallet.ShareRankActivity;
import com.talrivan.newaction.wallet.UserPiaofangActivity;
import com.talrivan.newaction.wallet.vo.GiftItemVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestSupport {

    /** 钱包：余额来自服务器；选一个充值项、点支付方式（首版不在此付款），余额不变 */
    @Test
    public void unpaidChargeLeavesBalanceAlone() {
        // User 3 is the account with an empty balance; the insufficient-diamonds test below relies
        // on the same account.
        ActionCache.getInstance().saveToken("token-user-3");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        ListView list = wallet.findViewById(R.id.list_charge);
        // The adapter is set only after the charge options load, so both the adapter and the count
        // of four rows must be checked.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Row 0 carries the balance view (tv_my_demon_count), so the balance is read from the
        // adapter's first view.
        TextView count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_my_demon_count);
        assertEquals("0", count.getText().toString());

        // Row 1 is the 60-diamond option, which the dialog title checked below confirms.
        View item = list.getAdapter().getView(1, null, list);
        item.findViewById(R.id.tv_buy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("购买60个A钻", ((TextView) dialog.getWindow().findViewById(R.id.tv_demon_count_dialog)).getText().toString());
        ListView payTypes = dialog.getWindow().findViewById(R.id.lv_pay_type);
        // Picking the first pay type completes no payment, so the balance read after reopening
        // must still be 0.
        payTypes.performItemClick(payTypes.getAdapter().getView(0, null, payTypes), 0, 0);

        // 再打开钱包：余额仍是 0
        MyWalletActivity again = open(MyWalletActivity.class, new Intent());
        ListView list2 = again.findViewById(R.id.list_charge);
        waitUntil(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 4);
        TextView count2 = (TextView) list2.getAdapter().getView(0, null, list2).findViewById(R.id.tv_my_demon_count);
        // The balance text can be filled in after the list appears, so the test waits for
        // non-empty text before comparing it.
        waitUntil(() -> count2.getText().length() > 0);
        assertEquals("0", count2.getText().toString());
    }

    /** 打赏：在剧本详情里选中戏友，送出礼物，对方票房、我的余额和消费记录都跟着变 */
    @Test
    public void giftFromStoryIsPaidFromBalanceAndShowsInHistory() {
        ActionCache.getInstance().saveToken("token-user-1");
        UserStoryDataVo story = new UserStoryDataVo();
        story.id = 1;
        story.author_id = 1;
        story.author_name = "林夕";
        UserStoryDetailActivity detail = open(UserStoryDetailActivity.class,
                new Intent().putExtra(UserStoryDetailActivity.PARAMS_STORY_VO, story));
        waitUntil(() -> detail.view.mDetailVo != null);
        // The balance is read before sending, so the later check is relative (before - 10) and
        // does not depend on user 1's seeded amount.
        int before = balance();
        // This test passes (false, true); the insufficient-diamonds test passes (true, false).
        detail.onDashangUserChecked(false, true);
        GiftItemVo gift = new GiftItemVo();
        gift.id = 2;
        gift.price = 10;
        gift.name = "桂花酒";
        detail.onGiftSent(gift);
        waitUntil(() -> "已送出一份小礼物".equals(ShadowToast.getTextOfLatestToast()));

        ChargeDetailActivity history = open(ChargeDetailActivity.class, new Intent());
        ListView[] lists = detailLists(history);
        waitUntil(() -> lists[0].getAdapter().getCount() > 0);
        // The newest spending entry is expected at the end of list 0, so the last row is read.
        // With a price of 10 it shows "-10钻".
        View row = lists[0].getAdapter().getView(lists[0].getAdapter().getCount() - 1, null, lists[0]);
        assertEquals("桂花酒", ((TextView) row.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("-10钻", ((TextView) row.findViewById(R.id.tv_used_diamondcount)).getText().toString());
        assertEquals(before - 10, balance());

        // 收礼的用户 2 在礼物消息里看到这份打赏
        ActionCache.getInstance().saveToken("token-user-2");
        GiftMessageActivity messages = open(GiftMessageActivity.class, new Intent());
        ListView got = messages.findViewById(R.id.listview);
        waitUntil(() -> got.getAdapter() != null && got.getAdapter().getCount() > 0);
        View msg = got.getAdapter().getView(0, null, got);
        assertEquals("在你的故事下，打赏了一个桂花酒", ((TextView) msg.findViewById(R.id.gift_name)).getText().toString());
    }

    private static int balance() {
        // A one-element array lets the anonymous callback write the result. The value -1 marks
        // "not yet answered", because optInt gives 0, never -1, when "amount" is absent.
        int[] amount = {-1};
        com.talrivan.newaction.api.ActionApi.getmyaccount(new com.talrivan.newaction.api.ActionRequestCallback() {
            @Override
            public void onCallBackOb(org.json.JSONObject ob) {
                amount[0] = ob.optInt("amount");
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        // The poll ends only once onCallBackOb has run; onFailure leaves the value at -1.
        waitUntil(() -> amount[0] >= 0);
        return amount[0];
    }

    /** 钻石不够时送礼被拒：余额不变，弹窗“去充值”打开钱包 */
    @Test
    public void giftWithoutEnoughDiamondsLeadsToWallet() {
        ActionCache.getInstance().saveToken("token-user-3");
        UserStoryDataVo story = new UserStoryDataVo();
        story.id = 1;
        story.author_id = 1;
        story.author_name = "林夕";
        UserStoryDetailActivity detail = open(UserStoryDetailActivity.class,
                new Intent().putExtra(UserStoryDetailActivity.PARAMS_STORY_VO, story));
        waitUntil(() -> detail.view.mDetailVo != null);
        detail.onDashangUserChecked(true, false);
        GiftItemVo gift = new GiftItemVo();
        gift.id = 3;
        gift.price = 100;
        // The reset clears earlier dialogs, so the latest dialog can only come from this
        // onGiftSent call.
        ShadowAlertDialog.reset();
        detail.onGiftSent(gift);
        // The dialog's window content can appear after the dialog itself, so the dialog, its ok
        // view and its text are all polled together.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ok) != null
                && "去充值".contentEquals(((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ok)).getText()));
        // A gift of price 100 from an empty account must not be charged, so the balance stays 0.
        assertEquals(0, balance());
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ok).performClick();
        assertEquals(MyWalletActivity.class.getName(), name(nextStarted()));
    }

    /** 排行：字数榜按字数排，送出 A 钻榜按送出的钻石排 */
    @Test
    public void rankingsListUsersInOrder() {
        ActionCache.getInstance().saveToken("token-user-2");
        PiaofangRankingActivity words = open(PiaofangRankingActivity.class, new Intent());
        ListView wordList = words.findViewById(R.id.listview);
        // At least three ranked users are required; the top entry of the word-count list is 林夕
        // (user 1).
        waitUntil(() -> wordList.getAdapter() != null && wordList.getAdapter().getCount() >= 3);
        View first = wordList.getAdapter().getView(0, null, wordList);
        assertEquals("林夕", ((TextView) first.findViewById(R.id.tv_sender_nickname)).getText().toString());

        ShareRankActivity share = open(ShareRankActivity.class, new Intent());
        ListView shareList = share.findViewById(R.id.listview);
        waitUntil(() -> shareList.getAdapter() != null && shareList.getAdapter().getCount() >= 1);
        View top = shareList.getAdapter().getView(0, null, shareList);
        // The sent amount is checked only as a lower bound of 10, not as an exact total.
        assertTrue(Integer.parseInt(((TextView) top.findViewById(R.id.tv_sender_amount)).getText().toString()) >= 10);
        // 种子里送出 A 钻的是用户 2
        assertEquals("白露", ((TextView) top.findViewById(R.id.tv_sender_nickname)).getText().toString());
        assertEquals("ID:100002", ((TextView) top.findViewById(R.id.tv_sender_userno)).getText().toString());

        // 用户 1 的票房页：票房、名次、送礼的人；“排行”进字数榜
        UserPiaofangActivity piaofang = open(UserPiaofangActivity.class,
                new Intent().putExtra(UserPiaofangActivity.PARAM_USERID, 1));
        ListView senders = piaofang.findViewById(R.id.listview);
        waitUntil(() -> senders.getAdapter().getCount() > 1);
        // Row 0 of this adapter is a header holding the piaofang total and rank; gift senders
        // start at row 1.
        View header = senders.getAdapter().getView(0, null, senders);
        assertEquals("30票房", ((TextView) header.findViewById(R.id.tv_piaofang_count)).getText().toString());
        assertEquals("NO.1", ((TextView) header.findViewById(R.id.tv_rank)).getText().toString());
        View sender = senders.getAdapter().getView(1, null, senders);
        assertEquals("白露", ((TextView) sender.findViewById(R.id.tv_sender_nickname)).getText().toString());
        // User 2's seeded gift of 10 is shown as that sender's amount.
        assertEquals("10", ((TextView) sender.findViewById(R.id.tv_sender_amount)).getText().toString());
        piaofang.findViewById(R.id.rl_ranking).performClick();
        assertEquals(PiaofangRankingActivity.class.getName(), name(nextStarted()));
    }

    /**
     * Each ChargeDetailFragment's list is stored at the index given by its detailType. The poll
     * therefore needs one fragment with type 0 and one with type 1, and a type outside 0..1 would
     * throw ArrayIndexOutOfBoundsException. Fragments whose view is not yet created are skipped
     * until a later poll.
     */
    static ListView[] detailLists(ChargeDetailActivity detail) {
        ListView[] lists = new ListView[2];
        waitUntil(() -> {
            java.util.List<androidx.fragment.app.Fragment> fs = detail.getSupportFragmentManager().getFragments();
            for (androidx.fragment.app.Fragment f : fs) {
                if (!(f instanceof com.talrivan.newaction.wallet.ChargeDetailFragment) || f.getView() == null) {
                    continue;
                }
                ListView lv = f.getView().findViewById(R.id.lv_charge_detail);
                lists[((com.talrivan.newaction.wallet.ChargeDetailFragment) f).detailType] = lv;
            }
            return lists[0] != null && lists[1] != null;
        });
        return lists;
    }
}
