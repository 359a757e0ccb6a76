/*
 * Builds and drives a story detail screen: one list shows the exchanged messages, with two header
 * views above them (a divider, and a top panel with both players and their roles) and two footer
 * views below (the grid of likers, and the tippings and comments). setShow is the entry point: it
 * stores the detail object, copies its data into lists owned by this view, and then refreshes each
 * section in turn. Each adapter holds a list instance created here, which is cleared and refilled
 * in place before the adapter is notified. Clicks are routed to a single listener that the host
 * registers with setListener. A separate group of methods swaps the bottom toolbar for a comment
 * input box and moves the soft keyboard and emoji panel in and out.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.BadgeLayout;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.selfact.view.CommonEmojiView;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActTippings;
import com.talrivan.newaction.userstory.adapter.CommentListAdapter;
import com.talrivan.newaction.userstory.adapter.SelfActDetailAdapter;
import com.talrivan.newaction.userstory.adapter.UserDaShangListAdapter;
import com.talrivan.newaction.userstory.adapter.UserStoryLikeListAdapter;
import com.talrivan.newaction.userstory.adapter.UserStoryMessageListAdapter;
import com.talrivan.newaction.userstory.datavo.DramaStoryDevoterVo;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.datavo.UserStoryDetailVo;
import com.talrivan.newaction.userstory.datavo.UserStoryLikesVo;
import com.talrivan.newaction.widget.ExpandGridView;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared state is mDetailVo, mLike and the three adapter-backed lists. The methods that read
 * mDetailVo without a null check, such as setShowFocusStatus, expect setShow to have run first.
 */
public class UserStoryDetailView extends BaseView {
    /**
     * Holds the messages parsed from the current detail object. The same instance is handed to the
     * message adapter and to the share callback, and setShow clears and refills it instead of
     * replacing it.
     */
    private final List<ActionMessage> actionMessageList = new ArrayList<>();
    /**
     * Backs daShangListAdapter. It is mutated in place so the adapter keeps seeing the same list.
     */
    private final List<SelfActTippings> mTippings = new ArrayList<>();
    /**
     * The constructor assigns a fresh list here before building commentAdpter, so the adapter
     * holds that constructor-created instance, which updateDSAndCommentUI then refills.
     */
    private List<SelfActComment> commentList = new ArrayList<>();
    public ListView share_listview;
    public ClickableAvatarView user_avatar;// 壁纸头像
    protected TextView actionTrueName;
    protected TextView usernameL, usernameR, rolenameL, rolenameR;
    protected ClickableAvatarView usericonL, usericonR, roleiconL, roleiconR;
    protected TextView actionName;
    private final TextView tv_cancel_anonymous_l, tv_cancel_anonymous_r;
    private final ViewGroup btn_play_story;
    private final ViewGroup btn_dashang_story;
    private final ViewGroup btn_share_story;
    public TextView tv_id;
    public Button btn_focus;//关注
    public TextView tv_fans_count;
    protected TextView actionDesc;
    protected TextView tv_drama_adder;// 该剧情由戏友XXX提供
    private final GenderImageView icon_gender;
    private final BadgeLayout layout_badges;
    private final ViewGroup btn_like_story;//赞 layout
    private final TextView like_text;// 点赞文字
    private final ImageView likes_icon;//点赞的图标
    private final GridView grid_likes;
    private final TextView tv_likes_count;// 几人点赞
    private final TextView tv_likes_empty;
    /**
     * The same instance is given to likeListAdapter, so changes made in setShow and
     * refreshUIWhenLikeUpdate appear after notifyDataSetChanged.
     */
    private final List<UserStoryLikesVo> likesVoList;
    private final UserStoryLikeListAdapter likeListAdapter;

