/*
 * Shows a user's profile page, whose target user id comes from the launching intent, and reacts to
 * the profile view's callbacks. onCreate builds the view, view model and presenter, hides controls
 * meant for other users when the profile is the current user's, then calls reload. reload sends a
 * profile request and a dress-info request, and swaps in a fresh moment-list fragment. The more
 * menu opens report, blacklist and, depending on the current user's admin flag or VIP status,
 * badge, diamond and service grants. Returning OK from a story or work detail, or a successful
 * gift send, triggers a full reload.
 */
package com.talrivan.newaction.userinfo;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.FriendsLogActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.widget.dialog.ActionListViewDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;
import com.talrivan.newaction.userinfo.datamodel.FriendUserInfoVo;
import com.talrivan.newaction.userinfo.presenter.UserInfoPresenter;
import com.talrivan.newaction.userinfo.view.UserInfoView;
import com.talrivan.newaction.userinfo.viewmodel.UserInfoViewModel;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.activity.SelfActDetailActivity;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;
import com.talrivan.newaction.wallet.dialog.SendGiftDialog;
import com.talrivan.newaction.wallet.presenter.GiftPresenter;
import com.talrivan.newaction.mall.ActionMallVO;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.wallet.vo.GiftItemVo;

import java.util.List;

/**
 * Acts as the listener for the profile view, the gift dialog and the gift presenter, so their
 * callbacks arrive in the methods below.
 */
public class UserInfoActivity extends BaseActivity implements UserInfoView.OnUserInfoViewListener, SendGiftDialog.OnGiftDialogListener, GiftPresenter.OnGiftSentListener {

    /**
     * Intent extra key read in onCreate. If the extra is absent, userId becomes 0.
     */
    public static final String PARAM_USER_ID = "userid";

