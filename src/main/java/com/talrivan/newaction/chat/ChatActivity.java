/*
 * Runs the one-to-one chat screen for a play between two users who each hold a role, filling in
 * views and fields inherited from BaseChatActivity such as adapter, toId, playId and edittext.
 * onCreate builds a full-width guide drawer with a paged image guide, restores the saved draft and
 * calls loadActionDetails. That call renders any cached ActionDetailModel at once and then renders
 * again when the server copy arrives. Each refreshDramaUi pass rewrites the title, names, avatars,
 * role texts and the more-menu, and for non-room chats reloads the conversation and binds the
 * list. New messages arrive through msgListener, registered in onResume and removed in onStop, and
 * through onMessageReceive: those for the open play refresh the list, and the rest go to the
 * notifier. Check mode lets the user select messages for sharing, and instance holds the first
 * live activity until onDestroy clears it.
 */
package com.talrivan.newaction.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import cn.smssdk.SMSSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lazy.library.logging.Logcat;
import com.lidroid.xutils.util.LogUtils;
import com.talrivan.newaction.R;
import com.talrivan.newaction.actionguide.ActionGuideViewPagerAdapter;
import com.talrivan.newaction.actionguide.SideViewPager;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.im.ActionMessageController;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.manager.DraftsManger;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.wallet.presenter.GiftPresenter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionCustomRoleDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天
 */
public class ChatActivity extends BaseChatActivity {

    /**
     * Floating hint that shareAct shows with an enter animation and exitCheckMode hides again.
     */
    private TextView float_tips;
    /**
     * Follow flag copied from the detail model in refreshDramaUi. A value of 1 makes the more-menu
     * offer unfollow, and any other value offers follow; the menu actions update it locally after
     * calling the API.
     */
    private int focus;
    /**
     * Becomes true only in onMessageListInit, after the adapter is attached. Until then the read,
     * delivered and changed callbacks skip refreshing.
     */
    private boolean isMessageListInited;
    /**
     * Set to the single type near the end of onCreate. refreshDramaUi loads the conversation only
     * when this is not the room type.
     */
    protected ActionConstant.ChatType chatType;
    private DrawerLayout drawerlayout;
    private LinearLayout layout_right_guide;
    private SideViewPager vp_action_guide;
    /**
     * Latest play details, taken first from the ActionDetailDb cache and then from the server
     * response. It stays null until one of them is found, which is why setActorHint and
     * setMessageBasicInfo check it for null.
     */
    private ActionDetailModel mdetailModel;
    private LinearLayout points;
    /**
     * Set in onCreate and onNewIntent only when empty, so a second live ChatActivity does not take
     * the slot from the first; onDestroy clears it.
     */
    public static ChatActivity instance;
    private SensorManager mSensorManager;
    /**
     * Created lazily in refreshDramaUi when the right-hand role image is empty and the current
     * user is not player one. updateMeRole forwards to it only once it exists.
     */
    private ActionCustomRoleDialog actionCustomRoleDialog;

