/*
 * Runs the chat screen for one play identified by playId: a right-side guide drawer with a paged
 * walkthrough, a header showing both players and roles, and the message list. onCreate builds the
 * guide, then loadActionDetails renders any cached play details and refetches them from the
 * server. Each refreshDramaUi call rebuilds the header and menu and, unless chatType is 3, reloads
 * the conversation and attaches the adapter. Between onResume and onStop a Hyphenate listener
 * sends messages for this play and peer to the adapter and all others to the notifier. onPause
 * saves the draft text and onDestroy reports the word count.
 */
package com.talrivan.action.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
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

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lazy.library.logging.Logcat;
import com.lidroid.xutils.util.LogUtils;
import com.talrivan.action.ActionConstant;
import com.talrivan.action.ActionHelper;
import com.talrivan.action.HXController;
import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseChatActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.manager.ActionDetailDb;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.manager.DraftsManger;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.utils.SmileUtils;
import com.talrivan.action.widget.dialog.ActionCustomRoleDialog;
import com.talrivan.action.widget.dialog.ActionDialog;
import com.talrivan.action.widget.dialog.LXMoreDialog;
import com.talrivan.message.db.ActionChatDb;
import com.talrivan.message.db.ActionMessage;
import com.talrivan.message.manager.ActionConversationManager;
import com.talrivan.newaction.actionguide.ActionGuideViewPagerAdapter;
import com.talrivan.newaction.actionguide.SideViewPager;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.wallet.presenter.GiftPresenter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ChatActivity extends BaseChatActivity {

    /**
     * Static handle to the live screen. It is set only when empty, in onCreate and onNewIntent,
     * and cleared in onDestroy.
     */
    public static ChatActivity instance;
    /**
     * Set to 1 near the end of onCreate. Any refreshDramaUi call made before that sees 0, which
     * still passes the chatType != 3 check, so the conversation is initialised either way.
     */
    protected int chatType;
    /**
     * Follow state toward the opponent, where 1 means followed. It is copied from the details in
     * refreshDramaUi and flipped by the menu items, and its value decides which of the two follow
     * items the menu offers.
     */
    private int focus;
    /**
     * Becomes true only once onMessageListInit has attached the adapter. The changed, read and
     * delivered callbacks check it and skip refreshing until then.
     */
    private boolean isMessageListInited;
    private SensorManager mSensorManager;
    private TextView float_tips;//分享提示
    private ActionDetailModel mdetailModel;
    /**
     * Upper bound on how many messages initConversation asks the database for in one load.
     */
    private int pagesize = 20;//聊天记录每页20条数据
    /**
     * Built lazily in refreshDramaUi, only when the opponent role has no avatar and the current
     * user is not user 1. updateMeRole does nothing while it is null.
     */
    private ActionCustomRoleDialog actionCustomRoleDialog;

    //引导
    private DrawerLayout drawerlayout;//右侧滑动
    /**
     * Pager inside the guide drawer. Its position drives the page dots and the drawer lock mode.
     */
    private SideViewPager vp_action_guide;
    private LinearLayout layout_right_guide;
    private LinearLayout points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (instance == null) {
            instance = this;
        }
        //初始化引导页面
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen width is read here so the guide panel can be stretched to the full width
        // below.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        points = (LinearLayout) findViewById(R.id.points);
        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerlayout.setScrimColor(Color.TRANSPARENT);
        layout_right_guide = (LinearLayout) findViewById(R.id.layout_right_guide);
        vp_action_guide = (SideViewPager) findViewById(R.id.vp_action_guide);
        ViewGroup.LayoutParams params = layout_right_guide.getLayoutParams();
        params.width = metrics.widthPixels;
        layout_right_guide.setLayoutParams(params);
        // There are six guide pages but only size - 1 = 5 dots, because page 0 has no dot. Page n
        // lights dot n - 1; for example, page 3 lights dot 2.
        List<Integer> drawableIds = new ArrayList<>();
        drawableIds.add(R.drawable.bg_new_test1);
        drawableIds.add(R.drawable.bg_vp_guide1);
        drawableIds.add(R.drawable.bg_vp_guide2);
        drawableIds.add(R.drawable.bg_vp_guide3);
        drawableIds.add(R.drawable.bg_vp_guide4);
        drawableIds.add(R.drawable.bg_vp_guide5);
        // Builds the dots. The first one starts highlighted, matching page 1.
        for (int i = 0; i < drawableIds.size() - 1; i++) {
            ImageView point = new ImageView(this);
            if (i == 0) {
                point.setImageResource(R.drawable.point_theme);
            } else {
                point.setImageResource(R.drawable.point_normal);
            }

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.leftMargin = getResources().getDimensionPixelOffset(R.dimen.space_10);
            points.addView(point, params1);
        }

        // The dots start hidden because page 0 shows none; onPageSelected reveals them from page 1
        // on.
        points.setVisibility(View.GONE);
        // The adapter's callback closes the guide drawer when the pager asks for it.
        vp_action_guide.setAdapter(new ActionGuideViewPagerAdapter(ChatActivity.this, drawableIds, () -> drawerlayout.closeDrawer(layout_right_guide)));
        //新用户先显示新手引导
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
                // On close, the drawer is unlocked, the panel hidden and the pager moved to index
                // 1, the first page that has a dot.
                drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                layout_right_guide.setVisibility(View.GONE);
                vp_action_guide.setCurrentItem(1);//重置到第一页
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
                // Page 0 hides the dots and unlocks the drawer. Other pages show the dots and
                // light the matching one. Pages after 1 set LOCK_MODE_LOCKED_CLOSED, while page 1
                // keeps whatever lock mode is already in effect.
                if (position == 0) {
                    points.setVisibility(View.GONE);
                    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    points.setVisibility(View.VISIBLE);
                    for (int i = 0; i < points.getChildCount(); i++) {
                        ImageView point = (ImageView) points.getChildAt(i);
                        if (i == position - 1) {
                            point.setImageResource(R.drawable.point_theme);
                        } else {
                            point.setImageResource(R.drawable.point_normal);
                        }
                    }

                    if (position != 1) {
                        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp_action_guide.setOnSideListener(new SideViewPager.onSideListener() {
            @Override
            public void onLeftSide() {

            }

            @Override
            public void onRightSide() {
                // Reaching the right edge of the pager closes the drawer.
                drawerlayout.closeDrawers();
            }
        });

        float_tips = (TextView) findViewById(R.id.float_tips);
        // Details load before the draft is restored. The first refreshDramaUi may therefore run
        // here, synchronously from the cache, and set the edit hint.
        loadActionDetails(playId);
        //检查是否之前已删除，是的话要重新显示列表
        if (ActionDetailDb.getInstance().getPlayIdDeleteList().contains(playId)) {
            ActionDetailDb.getInstance().removePlayIdFromDeleteList(playId);
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.refreshPageData();
            }
        }
        // Reset for each opening of the screen. onDestroy sends the accumulated count to the
        // server.
        wordCount = 0;
        // Restores the text that onPause saved for this playId. Any smiley markup is rendered
        // again and focus goes to the input.
        String draftsString = DraftsManger.getInstance().getTxt(playId, true);
        if (!TextUtils.isEmpty(draftsString)) {
            edittext.setText(SmileUtils.getSmiledText(this, draftsString));
            edittext.requestFocus();
        }
        chatType = 1;
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * 加载剧情详情
     *
     * @param playId
     */
    public void loadActionDetails(int playId) {
        // Cache first, then network. When cached details exist, the UI renders at once and
        // refreshDramaUi runs a second time when the server answers. The failure callback is
        // empty, so a failed request leaves the cached view in place.
        if (ActionDetailDb.getInstance().getActionDetail(playId) != null) {
            mdetailModel = ActionDetailDb.getInstance().getActionDetail(playId);
            refreshDramaUi(mdetailModel);
        }
        ActionApi.getUserPlay(playId, new AsynHttpHandler() {

            @Override
            public void onCallBackOb(JSONObject jsonObject) {
                ActionDetailModel model = new ActionDetailModel();
                model.initWithJsonObject(jsonObject);
                ActionDetailDb.getInstance().save(model);
                mdetailModel = model;
                refreshDramaUi(mdetailModel);
                // The contributor line is updated only after refreshDramaUi, and only from the
                // server response, never from the cache.
                getDevoterInfo(jsonObject);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {

            }


        });
    }

    //获取供稿人信息
    private void getDevoterInfo(JSONObject jsonObject) {
        // A missing "devoter" object or key throws here. The exception is only logged, so
        // tv_drama_adder keeps its previous text and listener.
        try {
            JSONObject devoter0 = jsonObject.getJSONObject("devoter");
            int devoter_id = devoter0.getInt("devoter_id");
            String devoter_name = devoter0.getString("devoter_name");
            updateDramaContentDevoterInfo(devoter_id, devoter_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDramaContentDevoterInfo(int devoter_id, String devoter_name) {
        // A devoter_id of 0 means there is no contributor. The label then shows "Action!" and its
        // click handler is removed.
        if (devoter_id != 0) {//有供稿人
            tv_drama_adder.setText("该剧情由戏友" + "   " + devoter_name + "   " + "提供");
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

    //会话用户id
    public String getToChatUsername() {
        return toId;
    }

    /**
     * Applies one set of play details to the whole screen. toId is set here from the opponent's IM
     * id, and the message listener routes on it. Status 1 means the opponent has joined, and only
     * then are the invite and gift buttons shown.
     */
    public void refreshDramaUi(ActionDetailModel actionDetail) {
        toId = actionDetail.getOppImId();
        focus = actionDetail.getFocus();
        edittext.setHint(getString(R.string.current_role, actionDetail.getMeRolename()));
        if (StringUtils.isEmpty(actionDetail.getOppRolename())) {
            initTitlebar(R.string.opp_self_choose);
        } else {
            initTitlebar(actionDetail.getOppRolename());
        }
        if (actionDetail.getStatus() != 1) {
            invite_to_action.setVisibility(View.GONE);
            send_gift.setVisibility(View.GONE);
        } else {
            invite_to_action.setVisibility(View.VISIBLE);
            send_gift.setVisibility(View.VISIBLE);
        }

        //聊天设置
        initRightBtn(R.drawable.test_icon_more);
        // The menu listener is replaced on every refresh. It keeps this call's actionDetail for
        // the status checks, while the reward check and the follow calls read mdetailModel as it
        // is at click time.
        initMoreClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LXMoreDialog chat_dialog = new LXMoreDialog(ChatActivity.this);
                chat_dialog.show();
                //保存分享
                chat_dialog.addItem(getString(R.string.save_share_act), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAct();
                    }
                }, true);

                //邀请更换
                chat_dialog.addItem(getString(R.string.invite_change_action), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //对方还没加入
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                            return;
                        }
                        changeToAnotherAction(actionDetail.getOppUserId());
                    }
                }, true);

                //退出对戏
                chat_dialog.addItem(getString(R.string.exit_action_play), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //对方还没加入
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                            return;
                        }
                        exitActionPlay();
                    }
                }, true);

                // The reward confirmation item appears only when the reward amount is above 0,
                // checked each time the menu opens.
                if (mdetailModel.getRewardAmount() > 0) {
                    chat_dialog.addItem("确认悬赏", true, (View view) -> {
                        //对方还没加入
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                            return;
                        }
                        sureToGiveReward();
                    }, true);
                }

                // The follow or unfollow item is chosen when the menu opens. A click calls
                // joinOrCancelFocus with 1 or -1 and updates focus and the model at once, so the
                // next opening of the menu shows the opposite item.
                if (focus != 1) {
                    chat_dialog.addItem(getString(R.string.focus_to_her), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //对方还没加入
                            if (actionDetail.getStatus() != 1) {
                                makeToast(R.string.not_begin_action);
                                return;
                            }
                            ActionApi.joinOrCancelFocus(1, mdetailModel.getOppUserId());
                            makeToast(R.string.join_focus_succeeded);
                            focus = 1;
                            actionDetail.setFocus(1);
                        }
                    }, false);
                } else {
                    chat_dialog.addItem(getString(R.string.cancel_focus), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //对方还没加入
                            if (actionDetail.getStatus() != 1) {
                                makeToast(R.string.not_begin_action);
                                return;
                            }
                            ActionApi.joinOrCancelFocus(-1, mdetailModel.getOppUserId());
                            makeToast(R.string.cancel_focus_succeeded);
                            focus = 0;
                            actionDetail.setFocus(0);
                        }
                    }, false);
                }
            }
        });
        // The adapter gets the same details object, and the list is redrawn with it.
        adapter.setActionDetailModel(actionDetail);
        adapter.notifyDataSetChanged();
        // An empty opponent user name means the seat is still open, so the subtitle shows the
        // recruiting text.
        if (!TextUtils.isEmpty(actionDetail.getOppUserName())) {
            initSubTitle("- " + actionDetail.getOppUserName());
        } else {
            initSubTitle("- " + getString(R.string.recruiting));
        }
        // An empty nickname gets the recruiting text in gray with no compound drawables. Otherwise
        // setShow displays the name together with the VIP flag.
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
        // An empty right-hand role name means the opponent picks their own role, which is shown
        // with the self-choose text.
        rolenameL.setText(actionDetail.getActorL());
        if (actionDetail.getActorR().isEmpty()) {
            rolenameR.setText(R.string.opp_self_choose);
        } else {
            rolenameR.setText(actionDetail.getActorR());
        }
        loadIcon(actionDetail.getUserAvatorL(), usericonL, actionDetail.getUser1Id());
        loadIcon(actionDetail.getUserAvatorR(), usericonR, actionDetail.getUser2Id());
        ImageLoader.getInstance().displayImage(actionDetail.getAvatorL(), roleiconL, ImageLoaderUtils.getOption());
        // An empty right role avatar is likewise treated as self-chosen. The dialog's data is
        // requested only when the current user id differs from user 1.
        if (actionDetail.getAvatorR().isEmpty()) {
            if (actionDetail.getUser1Id() != ActionUserInfoDb.getInstance().getUserId()) {
                if (actionCustomRoleDialog == null)
                    actionCustomRoleDialog = new ActionCustomRoleDialog(this);
                actionCustomRoleDialog.requestData(actionDetail);
            }
            roleiconR.setImageResource(R.drawable.icon_self_choose);
        } else {
            ImageLoader.getInstance().displayImage(actionDetail.getAvatorR(), roleiconR, ImageLoaderUtils.getOption());
        }

        // The play's own title and content are preferred. The action's name and description are
        // used only when the play title is empty.
        if (actionDetail.getActionplay_title().isEmpty()) {
            actionName.setText(actionDetail.getActionName());
            actionDesc.setText(actionDetail.getActionDesc());
        } else {
            actionName.setText(actionDetail.getActionplay_title());
            actionDesc.setText(actionDetail.getActionplay_content());
        }
        //chatType为3时不初始化会话
        if (chatType != 3) {
            initConversation();
            onMessageListInit();
        }
    }

    /**
     * 确认支付悬赏
     */
    private void sureToGiveReward() {
        // Only success is handled here, with a toast; failure handling is left to
        // SingleModelCallback.
        ActionApi.sureToGiveReward(mdetailModel.getPlayId(), new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("悬赏已支付给对方");
            }
        });
    }

    @Override
    protected String setActorHint() {
        // Before any details have loaded, a generic input hint is shown instead of the current
        // role name.
        if (mdetailModel == null)
            return getString(R.string.input_lines);
        else
            return getString(R.string.current_role, mdetailModel.getMeRolename());
    }

    //退出对戏
    private void exitActionPlay() {
        // Asks for confirmation first. On OK, the play is deleted on the server. On success, a
        // system message is sent whose peer-side text contains "退出对戏"; onMessageReceive on the
        // other side matches that substring to mark the exit. The play is then recorded as exited,
        // its local rows are deleted and the screen closes. A failure only hides the progress
        // indicator.
        new ActionDialog(this).setBigTitle(R.string.issue).setContentRes(getString(R.string.exit_warning))
                .setCancelClickListener(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                ActionApi.deleteuserplay(playId, new AsynHttpHandler() {

                    @Override
                    public void onSuccess() {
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

    //分享戏集
    private void shareAct() {
        // Share mode is entered on both the adapter and the activity, so that messages become
        // selectable and the toolbar is swapped for the operate bar. The floating tip slides in.
        MobclickAgent.onEvent(ChatActivity.this, "click_sharebutton");
        if (adapter != null) {
            adapter.enterCheckMode();
        }
        enterCheckMode();
        float_tips.setVisibility(View.VISIBLE);
        float_tips.setAnimation(AnimationUtils.loadAnimation(ChatActivity.this, R.anim.animate_float_enter));
    }

    /**
     * Shared by both player slots. An empty nickname shows the recruiting text.
     */
    private void loadText(String nickName, TextView textView) {
        if (TextUtils.isEmpty(nickName)) {
            textView.setText(R.string.recruiting);
        } else {
            textView.setText(nickName);
        }
    }

    /**
     * An empty URL shows the waiting placeholder. Otherwise the avatar loads with the user id
     * attached.
     */
    private void loadIcon(String iconUrl, ClickableAvatarView imageView, int userId) {
        if (StringUtils.isEmpty(iconUrl)) {
            imageView.setImageResource(R.drawable.icon_recuiting_wait);
        } else {
            imageView.load(iconUrl, userId);
        }
    }

    @Override
    protected void initConversation() {
        // Decides whether to load a page of messages and whether the "more" header stays. For
        // example, with 30 of 30 messages in memory, the header is removed. With 25 of 40, it
        // stays and nothing loads, since 25 is at least pagesize. With 5 of 40, up to 20 messages
        // are loaded, anchored on the first message in the list (null id and time 0 when the list
        // is empty). The header stays only if that load returns at least CHAT_PAGE_SIZE messages.
        conversation = ActionConversationManager.getInstance().getActionConversation(playId);
        List<ActionMessage> mList = conversation.getAMessageList();
        int chatCount = 0;
        if (mList != null) {
            chatCount = mList.size();
        }
        if (chatCount < conversation.getAllMsgCount() && chatCount < pagesize) {
            String msgId = null;
            long msgTime = 0L;
            if (mList != null && mList.size() > 0) {
                msgId = mList.get(0).getMsgId();
                msgTime = mList.get(0).getMsgTime();
            }
            List<ActionMessage> messages = conversation.loadMoreMsgFromDb(pagesize, msgId, msgTime);
            if (messages.size() >= ActionConstant.CHAT_PAGE_SIZE) {
                more_chat.setVisibility(View.VISIBLE);
            } else {
                action_listview.removeHeaderView(more_chat);
                more_chat.setVisibility(View.GONE);
            }
        } else if (chatCount >= conversation.getAllMsgCount()) {
            more_chat.setVisibility(View.GONE);
            action_listview.removeHeaderView(more_chat);
        } else {
            more_chat.setVisibility(View.VISIBLE);
        }
        scrollListViewToBottom();
    }


    /**
     * The adapter is attached here, not in onCreate, so the flag below is what tells the listener
     * callbacks that refreshing is allowed.
     */
    private void onMessageListInit() {
        action_listview.setAdapter(adapter);
        adapter.refreshSelectLast();
        isMessageListInited = true;
    }

    /**
     * Offline message events are only logged.
     */
    public void onEvent(OfflineMessageEvent event) {
        LogUtils.d("MainActivity收到新的离线消息: id:" + Arrays.toString(event.getOfflineMessageList().toArray()));
    }

    /**
     * Messages for the open play refresh the list and select the last item. Every other message is
     * passed to the notifier. A body containing "退出对戏" also marks on the details that a player has
     * left.
     */
    public void onMessageReceive(List<ActionMessage> messages) {

        for (ActionMessage aMessage : messages) {
            Logcat.d("okhttp", "username:" + aMessage.getFromId() + ", toId:" + toId);
            if (aMessage.getPlayId() == playId) {//如果是当前对戏的消息，刷新界面
                //有人退出对戏时标记状态
                if (aMessage.getMsgbody().contains("退出对戏")) {
                    mdetailModel.setSomeOneExit();
                }
                adapter.refreshSelectLast();
            } else {
                //其他对戏的消息，发出新消息提醒
                HXController.getInstance().getNotifier().onNewMsg(aMessage);
            }
        }
    }

    /**
     * Online message events are only logged; a null event is ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }
        Message msg = event.getMessage();
        LogUtils.d("MainActivity收到新的在线消息: id:" + msg.getServerMessageId() + " ," + msg.toJson());
    }


    @Override
    public void onResume() {
        // The listener is registered here and removed in onStop, so messages reach this screen
        // only while it is visible.
        super.onResume();
        adapter.refresh();
        ActionHelper.getInstance().pushActivity(this);
        // register the event listener when enter the foreground
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    public void onPause() {
        // The trimmed input is saved on every pause and restored by onCreate on the next opening.
        DraftsManger.getInstance().saveTxt(playId, edittext.getText().toString().trim());
        super.onPause();
    }


    /**
     * Works out each message's source: the group or room id for group and room chats, otherwise
     * the sender. A message counts as belonging to this chat only if that source equals toId and
     * its "playId" attribute, defaulting to 0, equals playId.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                String username = null;
                // 获取消息来源
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = message.getTo();
                } else {
                    username = message.getFrom();
                }
                LogUtils.e("username:" + username + ", toId:" + toId);
                int playId1 = message.getIntAttribute("playId", 0);
                if (username.equals(toId) && playId1 == playId) {
                    adapter.refreshSelectLast();
                } else {
                    // 如果消息不是和当前聊天ID的消息
                    HXController.getInstance().getNotifier().onNewMsg(message);
                }
            }
        }

        // Status changes refresh the list only after the adapter has been attached.
        @Override
        public void onMessageChanged(EMMessage arg0, Object arg1) {
            if (isMessageListInited) {
                adapter.refresh();
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            if (isMessageListInited) {
                adapter.refresh();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // 收到透传消息
            ActionChatDb.getInstance().receivedMessageCMD(messages);
            adapter.refresh();

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            if (isMessageListInited) {
                adapter.refresh();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // unregister this event listener when this activity enters the
        // background
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        ActionHelper.getInstance().popActivity(this);
    }

    @Override
    protected void refreshListForLoadingMore(List<ActionMessage> backMessages) {
        adapter.notifyDataSetChanged();
        adapter.refreshSeekTo(backMessages.size() - 1);
    }

    /**
     * 统计字数
     */
    @Override
    protected void onDestroy() {
        // The word count collected since onCreate is sent on the way out. If the main screen is
        // not alive, it is started so the app does not close to nothing.
        super.onDestroy();
        ActionApi.addplaywords(wordCount, new SingleModelCallback(this) {
            @Override
            public void onStart() {
            }
        });

        instance = null;
        if (MainActivity.mainActivity == null) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void setMessageBasicInfo(ActionMessage aMessage, String msgBody) {
        super.setMessageBasicInfo(aMessage, msgBody);
        //角色名字
        if (mdetailModel != null) {
            aMessage.setNickName(mdetailModel.getMeRolename());
            if (mdetailModel.getStatus() != 1) {    //playstatus==1时，说明有人加入，所以不设置
                aMessage.setStatus(ActionMessage.Status.SENT);
                aMessage.setOwnerId(ActionCache.getInstance().getIMUserName());
                ActionConversationManager.getInstance().saveMessage(aMessage);
            }
        }
    }

    /**
     * 以新传入的对戏参数重新打开聊天页面
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for this screen is not applied in place. The new playId and toId are read,
        // this screen finishes, and a fresh instance is started with them.
        super.onNewIntent(intent);
        setIntent(intent);
        if (instance == null) {
            instance = this;
        }
        playId = getIntent().getIntExtra("playId", 0);
        toId = getIntent().getStringExtra("toId");

        finish();
        Intent intent1 = new Intent(ChatActivity.this, ChatActivity.class);
        intent1.putExtra("playId", playId);
        intent1.putExtra("toId", toId);
        startActivity(intent1);
    }


    @Override
    protected void changeToAnotherAction(int userId) {
        super.changeToAnotherAction(mdetailModel.getOppUserId());
        Intent intent = new Intent(this, RecruitPostActivity.class);
        intent.putExtra("userId", mdetailModel.getOppUserId());
        intent.putExtra("needUseLast", true);
        startActivity(intent);
    }

    @Override
    public void chatShare() {
        adapter.chatShare(checkbox.isChecked(), tv_drama_adder.getText().toString());
    }

    @Override
    public void enterCheckMode() {
        // The operate bar appears only if at least one message is not a system message, so a chat
        // holding only system notices shows no share actions. The keyboard is hidden in this mode.
        super.enterCheckMode();
        checkbox.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        Animation exit_animation = AnimationUtils.loadAnimation(this, R.anim.animate_exit);
        toolbar.setAnimation(exit_animation);
        //只有在存在聊天信息时，才显示operate_bar
        boolean isShow = false;
        for (ActionMessage message : adapter.messages) {
            if (message.getType() != ActionMessage.Type.SYSTEM) {
                isShow = true;
                break;
            }
        }
        if (isShow) {
            operate_bar.setVisibility(View.VISIBLE);
            Animation chat_operate_enter = AnimationUtils.loadAnimation(this, R.anim.animate_enter);
            operate_bar.setAnimation(chat_operate_enter);
        }


        //消息分享模式隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void exitCheckMode() {
        // Reverses enterCheckMode and clears all three checkboxes, so the next share starts with
        // nothing selected.
        super.exitCheckMode();
        if (adapter != null) {
            adapter.exitCheckMode();
        }
        checkbox.setChecked(false);
        checkbox.setVisibility(View.GONE);
        operate_bar.setVisibility(View.GONE);
        Animation operate_bar_exit = AnimationUtils.loadAnimation(this, R.anim.animate_exit);
        operate_bar.setAnimation(operate_bar_exit);
        float_tips.setVisibility(View.GONE);
        float_tips.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_float_exit));
        toolbar.setVisibility(View.VISIBLE);
        Animation chat_enter = AnimationUtils.loadAnimation(this, R.anim.animate_enter);
        toolbar.setAnimation(chat_enter);
        check_all.setChecked(false);
        check_all_speak.setChecked(false);
    }

    /**
     * The checkbox is updated only when an adapter exists.
     */
    public void allSelect(boolean isSpeakBarCheck, boolean isSelected) {
        if (adapter != null) {
            adapter.allSelect(isSpeakBarCheck, isSelected);
            checkbox.setChecked(isSelected);
        }
    }

    //更新"全选"按钮状态前先移除监听器，避免触发回调
    public void updateAllCheckBtnStatus(boolean isSelected) {
        // The box is set to the negation of isSelected; for example, isSelected true leaves
        // check_all unchecked.
        check_all.setOnCheckedChangeListener(null);
        check_all.setChecked(!isSelected);
    }

    public void updateAllCheckSpeakBtnStatus(boolean isSelected) {
        check_all_speak.setOnCheckedChangeListener(null);
        check_all_speak.setChecked(!isSelected);
    }

    /**
     * Forwards the chosen role only if refreshDramaUi has created the dialog.
     */
    public void updateMeRole(ActorModel actorModel) {
        if (actionCustomRoleDialog != null) {
            actionCustomRoleDialog.updateMeRole(actorModel);
        }
    }

    @Override
    protected void sendGiftMessage(GiftItemVo giftVo) {
        // The gift is charged on the server first. The chat message is added through the
        // superclass only on success, and a failure adds nothing.
        GiftPresenter giftPresenter = new GiftPresenter(this);
        giftPresenter.sendGiftInPlay(giftVo, mdetailModel.getOppUserId(), playId, new GiftPresenter.OnGiftSentListener() {
            @Override
            public void onSentGiftSuccess(GiftItemVo giftItemVo) {
                ChatActivity.super.sendGiftMessage(giftItemVo);
            }

            @Override
            public void onSentGiftFailed(GiftItemVo giftItemVo, int code) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // When the guide drawer is open, back closes it and resets the pager to page 0 instead of
        // leaving the screen.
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
}