    private UserInfoView view;
    private UserInfoViewModel viewModel;
    /**
     * Id of the profile being shown. It is compared with the logged-in user's id to decide
     * own-profile behaviour, and it is passed to every load request.
     */
    private int userId;
    private UserInfoPresenter presenter;
    /**
     * Request codes that onActivityResult uses to tell which detail screen returned. Story results
     * carry an extra, while work results just force a reload.
     */
    private static final int REQUEST_CODE_STORY_DETAIL = 17;
    private static final int REQUEST_CODE_WORKS_DETAIL = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_with_story);
        initTitlebar(R.string.person_info);
        userId = getIntent().getIntExtra(PARAM_USER_ID, 0);
        view = new UserInfoView(this);
        viewModel = new UserInfoViewModel();
        presenter = new UserInfoPresenter(this);
        // Must come after the view is constructed, because it changes the visibility of the view's
        // buttons.
        hideViewForMe();
        reload();

    }

    private void hideViewForMe() {
        // On the user's own profile, the bottom button and the follow button are hidden. The focus
        // and invite handlers still reject the user's own id separately.
        if (userId == ActionUserInfoDb.getInstance().getUserId()) {
            view.bottom_btn.setVisibility(View.GONE);
            view.btn_focus.setVisibility(View.GONE);
        }
    }

    @Override
    public void reload() {
        getFriendInfo();

    }

    /**
     * Starts three independent loads whose completion order is not fixed. Only the profile request
     * is guarded by the presenter null check; the dress request and the fragment swap always run.
     */
    private void getFriendInfo() {
        if (null != presenter) {
            presenter.getFriendInfo(userId, new ModelCallback<FriendUserInfoVo>(this, new
                    TypeToken<FriendUserInfoVo>() {
                    }.getType(), view) {
                @Override
                public void onResponse(FriendUserInfoVo data) {
                    // The view model is filled before setShow renders it. The listener is attached
                    // here, after data arrives, rather than in onCreate.
                    viewModel.setFriendUserInfo(data);
                    view.setListener(UserInfoActivity.this);
                    view.setShow(viewModel);
                    // Uses the id returned in the response, not the userId field. The more action
                    // is added only when that id belongs to someone other than the logged-in user.
                    if (data.userinfo.id != ActionUserInfoDb.getInstance().getUserId()) {
                        initRightTitle(R.string.more, s -> userAction(data.userinfo.id));
                    }
                }
            });
        }
        // The type token is for a list, so the response arrives in the list overload of onResponse
        // and is handed straight to the view.
        ActionApi.getDressInfo(userId, new ModelCallback<ActionMallVO>(this, new TypeToken<List<ActionMallVO>>() {
        }.getType()) {
            @Override
            public void onResponse(List<ActionMallVO> data) {
                view.updateDressInfo(data);
            }
        });
        // replace rather than add, so repeated reloads keep a single moment fragment in the
        // container. Each reload builds a new one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MomentListFragment fragment = new MomentListFragment();
        // Fields are set directly before the commit, so the fragment sees them when it starts.
        fragment.userId = userId;
        fragment.loadCount = 1;
        transaction.replace(R.id.moment_fragment, fragment).commit();
    }

    /**
     * Menu order is report, then badge and diamond (only when getNewAdmin() returns 1), then the
     * VIP service grant, then blacklist last. Only the blacklist item passes false as the final
     * argument.
     */
    private void userAction(long friendId) {
        LXMoreDialog dialog = new LXMoreDialog(this);
        // The dialog is shown first, and items are appended to it afterwards.
        dialog.show();
        dialog.addItem(getString(R.string.bad_report), true, s -> badReport(friendId), true);
        if (ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() == 1) {
            dialog.addItem(getString(R.string.send_badge), true, s -> sendBadge(friendId), true);
            dialog.addItem(getString(R.string.charge_diamond), true, s -> chargeDiamond(friendId), true);
        }
        if (ActionCache.getInstance().isVip()) {
            dialog.addItem("赠送对戏服务", true, s -> sendSendMessageService(friendId), true);
        }
        dialog.addItem(getString(R.string.add_to_black_list), true, s -> addToBlackList(friendId), false);
    }

    private void sendSendMessageService(long friendId) {
        // Granting the service to oneself is refused with a toast before any request is sent.
        if (friendId == ActionUserInfoDb.getInstance().getUserId()) {
            makeToast(R.string.dont_send_to_yourself);
            return;
        }
        presenter.sendSendMessageService(friendId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                makeToast("已为戏友赠送1小时对戏通讯服务并通知对方");
            }
        });
    }

    /**
     * Fetches the diamond packages first, and opens the choice dialog only when that list arrives.
     */
    private void chargeDiamond(long id) {
        ActionApi.listdiamond(new ModelCallback<ChargeItemVo>(this, new TypeToken<List<ChargeItemVo>>() {
        }.getType()) {
            @Override
            public void onResponse(List<ChargeItemVo> data) {
                chargeDiamondDialog(id, data);
            }
        });
    }

    /**
     * Single-choice dialog. The selection is stored in each item's checked flag instead of in the
     * dialog.
     */
    private void chargeDiamondDialog(long targetId, List<ChargeItemVo> items) {
        ActionListViewDialog dialog = new ActionListViewDialog<ChargeItemVo>(this) {
            @Override
            public void showItem(RecyclerAdapter.ViewHolder holder, ChargeItemVo data) {
                TextView nickName = (TextView) holder.itemView.findViewById(R.id.name);
                ImageView ok = (ImageView) holder.itemView.findViewById(R.id.checked);
                // The check mark follows the item's checked flag, so notifyData after a tap
                // redraws the selection.
                ok.setVisibility(data.checked ? View.VISIBLE : View.GONE);

                // The label joins the paid and free amounts; for example, par 100 and free 10 give
                // "充100送10". Every row uses the same local diamond icon.
                nickName.setText("充" + data.par + "送" + data.free);
                ImageView icon = (ImageView) holder.itemView.findViewById(R.id.icon);
                Glide.with(context)
                        .load(R.drawable.a_zuan)
                        .apply(new RequestOptions().dontAnimate())
                        .into(icon);
            }
        }.setListItem(items).setBigTitle(R.string.charge_diamond).setCancelClickListener(R.string.cancel, null);
        // Clears every flag before setting the tapped one, so at most one item is checked. Tapping
        // a second row after the first unchecks the first.
        dialog.setOnItemClickListener((ActionListViewDialog.OnItemClickListener<ChargeItemVo>) (holder, data) -> {
            for (ChargeItemVo one : (List<ChargeItemVo>) dialog.getListItem()) {
                one.checked = false;
            }
            data.checked = true;
            dialog.notifyData();
        });
        // On confirm, the first checked item in the list is sent along with the target id.
        dialog.setOkClickListener(R.string.sure, v -> {
            ChargeItemVo itemVo = null;
            for (ChargeItemVo one : (List<ChargeItemVo>) dialog.getListItem()) {
                if (one.checked) {
                    itemVo = one;
                    break;
                }
            }
            // Only the success path gives feedback, a toast; the failure callback takes no action.
            ActionApi.chargeDiamond(targetId, itemVo, new ActionRequestCallback() {
                @Override
                public void onFailure(int errorCode) {

                }

                @Override
                public void onSuccess() {
                    ToastUtils.makeToast("充值成功");
                }
            });

        });


    }

    /**
     * Same two-step flow as the diamond grant: load the badge list, then open the choice dialog
     * with it.
     */
    private void sendBadge(long id) {
        ActionApi.getBadgeList(new ModelCallback<BadgeVo>(this, new TypeToken<List<BadgeVo>>() {
        }.getType()) {
            @Override
            public void onResponse(List<BadgeVo> data) {
                chooseBadgeDialog(id, data);
            }
        });
    }

    /**
     * Mirrors the diamond dialog, but each row shows the badge's own name and loads its icon from
     * the badge's icon field.
     */
    private void chooseBadgeDialog(long targetId, List<BadgeVo> badgeVos) {
        ActionListViewDialog dialog = new ActionListViewDialog<BadgeVo>(this) {
            @Override
            public void showItem(RecyclerAdapter.ViewHolder holder, BadgeVo data) {
                TextView nickName = (TextView) holder.itemView.findViewById(R.id.name);
                ImageView ok = (ImageView) holder.itemView.findViewById(R.id.checked);
                ok.setVisibility(data.checked ? View.VISIBLE : View.GONE);

                nickName.setText(data.name);
                ImageView icon = (ImageView) holder.itemView.findViewById(R.id.icon);
                Glide.with(context)
                        .load(data.icon)
                        .apply(new RequestOptions().dontAnimate())
                        .into(icon);
            }
        }.setListItem(badgeVos).setBigTitle(R.string.send_badge).setCancelClickListener(R.string.cancel, null);
        // Same single-selection rule as the diamond list: all flags are cleared, then the tapped
        // badge is marked.
        dialog.setOnItemClickListener((ActionListViewDialog.OnItemClickListener<BadgeVo>) (holder, data) -> {
            for (BadgeVo one : (List<BadgeVo>) dialog.getListItem()) {
                one.checked = false;
            }
            data.checked = true;
            dialog.notifyData();
        });
        // Picks the first checked badge and sends it to the target user.
        dialog.setOkClickListener(R.string.sure, v -> {
            BadgeVo badgeVo = null;
            for (BadgeVo one : (List<BadgeVo>) dialog.getListItem()) {
                if (one.checked) {
                    badgeVo = one;
                    break;
                }
            }
            ActionApi.sendBadge(targetId, badgeVo, new ActionRequestCallback() {
                @Override
                public void onFailure(int errorCode) {

                }

                @Override
                public void onSuccess() {
                    ToastUtils.makeToast("发放成功");
                }
            });

        });

    }

    private void addToBlackList(long friendId) {
        // The toast shows only after the presenter reports success.
        presenter.addToBlackList(friendId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                makeToast("已拉黑，可以前往“我的-设置-黑名单”解除");
            }
        });

    }

    private void badReport(long friendId) {
        Intent intent = new Intent(this, UserBadReportActivity.class);   // 跳转到投诉
        // The report screen receives the id under the "userId" key as a long.
        intent.putExtra("userId", friendId);
        startActivity(intent);
    }

    /**
     * Reads id and nickname from the view model, so it relies on a profile response having been
     * stored first.
     */
    private void viewActHistory() {
        Intent intent = new Intent(this, FriendsLogActivity.class);
        intent.putExtra("userid", viewModel.userinfo.userinfo.id);
        intent.putExtra("username", viewModel.userinfo.userinfo.nickname);
        startActivity(intent);
    }

    @Override
    public void onFocusClick(int focus, int targetUserId) {
        // Following oneself is refused locally. On success, the view shows the same focus value
        // that was sent.
        if (targetUserId == ActionUserInfoDb.getInstance().getUserId()) {
            makeToast(R.string.dont_focus_with_yourself);
            return;
        }
        presenter.focus(focus, targetUserId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                view.setShowFocusStatus(focus);
            }
        });
    }

    @Override
    public void onInviteToAct(int targetUserId) {
        // Inviting oneself is refused. Otherwise the recruit screen opens with the target id and
        // needUseLast set to true.
        if (targetUserId == ActionUserInfoDb.getInstance().getUserId()) {
            makeToast(R.string.dont_act_with_yourself);
            return;
        }
        Intent intent = new Intent(this, RecruitPostActivity.class);
        intent.putExtra("userId", targetUserId);
        intent.putExtra("needUseLast", true);
        startActivity(intent);
    }

    @Override
    public void onBadgeUrlClick() {
        ToastUtils.makeToast("暂未开放");
    }

    @Override
    public void onStoryItemClick(UserStoryDataVo storyDataVo) {
        Intent intent = new Intent(this, UserStoryDetailActivity.class);
        intent.putExtra("params_story_vo", storyDataVo);
        // Started for result so that a returning story detail can trigger a refresh through
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_STORY_DETAIL);
    }

    @Override
    public void toPiaoFang() {
        ToastUtils.makeToast("暂未开放");
    }

    @Override
    public void sendGift() {
        ToastUtils.makeToast("暂未开放");
    }

    @Override
    public void onWorksItemClick(UserWorksVo work) {
        // feed_type 2 opens the act detail screen by feed id under the works request code. Any
        // other type builds a minimal story object and opens the story detail screen.
        if (work.feed_type == 2) {
            Intent intent = new Intent(this, SelfActDetailActivity.class);
            intent.putExtra("param_feed_id", work.id);
            startActivityForResult(intent, REQUEST_CODE_WORKS_DETAIL);
        } else {
            Intent intent = new Intent(this, UserStoryDetailActivity.class);
            UserStoryDataVo storyVo = new UserStoryDataVo();
            // Only these fields are copied. The work's member is used both as the author and as
            // the first player, with their avatar.
            storyVo.author_id = work.member_id;
            storyVo.author_name = work.member_name;
            storyVo.id = work.id;
            storyVo.player1_id = work.member_id;
            storyVo.player1_avatar = work.member_avatar;
            intent.putExtra("params_story_vo", storyVo);
            startActivityForResult(intent, REQUEST_CODE_STORY_DETAIL);
        }
    }

    @Override
    public void toHeCreateContent() {
        Intent intent = new Intent(this, MyCommitRoleAndStoryActivity.class);
        // Uses the profile's userId field, so the screen lists content by the viewed user, not by
        // the logged-in user.
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public void onGiftSent(GiftItemVo gift) {
        ToastUtils.makeToast("暂未开放");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Story results also need a non-null data intent
        // before anything happens.
        if (resultCode == RESULT_OK) {
            if (requestCode ==  REQUEST_CODE_STORY_DETAIL) {
                if (null != data) {
                    // A missing storyId extra becomes 0, and the value is passed on as is.
                    int storyId = data.getIntExtra("storyId", 0);
                    removeThisStoryFromList(storyId);
                }
            } else if (requestCode == REQUEST_CODE_WORKS_DETAIL) {
                reload();
            }
        }
    }

    /**
     * Refreshes by calling reload, which re-requests the profile and dress info and replaces the
     * moment fragment.
     */
    private void removeThisStoryFromList(int storyId) {
        reload();
    }

    /**
     * Passes the given height straight to the view.
     */
    public void updateMomentHeight(int height) {
        view.updateMomentHeight(height);
    }

    @Override
    public void onSentGiftSuccess(GiftItemVo gift) {
        // A successful gift send refreshes the whole page through reload.
        reload();
    }

    @Override
    public void onSentGiftFailed(GiftItemVo gift, int errorCode) {
    }

    @Override
    public void onVipIconClick() {
    }
}