    /**
     * Receives chat-SDK callbacks only between onResume, which adds it to the chat manager, and
     * onStop, which removes it.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {

            for (EMMessage message : messages) {

                // The conversation key is compared with toId below. Group and chat-room messages
                // are keyed by their recipient, the group; single-chat messages are keyed by their
                // sender.
                String username = null;

                // 群组消息
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = message.getTo();
                } else {
                    // 单聊消息
                    username = message.getFrom();
                }

                LogUtils.e("username:" + username + ", toId:" + toId);

                // The playId attribute separates different plays between the same pair of users. A
                // message without it reads as 0, so it matches only when this screen's playId is
                // also 0.
                int _playId = message.getIntAttribute("playId", 0);

                // Both the peer and the play must match. For example, a message from the same
                // opponent for another play goes to onNewMsg as a notification instead of
                // refreshing this list.
                if (username.equals(toId) && _playId == playId) {
                    adapter.refreshSelectLast();
                    // 声音和震动提示有新消息
                    ActionMessageController.getInstance().getNotifier().viberateAndPlayTone(message);
                } else {
                    // 如果消息不是和当前聊天ID的消息
                    ActionMessageController.getInstance().getNotifier().onNewMsg(message);
                }

            }

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // CMD messages go to ActionChatDb first, so the refresh that follows shows the state
            // after they are applied.
            ActionChatDb.getInstance().receivedMessageCMD(messages);
            adapter.refresh();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            // Skips refreshing until the list is bound, so early callbacks do not refresh an
            // adapter that has no list view yet.
            if (isMessageListInited) {
                adapter.refresh();
            }
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            if (isMessageListInited) {
                adapter.refresh();
            }
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            if (isMessageListInited) {
                adapter.refresh();
            }
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first instance claims the static slot; a later one leaves it pointing at the
        // earlier activity.
        if (instance == null) {
            instance = this;
        }

        // Screen metrics are read so the guide drawer can be given the full screen width below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        points = findViewById(R.id.points);

        drawerlayout = findViewById(R.id.drawerlayout);
        // A scrim colour of 0 leaves the chat behind the open drawer undimmed.
        drawerlayout.setScrimColor(0);
        layout_right_guide = findViewById(R.id.layout_right_guide);
        vp_action_guide = findViewById(R.id.vp_action_guide);

        // 设置抽屉宽度为屏幕宽度
        ViewGroup.LayoutParams params = layout_right_guide.getLayoutParams();
        params.width = dm.widthPixels;
        layout_right_guide.setLayoutParams(params);

        // 初始化右滑引导界面
        List<Integer> list = new ArrayList<>();
        // Six pages in all. Page 0 closes the drawer when clicked, and pages 1 to 5 each get one
        // indicator dot.
        list.add(R.drawable.bg_new_test1);
        list.add(R.drawable.bg_vp_guide1);
        list.add(R.drawable.bg_vp_guide2);
        list.add(R.drawable.bg_vp_guide3);
        list.add(R.drawable.bg_vp_guide4);
        list.add(R.drawable.bg_vp_guide5);
        // Five dots, one for each of pages 1 to 5: dot i lights when page i+1 is selected. The
        // first dot starts lit to match page 1, and page 0 has no dot.
        for (int i = 0; i < 5; i++) {
            ImageView point = new ImageView(this);
            if (i == 0) {
                point.setImageResource(R.drawable.point_theme);
            } else {
                point.setImageResource(R.drawable.point_normal);
            }
            LinearLayout.LayoutParams point_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            point_params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.space_10);
            points.addView(point, point_params);
        }
        // The dot row stays hidden until onPageSelected reports a page other than 0.
        points.setVisibility(View.GONE);

        // Clicking the first guide page closes the drawer, which then triggers onDrawerClosed
        // below.
        ActionGuideViewPagerAdapter guide_adapter = new ActionGuideViewPagerAdapter(this, list, new ActionGuideViewPagerAdapter.OnFirstPageClickListener() {
            @Override
            public void onFirstPageClick() {
                drawerlayout.closeDrawer(layout_right_guide);
            }
        });
        vp_action_guide.setAdapter(guide_adapter);

        // 如果已经看过新手引导则进来时就不显示
        if (ActionCache.getInstance().hasShowNewGide()) {
            drawerlayout.closeDrawer(layout_right_guide);
        } else {
            drawerlayout.openDrawer(layout_right_guide);
        }
        ActionCache.getInstance().setHasShowNewGide(true);

        drawerlayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                layout_right_guide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing always unlocks the drawer, undoing any lock-open set while paging. It
                // also jumps to page 1, the first dotted page, whose selection leaves the lock
                // mode unchanged.
                drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                layout_right_guide.setVisibility(View.GONE);
                // 抽屉关闭后重置到第二页
                vp_action_guide.setCurrentItem(1);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        vp_action_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the dots and unlocks the drawer. Page 1 shows the dots but keeps
                // the current lock. Pages 2 to 5 lock the drawer open: for example, position 3
                // lights dot 2 and a swipe can no longer close it.
                if (position == 0) {
                    points.setVisibility(View.GONE);
                    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    points.setVisibility(View.VISIBLE);
                    // 切换小圆点
                    for (int i = 0; i < points.getChildCount(); i++) {
                        ImageView point = (ImageView) points.getChildAt(i);
                        if (i == (position - 1)) {
                            point.setImageResource(R.drawable.point_theme);
                        } else {
                            point.setImageResource(R.drawable.point_normal);
                        }
                    }
                    if (position != 1) {
                        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp_action_guide.setOnSideListener(new SideViewPager.onSideListener() {
            @Override
            public void onRightSide() {
                // A right-side swipe reported by SideViewPager closes every drawer.
                drawerlayout.closeDrawers();
            }

            @Override
            public void onLeftSide() {

            }
        });

        float_tips = findViewById(R.id.float_tips);
        // Starts the two-stage detail load; a cache hit renders the UI during onCreate itself.
        loadActionDetails(playId);

        // Opening a play that sits in the delete list removes it from that list and, if the main
        // screen exists, asks it to refresh its page data.
        if (ActionDetailDb.getInstance().getPlayIdDeleteList().contains(playId)) {
            // 从删除列表中移除这个剧目
            ActionDetailDb.getInstance().removePlayIdFromDeleteList(playId);
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.refreshPageData();
            }
        }

        // Counter is reset here and sent to the server through addplaywords in every onStop.
        wordCount = 0;
        // Restores the draft saved in onPause, converting it to emoji spans with SmileUtils, and
        // focuses the field so typing continues where it stopped.
        String draft = DraftsManger.getInstance().getTxt(playId, true);
        if (!TextUtils.isEmpty(draft)) {
            edittext.setText(SmileUtils.getSmiledText(this, draft));
            edittext.requestFocus();
        }

        // 聊天类型
        chatType = ActionConstant.ChatType.CHAT_TYPE_SINGLE;

        // Opening a chat dismisses every notification this app has posted.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Renders cached details first, then fetches from the server, overwrites the cache and renders
     * again, so refreshDramaUi can run twice per call. onSuccess and onFailure are empty, so on
     * failure the cached view, if any, stays on screen.
     */
    public void loadActionDetails(int playId) {
        if (ActionDetailDb.getInstance().getActionDetail(playId) != null) {
            mdetailModel = ActionDetailDb.getInstance().getActionDetail(playId);
            refreshDramaUi(mdetailModel);
        }

        ActionApi.getUserPlay(playId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onCallBackOb(JSONObject object) {
                // The model is saved before it is rendered, so the next open of this play finds
                // the fresh copy in the cache.
                ActionDetailModel detailModel = new ActionDetailModel();
                detailModel.initWithJsonObject(object);

                // 保存本地化剧目数据
                ActionDetailDb.getInstance().save(detailModel);

                mdetailModel = detailModel;
                refreshDramaUi(mdetailModel);
                // The contributor is read from the same response object that built the model.
                getDevoterInfo(object);
            }
        });

    }

    /**
     * Expects a "devoter" object holding devoter_id and devoter_name. A missing key or wrong type
     * is caught, reported through MobclickAgent, and leaves the label with its previous text and
     * listener.
     */
    private void getDevoterInfo(JSONObject jsonObject) {
        try {
            JSONObject devoter = jsonObject.getJSONObject("devoter");
            updateDramaContentDevoterInfo(devoter.getInt("devoter_id"), devoter.getString("devoter_name"));
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            e.printStackTrace();
        }
    }

    /**
     * 更新剧情提供者信息
     */
    private void updateDramaContentDevoterInfo(final int devoter_id, String devoter_name) {
        // An id of 0 means there is no contributor. The label then gets the default text, and its
        // listener is removed so an earlier listener cannot open a profile.
        if (devoter_id != 0) {
            tv_drama_adder.setText("该剧情由戏友   " + devoter_name + "   提供");

            tv_drama_adder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, UserInfoActivity.class);
                    intent.putExtra("userid", devoter_id);
                    startActivity(intent);
                }
            });
        } else {
            tv_drama_adder.setOnClickListener(null);
            tv_drama_adder.setText("Action!");
        }
    }


    @Override
    protected String setActorHint() {
        // Before any details are loaded, the generic input hint is used instead of the role name.
        if (mdetailModel == null) {
            return getString(R.string.input_lines);
        } else {
            return getString(R.string.current_role, mdetailModel.getMeRolename());
        }
    }

    public String getToChatUsername() {
        return toId;
    }

    /**
     * Can run several times per screen, once from the cache and once from the server. Each pass
     * reassigns toId to the opponent's IM id from the details, which changes which incoming
     * messages msgListener treats as belonging to this chat.
     */
    public void refreshDramaUi(final ActionDetailModel actionDetail) {

        toId = actionDetail.getOppImId();
        focus = actionDetail.getFocus();

        edittext.setHint(getString(R.string.current_role, actionDetail.getMeRolename()));

        if (StringUtils.isEmpty(actionDetail.getOppRolename())) {
            initTitlebar(R.string.opp_self_choose);
        } else {
            initTitlebar(actionDetail.getOppRolename());
        }

        // 对戏未开始时隐藏邀请和送礼按钮
        if (actionDetail.getStatus() != 1) {
            invite_to_action.setVisibility(View.GONE);
            send_gift.setVisibility(View.GONE);
        } else {
            invite_to_action.setVisibility(View.VISIBLE);
            send_gift.setVisibility(View.VISIBLE);
        }

        initRightBtn(R.drawable.test_icon_more);
        // The menu is rebuilt on each click, so VIP status, focus and exit state are read at click
        // time. Items are added in this order: share, change play, reply reminder (optional),
        // exit, confirm reward (optional), then follow or unfollow.
        initMoreClickListner(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LXMoreDialog dialog = new LXMoreDialog(ChatActivity.this);
                dialog.show();

                dialog.addItem(getString(R.string.save_share_act), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareAct();
                    }
                }, true);

                dialog.addItem(getString(R.string.invite_change_action), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each item rechecks the status of the actionDetail captured by this
                        // refresh pass and shows a toast instead of acting when the play is not in
                        // status 1.
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                            return;
                        }

                        // 邀请更换剧目
                        changeToAnotherAction(actionDetail.getOppUserId());
                    }
                }, true);

                // 只有VIP才能短信对方，且对方不能已经退出。
                if (ActionCache.getInstance().isVip() && !actionDetail.someOneExit()) {
                    dialog.addItem(getString(R.string.remind_reply), true, view -> {
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                            return;
                        }
                        SMSSDK.getVerificationCode("7025431", "86", toId);
                        makeToast("已为您发送短信提醒对方，请勿提醒的太频繁(VIP功能)");
                    }, true);
                }

                dialog.addItem(getString(R.string.exit_action_play), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                        } else {
                            exitActionPlay();
                        }
                    }
                }, true);

                // 开启了悬赏才有确认悬赏这一说
                if (mdetailModel.getRewardAmount() > 0) {
                    dialog.addItem("确认悬赏", true, view -> {
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                        } else {
                            sureToGiveReward();
                        }
                    }, true);
                }

                // Follow and unfollow call the API and then change the toast, focus and model
                // right away, without waiting for a reply.
                if (focus != 1) {
                    dialog.addItem(getString(R.string.focus_to_her), true,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    if (actionDetail.getStatus() != 1) {
                                        makeToast(R.string.not_begin_action);
                                    } else {
                                        ActionApi.joinOrCancelFocus(1, mdetailModel.getOppUserId());
                                        makeToast(R.string.join_focus_succeeded);
                                        focus = 1;
                                        actionDetail.setFocus(1);
                                    }
                                }
                            }, false);
                } else {
                    dialog.addItem(getString(R.string.cancel_focus), true,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    if (actionDetail.getStatus() != 1) {
                                        makeToast(R.string.not_begin_action);
                                    } else {
                                        ActionApi.joinOrCancelFocus(-1, mdetailModel.getOppUserId());
                                        makeToast(R.string.cancel_focus_succeeded);
                                        focus = 0;
                                        actionDetail.setFocus(0);
                                    }
                                }
                            }, false);
                }
            }
        });

        // The adapter receives the model so its rows can use play data, and is then redrawn.
        adapter.setActionDetailModel(actionDetail);
        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(actionDetail.getOppUserName())) {
            initSubTitle("- " + actionDetail.getOppUserName());
        } else {
            initSubTitle("- " + getString(R.string.recruiting));
        }


        // An empty nickname shows the recruiting text through loadText, turns grey and has its
        // compound drawables cleared. Otherwise setShow draws the name together with that player's
        // VIP flag.
        loadText(actionDetail.getNicknameL(), usernameL);
        if (TextUtils.isEmpty(actionDetail.getNicknameL())) {
            usernameL.setTextColor(ContextCompat.getColor(this, R.color.font_color_gray_dark));
            usernameL.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            usernameL.setShow(actionDetail.getNicknameL(), actionDetail.isPlayer1_isvip());
        }

        loadText(actionDetail.getNicknameR(), usernameR);
        if (TextUtils.isEmpty(actionDetail.getNicknameR())) {
            usernameR.setTextColor(ContextCompat.getColor(this, R.color.font_color_gray_dark));
            usernameR.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            usernameR.setShow(actionDetail.getNicknameR(), actionDetail.isPlayer2_isvip());
        }

        rolenameL.setText(actionDetail.getActorL());
        if (actionDetail.getActorR().isEmpty()) {
            rolenameR.setText(R.string.opp_self_choose);
        } else {
            rolenameR.setText(actionDetail.getActorR());
        }

        loadIcon(actionDetail.getUserAvatorL(), usericonL, actionDetail.getUser1Id());
        loadIcon(actionDetail.getUserAvatorR(), usericonR, actionDetail.getUser2Id());

        // Glide is skipped once the activity is destroyed, because this can run from a network
        // callback after the screen has closed and Glide.with rejects destroyed activities.
        if (!ImageUtils.isDestroy(this)) {
            Glide.with(this).load(actionDetail.getAvatorL()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconL);
        }

        // An empty right avatar means the opponent chooses their own role, so a placeholder is
        // shown. Unless the current user is player one, the custom-role dialog also fetches its
        // data.
        if (actionDetail.getAvatorR().isEmpty()) {
            // 自己不是玩家1时，请求自定义形象数据
            if (actionDetail.getUser1Id() != ActionUserInfoDb.getInstance().getUserId()) {
                if (actionCustomRoleDialog == null) {
                    actionCustomRoleDialog = new ActionCustomRoleDialog(this);
                }
                actionCustomRoleDialog.requestData(actionDetail);
            }
            roleiconR.setImageResource(R.drawable.icon_self_choose);
        } else {
            if (!ImageUtils.isDestroy(this)) {
                Glide.with(this).load(actionDetail.getAvatorR()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconR);
            }
        }

        // A play-specific title and content take priority; the generic action name and description
        // are used only when the title is empty.
        if (actionDetail.getActionplay_title().isEmpty()) {
            actionName.setText(actionDetail.getActionName());
            actionDesc.setText(actionDetail.getActionDesc());
        } else {
            actionName.setText(actionDetail.getActionplay_title());
            actionDesc.setText(actionDetail.getActionplay_content());
        }


        // For non-room chats, each render reloads the conversation and rebinds the list, which
        // also sets isMessageListInited.
        if (chatType != ActionConstant.ChatType.CHAT_TYPE_ROOM) {
            initConversation();
            onMessageListInit();
        }
    }

    /**
     * 确认支付悬赏
     */
    private void sureToGiveReward() {
        // Only the success path is handled here, with a toast.
        ActionApi.sureToGiveReward(mdetailModel.getPlayId(), new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("悬赏已支付给对方");
            }
        });
    }

    /**
     * Shows a confirm dialog whose cancel button does nothing. On success the steps run in this
     * order: send a system message while playId and toId are still set, hide progress, record the
     * exit in the main screen and the database, delete the local play, then finish. On failure
     * only the progress indicator is hidden, and the user stays in the chat.
     */
    private void exitActionPlay() {
        new ActionDialog(this).setBigTitle(R.string.issue).setContentRes(getString(R.string.exit_warning))
                .setCancelClickListener(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                    }
                }).setOkClickListener(R.string.sure, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showProgress();

                ActionApi.deleteuserplay(playId, new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        // The first text is the one shown to the user who is leaving; the second
                        // goes to the opponent and includes this user's own nickname.
                        sendSystemMessage(playId, toId, "你已退出对戏", ActionUserInfoDb.getInstance().getMineModel().getNickname() + "已退出对戏");

                        hideProgress();

                        if (MainActivity.mainActivity != null) {
                            MainActivity.mainActivity.addPlayIdToExitList(playId);
                        }

                        ActionDetailDb.getInstance().addPlayIdToExitList(playId);
                        ActionDetailDb.getInstance().deleteAcPlays(playId);
                        finish();
                        makeToast(R.string.exit_success);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        hideProgress();
                    }
                });
            }
        });
    }

    /**
     * Logs an analytics event, switches both the adapter and the activity into check mode, and
     * slides in the floating tip.
     */
    private void shareAct() {
        MobclickAgent.onEvent(this, "click_sharebutton");

        if (adapter != null) {
            adapter.enterCheckMode();
        }
        enterCheckMode();

        float_tips.setVisibility(View.VISIBLE);
        Animation enter = AnimationUtils.loadAnimation(this, R.anim.animate_float_enter);
        float_tips.setAnimation(enter);
    }

    private void loadText(String nick, TextView tv) {
        if (TextUtils.isEmpty(nick)) {
            String recruiting = getString(R.string.recruiting);
            tv.setText(recruiting);
        } else {
            tv.setText(nick);
        }
    }

    /**
     * An empty avatar shows the waiting icon; otherwise the view loads the image and is bound to
     * userId.
     */
    private void loadIcon(String userAvatar, ClickableAvatarView iv, int userId) {
        if (StringUtils.isEmpty(userAvatar)) {
            iv.setImageResource(R.drawable.icon_recuiting_wait);
        } else {
            iv.load(userAvatar, userId);
        }
    }

    /**
     * Decides whether to pull older messages from the database and whether the "more" header
     * stays. For example, with a page size of 20, 5 messages in memory and 40 in total, the first
     * branch loads up to 20 messages keyed by the oldest one in memory (index 0). If a full page
     * comes back, the header stays; a short page means nothing is left, so the header is removed.
     */
    @Override
    protected void initConversation() {
        conversation = ActionConversationManager.getInstance().getActionConversation(playId);

        // 更新消息
        List<ActionMessage> messageList = conversation.getAMessageList();
        int size = (messageList != null ? messageList.size() : 0);

        // 比较已加载消息数、消息总数和分页大小，决定是否从数据库补充加载
        if (size < conversation.getAllMsgCount() && size < ActionConstant.CHAT_PAGE_SIZE) {
            // With no messages in memory, the anchor id stays null and the time 0.
            String msgId = null;
            long msgTime = 0;
            if (messageList != null && messageList.size() > 0) {
                msgId = messageList.get(0).getMsgId();
                msgTime = messageList.get(0).getMsgTime();
            }
            List<ActionMessage> messages = conversation.loadMoreMsgFromDb(ActionConstant.CHAT_PAGE_SIZE, msgId, msgTime);

            if (messages.size() >= ActionConstant.CHAT_PAGE_SIZE) {
                more_chat.setVisibility(View.VISIBLE);
            } else {
                action_listview.removeHeaderView(more_chat);
                more_chat.setVisibility(View.GONE);
            }
        } else if (size >= conversation.getAllMsgCount()) {
            more_chat.setVisibility(View.GONE);
            action_listview.removeHeaderView(more_chat);
        } else {
            // At least one page is loaded but older messages remain in the database, so the header
            // stays for manual loading.
            more_chat.setVisibility(View.VISIBLE);
        }
        // 滑动到最底部
        scrollListViewToBottom();
    }

    /**
     * Attaches the adapter and selects the last row. Only then is the flag set that lets the
     * listener callbacks refresh.
     */
    private void onMessageListInit() {
        // setup chat adapter
        action_listview.setAdapter(adapter);
        adapter.refreshSelectLast();
        isMessageListInited = true;
    }

    /**
     * Matches only on playId, not on sender. A body containing the exit text calls setSomeOneExit
     * on the model, and the more-menu checks someOneExit before offering the reply reminder.
     */
    public void onMessageReceive(List<ActionMessage> newMessageList) {
        for (ActionMessage newMessage : newMessageList) {
            Logcat.d("okhttp", "username:" + newMessage.getFromId() + ", toId:" + toId);
            int _playId = newMessage.getPlayId();
            if (_playId == playId) {
                if (newMessage.getMsgbody().contains("退出对戏")) {
                    mdetailModel.setSomeOneExit();
                }
                adapter.refreshSelectLast();
            } else {
                // 如果消息不是和当前聊天ID的消息
                ActionMessageController.getInstance().getNotifier().onNewMsg(newMessage);
            }
        }
    }

    @Override
    public void onResume() {
        // The list is refreshed on every resume, and the screen is registered with ActionHelper
        // and the chat manager; onStop undoes both.
        super.onResume();
        adapter.refresh();
        ActionHelper.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    public void onPause() {
        // The trimmed draft is saved on every pause and restored by onCreate the next time this
        // play opens.
        DraftsManger.getInstance().saveTxt(playId, edittext.getText().toString().trim());
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        // Sends the accumulated wordCount each time the screen stops; onStart is overridden with
        // an empty body.
        ActionApi.addplaywords(wordCount, new SingleModelCallback(this) {
            @Override
            public void onStart() {

            }
        });
        ActionHelper.getInstance().popActivity(this);
    }

    @Override
    protected void refreshListForLoadingMore(List<ActionMessage> messageList) {
        adapter.notifyDataSetChanged();
        // Seeks to the last index of the given list; for example, a list of 20 seeks to row 19.
        adapter.refreshSeekTo(messageList.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the slot even when another instance had claimed it. When no main screen exists,
        // one is started as this chat is destroyed.
        instance = null;
        if (MainActivity.mainActivity == null) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        }
    }

    @Override
    protected void setMessageBasicInfo(ActionMessage message, String content) {
        super.setMessageBasicInfo(message, content);

        if (mdetailModel != null) {
            message.setNickName(mdetailModel.getMeRolename());
            // 剧目招募中的聊天消息默认已发送
            if (mdetailModel.getStatus() != 1) {
                message.setStatus(ActionMessage.Status.SENT);
                message.setOwnerId(ActionCache.getInstance().getIMUserName());

                // 保存招募中的聊天消息
                ActionConversationManager.getInstance().saveMessage(message);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (instance == null) {
            instance = this;
        }

        playId = getIntent().getIntExtra("playId", 0);
        toId = getIntent().getStringExtra("toId");

        finish();

        Intent newIntent = new Intent(this, ChatActivity.class);
        newIntent.putExtra("playId", playId);
        newIntent.putExtra("toId", toId);

        startActivity(newIntent);
    }

    /**
     * 邀请更换剧目
     */
    @Override
    protected void changeToAnotherAction(int userid) {
        // Both the base call and the RecruitPostActivity intent take the opponent id from
        // mdetailModel; needUseLast is passed as true.
        super.changeToAnotherAction(mdetailModel.getOppUserId());

        Intent intent = new Intent(this, RecruitPostActivity.class);
        intent.putExtra("userId", mdetailModel.getOppUserId());
        intent.putExtra("needUseLast", true);
        startActivity(intent);
    }

    @Override
    public void chatShare() {
        // Shares the selected messages, passing the checkbox state and the contributor label text.
        adapter.chatShare(checkbox.isChecked(), tv_drama_adder.getText().toString());
    }

    /**
     * --------------------------------------------------多选操作-----------------------------------------------------------
     */

    @Override
    public void enterCheckMode() {
        super.enterCheckMode();
        checkbox.setVisibility(View.VISIBLE);

        toolbar.setVisibility(View.GONE);
        Animation exit = AnimationUtils.loadAnimation(this, R.anim.animate_exit);
        toolbar.setAnimation(exit);

        for (ActionMessage m : adapter.messages) {
            if (m.getType() != ActionMessage.Type.SYSTEM) {
                operate_bar.setVisibility(View.VISIBLE);
                Animation enter = AnimationUtils.loadAnimation(this, R.anim.animate_enter);
                operate_bar.setAnimation(enter);
                break;
            }
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void exitCheckMode() {
        super.exitCheckMode();

        if (adapter != null) {
            adapter.exitCheckMode();
        }

        checkbox.setChecked(false);
        checkbox.setVisibility(View.GONE);

        operate_bar.setVisibility(View.GONE);
        Animation exit = AnimationUtils.loadAnimation(this, R.anim.animate_exit);
        operate_bar.setAnimation(exit);

        float_tips.setVisibility(View.GONE);
        Animation exit2 = AnimationUtils.loadAnimation(this, R.anim.animate_float_exit);
        float_tips.setAnimation(exit2);

        toolbar.setVisibility(View.VISIBLE);
        Animation enter = AnimationUtils.loadAnimation(this, R.anim.animate_enter);
        toolbar.setAnimation(enter);

        check_all.setChecked(false);
        check_all_speak.setChecked(false);
    }

    /**
     * 全选
     */
    public void allSelect(boolean onlyHasSelectedSpeak, boolean check) {
        // Nothing happens before the adapter exists; otherwise the adapter selects rows,
        // optionally only spoken ones, and the checkbox mirrors the choice.
        if (adapter != null) {
            adapter.allSelect(onlyHasSelectedSpeak, check);
            checkbox.setChecked(check);
        }
    }

    public void updateAllCheckBtnStatus(boolean noSelected) {
        // The listener is removed before setChecked, so this programmatic change does not fire the
        // select-all handler back into the adapter.
        check_all.setOnCheckedChangeListener(null);
        check_all.setChecked(!noSelected);
    }

    public void updateAllCheckSpeakBtnStatus(boolean noSelected) {
        check_all_speak.setOnCheckedChangeListener(null);
        check_all_speak.setChecked(!noSelected);
    }


    /**
     * -----------------------------礼物消息相关--------------------------------------
     */

    @Override
    protected void sendGiftMessage(GiftItemVo giftItemVo) {
        // The gift is first sent through GiftPresenter to the opponent in this play. Only on
        // success does the base class send the chat message; on failure nothing is shown.
        final GiftPresenter giftPresenter = new GiftPresenter(this);
        giftPresenter.sendGiftInPlay(giftItemVo, mdetailModel.getOppUserId(), playId, new GiftPresenter.OnGiftSentListener() {
            @Override
            public void onSentGiftSuccess(GiftItemVo giftItemVo) {
                // The qualified super call is needed inside the anonymous listener to reach the
                // base implementation instead of calling this override again.
                ChatActivity.super.sendGiftMessage(giftItemVo);
            }

            @Override
            public void onSentGiftFailed(GiftItemVo giftItemVo, int errorCode) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the guide drawer is open, Back closes it and sets page 0 instead of leaving;
        // onDrawerClosed later moves the pager to page 1.
        if (drawerlayout != null) {
            if (drawerlayout.isDrawerOpen(layout_right_guide)) {
                drawerlayout.closeDrawer(layout_right_guide);
                vp_action_guide.setCurrentItem(0);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void updateMeRole(ActorModel myActorModel) {
        // The role update is forwarded only if refreshDramaUi has already created the dialog.
        if (actionCustomRoleDialog != null) {
            actionCustomRoleDialog.updateMeRole(myActorModel);
        }
    }
}