    private final TextView tvDashangCount;
    private final TextView tvCommentCount;
    private final View view_divider_story_ds;
    private final ExpandGridView gridDashang;
    private final RecyclerView rvCommentList;
    private final UserDaShangListAdapter daShangListAdapter;
    private final CommentListAdapter commentAdpter;
    private final UserStoryMessageListAdapter adapter;
    private final ViewGroup btn_comment; // 点击评论的按钮
    private final ViewGroup toolbar_layout; // 打赏 评论 icon 的layout 布局
    private final ViewGroup comment_layout;//  输入框与发送消息的layout
    private final EditText et_comment;
    /**
     * Set by setShow. The click handlers, updateHideStatus and setShowFocusStatus all read it.
     */
    public UserStoryDetailVo mDetailVo;
    private final CommonEmojiView emojiView;//emoji表情布局
    private final ImageView ic_expression_or_keyboard;//表情按钮
    private final ImageView send;// 发送消息按钮
    private OnUserStoryDetailViewOnClickListener listener;
    /**
     * Like flag kept locally as 0 or 1. setShow seeds it from detailVo.like, and each like click
     * flips it before reporting it, so 0 becomes 1 and the listener receives 1.
     */
    private int mLike;
    private UserStoryDataVo storyDataVo;

    /**
     * Inflates each list piece separately and attaches the headers and footers before setAdapter
     * is called. Unprefixed findViewById calls resolve through BaseView, while prefixed calls
     * search the inflated pieces.
     */
    public UserStoryDetailView(Context context) {
        super(context);

        // Provides the story text and the provider line. Its actor badge, actor text and timestamp
        // are hidden, so only the content and provider rows stay visible.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_drama_message, null);
        RelativeLayout badgeLayout = (RelativeLayout) itemView.findViewById(R.id.drama_actor_layout);
        LinearLayout badgeTextLayout = (LinearLayout) itemView.findViewById(R.id.drama_actor_text);
        badgeLayout.setVisibility(View.GONE);
        badgeTextLayout.setVisibility(View.GONE);
        itemView.findViewById(R.id.timestamp).setVisibility(View.GONE);
        // Top panel holding the story title, the action name, both players and both roles, plus
        // the two cancel-anonymity labels.
        View topView = LayoutInflater.from(context).inflate(R.layout.item_drama_top_new, null);
        View viewChatDivider = LayoutInflater.from(context).inflate(R.layout.view_chat_divider, null);
        share_listview = findViewById(R.id.share_listview);
        user_avatar = findViewById(R.id.title_image);

        actionTrueName = topView.findViewById(R.id.action_name_true);
        actionTrueName.setVisibility(View.VISIBLE);
        actionTrueName.setOnClickListener(this);
        usernameL = topView.findViewById(R.id.user_nickname_l);
        usernameR = topView.findViewById(R.id.user_nickname_r);
        rolenameL = topView.findViewById(R.id.role_name_l);
        rolenameR = topView.findViewById(R.id.role_name_r);
        usericonL = topView.findViewById(R.id.user_avatar_l);
        usericonR = topView.findViewById(R.id.user_avatar_r);
        roleiconL = topView.findViewById(R.id.role_avatar_l);
        roleiconR = topView.findViewById(R.id.role_avatar_r);
        actionName = topView.findViewById(R.id.action_name);
        tv_cancel_anonymous_l = topView.findViewById(R.id.tv_cancel_anonymous_l);
        tv_cancel_anonymous_l.setOnClickListener(this);
        tv_cancel_anonymous_r = topView.findViewById(R.id.tv_cancel_anonymous_r);
        tv_cancel_anonymous_r.setOnClickListener(this);
        btn_play_story = findViewById(R.id.btn_play_story);
        btn_play_story.setOnClickListener(this);
        btn_dashang_story = findViewById(R.id.btn_dashang_story);
        btn_dashang_story.setOnClickListener(this);
        btn_share_story = findViewById(R.id.btn_share_story);
        btn_share_story.setOnClickListener(this);
        tv_id = findViewById(R.id.tv_id);
        btn_focus = findViewById(R.id.btn_focus);
        btn_focus.setOnClickListener(this);
        tv_fans_count = findViewById(R.id.tv_fans_count);
        actionDesc = itemView.findViewById(R.id.drama_content);
        tv_drama_adder = itemView.findViewById(R.id.drama_adder);
        icon_gender = findViewById(R.id.icon_gender);
        layout_badges = findViewById(R.id.layout_badges);
        btn_like_story = findViewById(R.id.btn_like_story);
        like_text = findViewById(R.id.like_text);
        likes_icon = findViewById(R.id.likes_icon);
        btn_like_story.setOnClickListener(this);

        // 列表底部的点赞数，以及具体点赞的人
        View likesView = LayoutInflater.from(context).inflate(R.layout.user_story_likes_item, null);
        grid_likes = likesView.findViewById(R.id.grid_likes);
        tv_likes_count = likesView.findViewById(R.id.tv_likes_count);
        tv_likes_empty = likesView.findViewById(R.id.tv_likes_empty);
        likesVoList = new ArrayList<>();
        likeListAdapter = new UserStoryLikeListAdapter(context, likesVoList);
        grid_likes.setAdapter(likeListAdapter);

        itemView.setBackgroundColor(context.getResources().getColor(R.color.color_background));
        // Headers and footers appear in the order they are added, so the divider sits above the
        // top panel, and the likers footer comes before the tippings and comments footer.
        share_listview.addHeaderView(viewChatDivider);
        share_listview.addHeaderView(topView);
        share_listview.addFooterView(likesView);

        // 最底部的打赏 评论
        View dSAndCommentView = LayoutInflater.from(context).inflate(R.layout.user_story_ds_and_comment_item, null);
        tvDashangCount = dSAndCommentView.findViewById(R.id.tv_dashang_count);
        tvCommentCount = dSAndCommentView.findViewById(R.id.tv_comment_count);
        view_divider_story_ds = dSAndCommentView.findViewById(R.id.view_divider_story_ds);
        gridDashang = dSAndCommentView.findViewById(R.id.grid_dashang);
        rvCommentList = dSAndCommentView.findViewById(R.id.rv_comment_list);
        daShangListAdapter = new UserDaShangListAdapter(context, mTippings);
        gridDashang.setAdapter(daShangListAdapter);
        // A RecyclerView shows nothing without a layout manager, so this vertical one is set
        // before the adapter.
        rvCommentList.setLayoutManager(new LinearLayoutManager(context));
        commentList = new ArrayList<>();
        commentAdpter = new CommentListAdapter(context, commentList);
        rvCommentList.setAdapter(commentAdpter);
        share_listview.addFooterView(dSAndCommentView);

        // Starts with an empty message list. refreshDramaUi later supplies the parsed messages
        // through refreshShareList.
        adapter = new UserStoryMessageListAdapter(context, new ArrayList<>(), 0, null);
        share_listview.setAdapter(adapter);

        btn_comment = findViewById(R.id.btn_comment_story);
        btn_comment.setOnClickListener(this);

        toolbar_layout = findViewById(R.id.toolbar_layout);
        comment_layout = findViewById(R.id.comment_layout);
        et_comment = findViewById(R.id.et_comment);
        et_comment.setOnClickListener(this);
        // The emoji panel is bound to the comment field and to the toggle icon, so that picked
        // emoji go into et_comment and the icon can switch between the emoji panel and the
        // keyboard.
        emojiView = new CommonEmojiView(context);
        ic_expression_or_keyboard = findViewById(R.id.expression_or_keyboard);
        ic_expression_or_keyboard.setOnClickListener(this);
        emojiView.initExPressionLayout(et_comment, ic_expression_or_keyboard);

        // Tapping the root area closes both the emoji panel and the keyboard.
        findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExpression();
                hideKeyboard(et_comment);
            }
        });
        send = findViewById(R.id.send);
        send.setOnClickListener(this);
    }

    /**
     * updateHideStatus runs first because it fills the player names and avatars from mDetailVo,
     * which setShow has already set. The role avatars load only while the activity is alive, since
     * Glide.with on a destroyed activity throws.
     */
    private void refreshDramaUi(final UserStoryDetailVo actionDetail) {
        //隐身处理
        updateHideStatus(actionDetail.ishide_name);
        rolenameL.setText(actionDetail.role1_name);
        rolenameR.setText(actionDetail.role2_name);
        if (!ImageUtils.isDestroy(mActivity)) {
            Glide.with(mActivity)
                    .load(actionDetail.getRole1_avatar())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(roleiconL);
            Glide.with(mActivity)
                    .load(actionDetail.getRole2_avatar())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(roleiconR);

        }

        //玩法标题
        actionName.setText(actionDetail.title);
        actionTrueName.setText(actionDetail.action_name);
            /*
          剧情详情
         */
        actionDesc.setText(actionDetail.title);
        // Hands the message list, already refilled by setShow, to the message adapter.
        adapter.refreshShareList(actionMessageList);
    }

    /**
     * Forwards the anonymity request to the listener and does nothing if no listener is set.
     */
    private void showHideDialog(UserStoryDetailVo actionDetail) {
        if (listener != null) {
            listener.hidePlayer(actionDetail);
        }
    }

    /**
     * Clears the text view for a null or empty name so that a value from an earlier story does not
     * stay on screen.
     */
    private void loadText(String name, TextView username) {
        if (TextUtils.isEmpty(name)) {
            username.setText("");
            return;
        }
        username.setText(name);
    }

    /**
     * Uses a waiting placeholder drawable when there is no avatar URL. Otherwise the URL and
     * player id go to ClickableAvatarView.load.
     */
    private void loadIcon(String userAvatorL, ClickableAvatarView usericonL, int playerId) {
        if (TextUtils.isEmpty(userAvatorL)) {
            usericonL.setImageResource(R.drawable.icon_recuiting_wait);
            return;
        }
        usericonL.load(userAvatorL, playerId);
    }

    /**
     * Posted so the selection is applied after the list has processed any pending layout or data
     * change.
     */
    public void setSelection(final int position) {
        share_listview.post(new Runnable() {
            @Override
            public void run() {
                share_listview.setSelection(position);
            }
        });
    }

    /**
     * Order matters here: mDetailVo is set before refreshDramaUi reads it, and likesVoList is
     * refilled before updateLikeViewStatus and updateLikesShowAndGone read its size.
     */
    public void setShow(UserStoryDetailVo detailVo) {
        mDetailVo = detailVo;
        // The model carries both sides' role, user names and ids into the message adapter. The
        // same model is later returned to the share callback.
        ActionDetailModel model = new ActionDetailModel();
        model.setOppRolename(detailVo.getOppRoleName());
        model.setOppRoleAvatar(detailVo.getOppRoleAvatar());
        model.setOppUserId(detailVo.getOppUserId());
        model.setMeRoleAvatar(detailVo.getMeRoleAvatar());
        model.setMeRolename(detailVo.getMeRoleName());
        model.setActionName(detailVo.action_name);
        model.setMeUserName(detailVo.getMeUserName());
        model.setOppUserName(detailVo.getOppUserName());
        adapter.setAdder(detailVo.getAdder(), detailVo.getAdderId());
        adapter.setMeId(detailVo.getMeUserId());
        adapter.setActionDetailModel(model);
        mLike = detailVo.like;
        tv_id.setText("ID:" + detailVo.userno);
        tv_fans_count.setText("粉丝:" + detailVo.fanscount + "人");
        actionMessageList.clear();
        // The messages must be refilled before refreshDramaUi, which passes this list to the
        // adapter.
        actionMessageList.addAll(ActionMessage.parseFromUserStoryVo(detailVo.messages));
        refreshDramaUi(detailVo);
        likesVoList.clear();
        icon_gender.setShow(detailVo.usergender);//男女标识
        List<BadgeVo> badgeVoList = new ArrayList<>();

        // The badge row is updated only when the list has entries. A null or empty list leaves
        // layout_badges as it was.
        if (detailVo.userbadge != null && !detailVo.userbadge.isEmpty()) {
            badgeVoList.add(detailVo.userbadge.get(0));
            if (!ImageUtils.isDestroy(mActivity)) {
                layout_badges.setShowForHori(detailVo.userbadge);//勋章饰品
            }
        }
        //获取赞列表
        likesVoList.addAll(detailVo.likes == null ? new ArrayList<>() : detailVo.likes);//赞列表中的人
        updateLikeViewStatus(detailVo.hasLiked());//点赞
        //打赏和评论
        updateDSAndCommentUI(detailVo);//打赏评论
        updateLikesShowAndGone();//赞 ui 显示数据条件
        updateDramaStoryDevoterUi(detailVo.devoter);//剧情提供者
        updateFocusBtnStatus(detailVo.hasFocused());//关注
    }

    /**
     * 更新打赏和评论
     */
    private void updateDSAndCommentUI(UserStoryDetailVo detailVo) {
        tvDashangCount.setVisibility(detailVo.tippings == null || detailVo.tippings.isEmpty() ? View.GONE : View.VISIBLE);
        tvDashangCount.setText(
                detailVo.tippings == null || detailVo.tippings.isEmpty() ? "还没有人打赏" : detailVo.tippings.size() + "人打赏"
        );
        tvCommentCount.setText(
                detailVo.comments == null || detailVo.comments.size() == 0 ? "还没有人评论" : detailVo.comments.size() + "条评论"
        );

        gridDashang.setVisibility(detailVo.tippings == null || detailVo.tippings.isEmpty() ? View.GONE : View.VISIBLE);
        tvCommentCount.setVisibility(detailVo.comments == null || detailVo.comments.isEmpty() ? View.GONE : View.VISIBLE);
        view_divider_story_ds.setVisibility(detailVo.tippings == null || detailVo.tippings.isEmpty() ? View.GONE : View.VISIBLE);
        mTippings.clear();
        if (detailVo.tippings != null) {
            mTippings.addAll(detailVo.tippings);
        }
        daShangListAdapter.notifyDataSetChanged();
        rvCommentList.setVisibility(detailVo.comments == null || detailVo.comments.isEmpty() ? View.GONE : View.VISIBLE);
        commentList.clear();
        if (detailVo.comments != null) {
            commentList.addAll(detailVo.comments);
        }
        commentAdpter.notifyDataSetChanged();
    }

    /**
     * When liked, the label shows the number of entries in likesVoList: 5 likers shows "5".
     * Otherwise it shows the default like text. The color and icon switch on the same flag.
     */
    private void updateLikeViewStatus(boolean hasLiked) {
        like_text.setText("" + likesVoList.size());
        like_text.setText(hasLiked ? ("" + likesVoList.size()) : "点赞");
        like_text.setTextColor(ContextCompat.getColor(mContext, hasLiked ? R.color.color_theme : R.color.font_color_gray_dark));
        likes_icon.setImageResource(hasLiked ? R.drawable.icon_like_checked : R.drawable.icon_like_normal);

    }

    /**
     * A null devoter or a devoter_id of 0 means there is no provider, and the click listener is
     * removed so a handler left from an earlier story cannot fire. Otherwise, tapping the line
     * opens UserInfoActivity with the provider id under the "userid" extra.
     */
    private void updateDramaStoryDevoterUi(final DramaStoryDevoterVo devoter) {
        if (devoter == null || devoter.devoter_id == 0) {
            tv_drama_adder.setOnClickListener(null);
            tv_drama_adder.setText("Action!");
        } else {
            tv_drama_adder.setText("该剧情由戏友" + "   " + devoter.devoter_name + "   " + "提供");
            tv_drama_adder.setOnClickListener(new View.OnClickListener() {//点击跳转到剧情提供者的个人主页
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    intent.putExtra("userid", devoter.devoter_id);
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    /**
     * An empty list shows the empty label, hides the grid and uses the string resource for the
     * title. Otherwise the title is the count followed by a suffix, so 4 likers gives "4" plus
     * that suffix.
     */
    private void updateLikesShowAndGone() {//赞 ui 显示数据条件
        if (likesVoList.isEmpty()) {
            tv_likes_empty.setVisibility(View.VISIBLE);
            grid_likes.setVisibility(View.GONE);
            tv_likes_count.setText(R.string.likes_ranking);
        } else {
            tv_likes_empty.setVisibility(View.GONE);
            grid_likes.setVisibility(View.VISIBLE);
            tv_likes_count.setText(likesVoList.size() + "人点赞");
        }
    }

    /**
     * Dispatches by view identity after BaseView handles the click. The comment, send and
     * action-name branches call the listener with no null check, so setListener must run before
     * those views can be tapped.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_like_story) {
            if (listener != null) {
                // 赞或者取消赞
                mLike = mLike == 0 ? 1 : 0;
                listener.onLikeClick(mLike);
            }
        } else if (v == btn_focus) {
            if (listener != null) {
                // A focus tap is ignored until setShow has supplied a detail object.
                if (mDetailVo == null) {
                    return;
                }
                listener.onFocusClick(mDetailVo.hasFocused(), mDetailVo.getMeUserId());
            }
        } else if (v == btn_play_story) {
            if (listener != null) {
                listener.onPlayClick(mDetailVo);
            }
        } else if (v == btn_share_story) {
            if (listener != null) {
                // Passes the live message list instance, not a copy.
                listener.onShareStory(mDetailVo, adapter.getActionDetailModel(), actionMessageList);
            }
        } else if (v == btn_dashang_story) {
            if (listener != null) {
                listener.onDashangStory(mDetailVo);
            }
        } else if (v == tv_cancel_anonymous_l) {
            if (listener != null) {
                listener.hidePlayer(mDetailVo);
            }
        } else if (v == tv_cancel_anonymous_r) {
            if (listener != null) {
                listener.hidePlayer(mDetailVo);
            }
        } else if (v == btn_comment) {
            listener.onCommentClick();
        } else if (v == ic_expression_or_keyboard) {
            expressionAndKeyBoard();
        } else if (v == et_comment) {
            hideExpression();   //编辑框点击时，隐藏表情框
        } else if (v == send) {

            listener.onPostComment();
        } else if (v == actionTrueName) {
            // Reads mDetailVo.actionid, so setShow must have run before the action name is tapped.
            listener.toActionDetail(mDetailVo.actionid);
        }
    }

    /**
     * Also passes the listener to the comment adapter, so taps on individual comments reach the
     * same host.
     */
    public void setListener(OnUserStoryDetailViewOnClickListener listener) {
        this.listener = listener;
        commentAdpter.setListener(listener);
    }

    /**
     * 赞之后刷新ui
     */
    public void refreshUIWhenLikeUpdate(int like) {
        MineModel userInfo = ActionUserInfoDb.getInstance().getMineModel();
        if (userInfo == null) {
            return;
        }
        //更新赞列表中的数据
        UserStoryLikesVo likesVo = new UserStoryLikesVo();
        likesVo.member_id = userInfo.getUserId();
        likesVo.avatar = userInfo.getAvatar();

        if (like == 1) {
            likesVoList.add(likesVo);
        } else {
            likesVoList.remove(likesVo);
        }

        updateLikeViewStatus(like == 1);
        //点赞人数ui
        updateLikesShowAndGone();
        likeListAdapter.notifyDataSetChanged();
    }

    /**
     * Needs setShow to have run first. It stores the new focus value, shows a toast for the
     * resulting state and restyles the button.
     */
    public void setShowFocusStatus(int focus) {
        mDetailVo.focus = focus;
        ToastUtils.makeToast(mDetailVo.hasFocused() ? R.string.alreadyFocused : R.string.alreadyUnfocused);
        updateFocusBtnStatus(mDetailVo.hasFocused());
    }

    /**
     * Does nothing until setShow has set mDetailVo. When names are hidden, the author's side keeps
     * its real name and avatar while the other side shows the anonymous text and avatar. If the
     * current user is that hidden player, the cancel label on their side appears and tapping their
     * avatar asks to reveal it. For example, if player1 is the author and the current user is
     * player2, the right side becomes anonymous and the right cancel label is shown.
     */
    public void updateHideStatus(int ishide_name) {
        if (mDetailVo != null && adapter != null) {
            adapter.setHideName(ishide_name);
            if (ishide_name == 1) {//1表示匿名，作者以外的一方显示为匿名戏友
                if (mDetailVo.player1_id == mDetailVo.author_id) {
                    loadText(mDetailVo.player1_name, usernameL);
                    usernameR.setText("匿名戏友");
                    loadIcon(mDetailVo.player1_avatar, usericonL, mDetailVo.player1_id);
                    usericonR.setImageResource(R.drawable.icon_hide_avatar);

                    // Only the hidden player (player2 here) gets the cancel label and the tap
                    // action.
                    if (ActionUserInfoDb.getInstance().getUserId() == mDetailVo.player2_id) {
                        tv_cancel_anonymous_l.setVisibility(View.GONE);
                        tv_cancel_anonymous_r.setVisibility(View.VISIBLE);
                        usericonR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showHideDialog(mDetailVo);
                            }
                        });
                    }
                } else {
                    usericonL.setImageResource(R.drawable.icon_hide_avatar);
                    if (ActionUserInfoDb.getInstance().getUserId() == mDetailVo.player1_id) {
                        tv_cancel_anonymous_l.setVisibility(View.VISIBLE);
                        tv_cancel_anonymous_r.setVisibility(View.GONE);
                        usericonL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showHideDialog(mDetailVo);
                            }
                        });
                    }
                    loadIcon(mDetailVo.player2_avatar, usericonR, mDetailVo.player2_id);
                    usernameL.setText("匿名戏友");
                    loadText(mDetailVo.player2_name, usernameR);
                }
            } else {
                tv_cancel_anonymous_l.setVisibility(View.GONE);
                tv_cancel_anonymous_r.setVisibility(View.GONE);
                loadText(mDetailVo.player1_name, usernameL);
                loadText(mDetailVo.player2_name, usernameR);

                loadIcon(mDetailVo.player1_avatar, usericonL, mDetailVo.player1_id);
                loadIcon(mDetailVo.player2_avatar, usericonR, mDetailVo.player2_id);

                if (ActionUserInfoDb.getInstance().getUserId() == mDetailVo.player1_id
                        && ActionUserInfoDb.getInstance().getUserId() != mDetailVo.author_id) {
                    usericonL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showHideDialog(mDetailVo);
                        }
                    });
                }
                if (ActionUserInfoDb.getInstance().getUserId() == mDetailVo.player2_id
                        && ActionUserInfoDb.getInstance().getUserId() != mDetailVo.author_id) {
                    usericonR.setOnClickListener(v -> showHideDialog(mDetailVo));
                }

            }

        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread. The selection runs 200 ms later.
     */
    public void scrollListToBottom() {
        new Handler().postDelayed(() -> share_listview.setSelection(share_listview.getBottom()), 200);
    }

    /**
     * 更新关注按钮
     */
    private void updateFocusBtnStatus(boolean hasFocused) {
        btn_focus.setText(hasFocused ? R.string.alreadyFocused : R.string.focus);
        if (hasFocused) {
            btn_focus.setBackgroundResource(R.drawable.xml_gray_btn_frame);
            btn_focus.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_gray_light));
        } else {
            btn_focus.setBackgroundResource(R.drawable.xml_btn);
            btn_focus.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
        }
    }

    /**
     * Replaces the toolbar with the comment input using exit and enter animations. After 450 ms
     * the field takes focus and the keyboard is requested, giving the animations time to run
     * first.
     */
    public void setShowAndHideAnimate() {
        toolbar_layout.setVisibility(View.GONE);
        //动画退场
        Animation anim_toolbar_layout = AnimationUtils.loadAnimation(mContext, R.anim.animate_exit);
        toolbar_layout.setAnimation(anim_toolbar_layout);
        comment_layout.setVisibility(View.VISIBLE);
        //进场动画
        Animation anim_comment_layout = AnimationUtils.loadAnimation(mContext, R.anim.animate_enter);
        comment_layout.setAnimation(anim_comment_layout);

        //延时后让输入框获取焦点并弹出虚拟键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_comment.requestFocus();
                et_comment.setFocusableInTouchMode(true);
                showKeyBoard();
            }
        }, 450);
    }

    /**
     * SHOW_FORCED asks the input method to show the keyboard even if the request was not triggered
     * by the user.
     */
    public void showKeyBoard() {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
    }

    private void hideExpression() {
        emojiView.hide();
    }
    private void expressionAndKeyBoard() {
        emojiView.showExpression();
    }

    public interface OnUserStoryDetailViewOnClickListener extends SelfActDetailAdapter.OnSelfActDetailAdapterListener {
        /**
         * 点击点赞按钮
         */
        void onLikeClick(int like);

        /**
         * 点击关注按钮
         */
        void onFocusClick(boolean isFocus, int userId);

        /**
         * 剧情播放
         */
        void onPlayClick(UserStoryDetailVo detailVo);

        /**
         * 点击分享
         */
        void onShareStory(UserStoryDetailVo detailVo, ActionDetailModel detailModel, List<ActionMessage> list);

        /**
         * 点击打赏
         */
        void onDashangStory(UserStoryDetailVo detailVo);

        /**
         * 点击取消匿名
         *
         * @param detailVo
         */
        void hidePlayer(UserStoryDetailVo detailVo);

        @Override
        void onDashangClick();//打赏

        @Override
        void onFeedContentClick();//大图预览

        void onCommentClick();// 戏友评论

        void toActionDetail(int actionId);// 跳转到玩法详情


        void onPostComment();//发送评论

        @Override
        void onCommentContentClick(SelfActComment comment);//回复评论
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Runs 200 ms later on the calling thread's Looper. An empty adapter scrolls to position 0;
     * otherwise it scrolls to the last index, so 5 comments scroll to position 4.
     */
    public void scrollToBottom() {
        //延迟200毫秒后滚动到最后一条评论
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentAdpter.getItemCount() == 0) {
                    rvCommentList.smoothScrollToPosition(0);
                } else {
                    rvCommentList.smoothScrollToPosition(commentAdpter.getItemCount() - 1);
                }
            }
        }, 200);
    }

    /**
     * Puts the replied-to nickname into the hint, then opens the input the same way as a new
     * comment.
     */
    public void showKeyBoardForReply(SelfActComment comment) {
        et_comment.setHint("回复 " + comment.member_nickname);
        setShowAndHideAnimate();
    }

    /**
     * Returns the current hint text, which showKeyBoardForReply and setEditTextHint change.
     */
    public String getEditTextHint() {
        return et_comment.getHint().toString();
    }

    public void setEditTextHint(String hint) {
        et_comment.setHint(hint);
    }

    /**
     * Reverts to the toolbar only when the emoji panel is hidden. While the panel is showing, the
     * input row stays visible even though the keyboard has closed.
     */
    public void updateUIWhenKeyBoardHide() {
        if (emojiView.emoji_layout.getVisibility() == View.GONE) {
            toolbar_layout.setVisibility(View.VISIBLE);
            Animation anim_toolbar_layout = AnimationUtils.loadAnimation(mContext, R.anim.animate_enter); // 进场动画
            toolbar_layout.setAnimation(anim_toolbar_layout);
            comment_layout.setVisibility(View.GONE);
            Animation anim_comment_layout = AnimationUtils.loadAnimation(mContext, R.anim.animate_exit);// 退场动画
            comment_layout.setAnimation(anim_comment_layout);
        }
    }

    public String getComment() {
        return et_comment.getText().toString();
    }

    public void updateUIWhenKeyBoardShow() {

    }

    /**
     * Clears the typed text first, then closes the emoji panel and the keyboard.
     */
    public void hideKeyboardAndExpression() {
        et_comment.setText(null);
        hideExpression();
        hideKeyboard(et_comment);
    }
}
