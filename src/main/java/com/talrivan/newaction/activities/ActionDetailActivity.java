/*
 * Shows the details of one user play, identified by the "playId" extra, and lets the current user
 * join it or look at the other participants. requestData asks ActionApi for the play and hands it
 * mHandler for the response. parseData builds detailModel from the JSON reply, and notFoundRefresh
 * builds it instead from the RecruitModel passed in the "data" extra. refreshUi then fills the
 * role, user and story views from detailModel and sets the button through updateBtnStatus. The
 * right-hand avatar can change detailModel in place, and onDestroy saves the model through
 * ActionDetailDb.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.legacy.listener.OnBeginActionClickListener;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.VipTextView;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 剧目详情
 */
public class ActionDetailActivity extends BaseActivity {

    /**
     * Stays null until parseData or notFoundRefresh sets it, so handlers that can fire before the
     * data arrives check it for null first.
     */
    public ActionDetailModel detailModel;
    private ImageView roleiconL;
    private ImageView roleiconR;
    private ImageView usericonL;
    private ImageView usericonR;
    private VipTextView usernameL;
    private VipTextView usernameR;
    private TextView rolenameL;
    private TextView rolenameR;
    private TextView actionName; // 剧目名称
    private TextView actionStory; // 故事梗概
    private TextView actionDesc; // 剧目介绍
    private Button begin_action;
    /**
     * Read from the "playId" extra and defaults to 0. It is the only key sent to
     * ActionApi.getUserPlay.
     */
    private int playId;
    private ImageView big_image;
    private GenderImageView img_gender_player_1;
    private GenderImageView img_gener_player2;
    /**
     * Filled only in notFoundRefresh, where it serves as the field source for a locally built
     * detailModel.
     */
    private RecruitModel model;

    /**
     * 1 means the right slot shows the "click to play" placeholder; 2 means the current user has
     * tapped it and been placed there locally. The right avatar's toggle listener flips between
     * the two.
     */
    private int mePostion = 1;
    /**
     * When true and the right role's name or avatar is empty, refreshUi shows the custom-role text
     * and the self-choose icon instead.
     */
    private boolean me_post = false;
    /**
     * Read from the "restore" extra and only passed on to OnBeginActionClickListener.
     */
    private boolean restore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is inflated; when absent, playId is 0 and the flags
        // are false.
        playId = getIntent().getIntExtra("playId", 0);
        me_post = getIntent().getBooleanExtra("me_post", false);
        setContentView(R.layout.activity_action_detail);
        ActionUtils.setWindowStatusBarTransparent(this);
        initTitlebar("", true, true);
        initIOSBack();
        titlebar.setBackgroundResource(R.color.transparent);
        usernameL = (VipTextView) findViewById(R.id.user_nickname_l);
        usernameR = (VipTextView) findViewById(R.id.user_nickname_r);
        rolenameL = (TextView) findViewById(R.id.role_name_l);
        rolenameR = (TextView) findViewById(R.id.role_name_r);
        usericonL = (ImageView) findViewById(R.id.user_avatar_l);
        usericonR = (ImageView) findViewById(R.id.user_avatar_r);
        roleiconL = (ImageView) findViewById(R.id.role_avatar_l);
        roleiconR = (ImageView) findViewById(R.id.role_avatar_r);
        big_image = (ImageView) findViewById(R.id.big_image);
        actionName = (TextView) findViewById(R.id.action_name);
        // Opens DramasDetailsActivity with the model's actionId. A tap before any data has loaded
        // does nothing, because of the null check.
        actionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailModel != null) {
                    Intent intent = new Intent(ActionDetailActivity.this, DramasDetailsActivity.class);
                    intent.putExtra("actionId", detailModel.getActionId());
                    startActivity(intent);
                }
            }
        });
        actionStory = (TextView) findViewById(R.id.action_story);
        actionDesc = (TextView) findViewById(R.id.action_desc);
        begin_action = (Button) findViewById(R.id.begin_action);
        img_gender_player_1 = (GenderImageView) findViewById(R.id.img_gender_player_1);
        img_gener_player2 = (GenderImageView) findViewById(R.id.img_gender_player2);

        restore = getIntent().getBooleanExtra("restore", false);

        // Runs only after every view is bound, because refreshUi writes to all of them once the
        // data is in.
        requestData();
        MobclickAgent.onEvent(this, "enter_recruit");
    }

    /**
     * Handles only status 0 and 1; any other value leaves the gender icons and the button
     * unchanged. detailModel must be non-null. For example, with status 0 and user1Id equal to the
     * current user, the button is enabled with recruiting_and_in; for any other user it is
     * disabled with choose_your_role.
     */
    private void updateBtnStatus(int status) {

        int userId = ActionUserInfoDb.getInstance().getUserId();
        switch (status) {
            case 0: //领衔报名中
                img_gender_player_1.setShow(detailModel.getPlayer1_gender());
                img_gener_player2.setVisibility(View.GONE);
                if (detailModel.getUser1Id() == userId) {
                    begin_action.setEnabled(true);
                    begin_action.setText(getString(R.string.recruiting_and_in));
                } else {
                    begin_action.setEnabled(false);
                    begin_action.setText(getString(R.string.choose_your_role));
                }
                break;
            case 1: //已选人（领衔主演已选定）
                //无论是否我发布的都可以参加，文案不同

                img_gender_player_1.setShow(detailModel.getPlayer1_gender());
                // In state 1 the second player's gender is shown too, and the button is enabled
                // for everyone; only its text varies.
                img_gener_player2.setShow(detailModel.getPlayer2_gender());
                img_gener_player2.setVisibility(View.VISIBLE);
                begin_action.setEnabled(true);
                if (detailModel.getUser1Id() == userId || detailModel.getUser2Id() == userId) {
                    // The text follows the model's own status, not the argument. After the local
                    // join toggle calls updateBtnStatus(1) on a model with status 0, user2Id
                    // matches the current user, so the text is begin_action rather than
                    // into_my_action.
                    if (detailModel.getStatus() == 1) {
                        begin_action.setText(getString(R.string.into_my_action));
                    } else {
                        begin_action.setText(getString(R.string.begin_action));
                    }
                } else {
                    begin_action.setText(getString(R.string.me_post_one));
                }
                break;

        }
    }

    @Override
    protected void requestData() {
        // Only starts the request; the reply comes back through mHandler.
        ActionApi.getUserPlay(playId, mHandler);
    }

    @Override
    protected void notFoundRefresh() {
        // Needs a RecruitModel in the "data" extra. Only the listed fields are copied: player1Id
        // becomes user1Id, and the player avatars become the user avatars. actionId, user2Id and
        // genders are not set here.
        detailModel = new ActionDetailModel();
        model = (RecruitModel) getIntent().getSerializableExtra("data");
        detailModel.setStatus(model.getStatus());
        detailModel.setActionplay_title(model.getActionplay_title());
        detailModel.setActionDesc(model.getActionDesc());
        detailModel.setActionplay_content(model.getActionplay_content());
        detailModel.setNicknameL(model.getNicknameL());
        detailModel.setActorL(model.getActorL());
        detailModel.setActorR(model.getActorR());
        detailModel.setUser1Id(model.getPlayer1Id());
        detailModel.setNicknameR(model.getNicknameR());
        detailModel.setUserAvatorR(model.getPlayer2Avatar());
        detailModel.setUserAvatorL(model.getPlayer1Avatar());
        detailModel.setAvatorL(model.getAvatorL());
        detailModel.setBigImage(model.getAction_bg_icon());
        detailModel.setAvatorR(model.getAvatorR());
    }

    @Override
    protected void parseData(Object obj) {
        JSONObject result = (JSONObject) obj;
        // Parses into a local model first, so detailModel is replaced only after
        // initWithJsonObject returns.
        ActionDetailModel temp = new ActionDetailModel();
        temp.initWithJsonObject(result);
        detailModel = temp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the model as it is at teardown, including a user2Id changed locally by the
        // right-avatar toggle.
        ActionDetailDb.getInstance().save(detailModel);
    }

    @Override
    protected void refreshUi() {
        // The button state and texts all read detailModel, so it must already be set when this
        // runs.
        updateBtnStatus(detailModel.getStatus());
        actionName.setText(detailModel.getActionName());
        begin_action.setOnClickListener(new OnBeginActionClickListener(this, detailModel, restore));
        // With an empty title, the story shows the no_current_story placeholder and the
        // description shows actionDesc. Otherwise the title and actionplay_content are used. The
        // title must not be null.
        if (detailModel.getActionplay_title().isEmpty()) {
            actionStory.setText("剧情：" + getString(R.string.no_current_story));
            actionDesc.setText(detailModel.getActionDesc());
        } else {
            actionStory.setText("剧情：" + detailModel.getActionplay_title());
            actionDesc.setText(detailModel.getActionplay_content());
        }
        usernameL.setShow(detailModel.getNicknameL(), detailModel.isPlayer1_isvip());
        rolenameL.setText(detailModel.getActorL());
        // A post by the current user whose right role has no name yet shows custom_role instead of
        // an empty label.
        if (me_post && detailModel.getActorR().isEmpty()) {
            rolenameR.setText(getString(R.string.custom_role));
        } else {
            rolenameR.setText(detailModel.getActorR());
        }
        // 显示的头像信息，当前用户是领衔方的情况。
        if (detailModel.getUser1Id() == ActionUserInfoDb.getInstance().getUserId()) {


            // The current user is the lead here. An empty second nickname means nobody has
            // applied, so the right side shows the recruiting placeholder and its click listener
            // is removed.
            if (TextUtils.isEmpty(detailModel.getNicknameR())) {
                usernameR.setText(getString(R.string.recruiting));
                usericonR.setImageResource(R.drawable.icon_recuiting_wait);
                usericonR.setOnClickListener(null);
            } else {
                usernameR.setText(detailModel.getNicknameR());
                usericonR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserInfo(detailModel.getUser2Id(), detailModel.getNicknameR(),
                                detailModel.getUserAvatorR(), detailModel.getOppUserno());
                    }
                });
                // Glide rejects a destroyed activity, so every image load in this method is
                // guarded by the same check.
                if (!ImageUtils.isDestroy(this)) {
                    Glide.with(this)
                            .load(detailModel.getUserAvatorR())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.icon_default)
                                    .dontAnimate())
                            .into(usericonR);
                }
            }
        } else {
            //显示的头像信息，当前用户是应征方的情况。
            if (TextUtils.isEmpty(detailModel.getNicknameR())) {
                // The current user is not the lead. An empty second nickname shows the click_play
                // prompt inviting them to take the role.
                usernameR.setText(getString(R.string.click_play));
            } else {
                usernameR.setText(detailModel.getNicknameR());
            }
            // With no second avatar, the right avatar acts as a join toggle instead of opening a
            // profile.
            if (TextUtils.isEmpty(detailModel.getUserAvatorR())) {
                usericonR.setImageResource(R.mipmap.icon_click_play);
                /*
                  如果没有头像，点击头像我要报名，重复点击切换为默认界面
                 */
                usericonR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap undoes the local join. It resets user2Id to 0, redraws the
                        // button as status 0, and restores the placeholder text, icon and gray
                        // color.
                        if (mePostion == 2) {
                            mePostion = 1;
                            detailModel.setUser2Id(0);
                            updateBtnStatus(0);
                            usernameR.setText(getString(R.string.click_play));
                            usericonR.setImageResource(R.mipmap.icon_click_play);
                            usernameR.setTextColor(ContextCompat.getColor(ActionDetailActivity.this, R.color.font_color_gray_dark));
                        } else {
                            // The first tap fills the right slot from the cached MineModel. If
                            // that is null, the name, avatar and ids stay unchanged, but mePostion
                            // still becomes 2 and the button still switches to state 1.
                            MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
                            if (mineModel != null) {
                                usernameR.setText(mineModel.getNickname());
                                usernameR.setShow(mineModel.getNickname(), mineModel.isVip());
                                detailModel.setUser2Id(mineModel.getUserId());
                                detailModel.setPlayer2_gender(mineModel.getGender());
                            }
                            mePostion = 2;
                            // At this point user2Id is the current user's id, so state 1 picks the
                            // into_my_action or begin_action text rather than me_post_one.
                            updateBtnStatus(1);
                            if (mineModel != null && !ImageUtils.isDestroy(ActionDetailActivity.this)) {
                                Glide.with(ActionDetailActivity.this)
                                        .load(mineModel.getAvatar())
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.icon_default)
                                                .dontAnimate())
                                        .into(usericonR);
                            }
                        }
                    }
                });
            } else {
                if (!ImageUtils.isDestroy(this)) {
                    Glide.with(this)
                            .load(detailModel.getUserAvatorR())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.icon_default)
                                    .dontAnimate())
                            .into(usericonR);
                }
                // A second player already exists, so the avatar opens that user's profile dialog.
                usericonR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserInfo(detailModel.getUser2Id(), detailModel.getNicknameR(),
                                detailModel.getUserAvatorR(), detailModel.getOppUserno());
                    }
                });
            }
        }

        // The lead's avatar is loaded in every case, whichever side the current user is on.
        if (!ImageUtils.isDestroy(this)) {
            Glide.with(this)
                    .load(detailModel.getUserAvatorL())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_default)
                            .dontAnimate())
                    .into(usericonL);
        }

        // Opens the lead's profile. It passes the same oppUserno as the right avatar; openUserInfo
        // ignores taps on the current user.
        usericonL.setOnClickListener(new View.OnClickListener() {// 点击查看领衔方资料
            @Override
            public void onClick(View v) {
                openUserInfo(detailModel.getUser1Id(), detailModel.getNicknameL(),
                        detailModel.getUserAvatorL(), detailModel.getOppUserno());
            }
        });
        // 加载角色资料
        if (!ImageUtils.isDestroy(this)) {
            Glide.with(this)
                    .load(detailModel.getAvatorL())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_default)
                            .dontAnimate())
                    .into(roleiconL);
        }

        // The same me_post rule as the right role name, applied to the role image.
        if (me_post && detailModel.getAvatorR().isEmpty()) {
            roleiconR.setImageResource(R.drawable.icon_self_choose);
        } else {
            if (!ImageUtils.isDestroy(this)) {
                Glide.with(this)
                        .load(detailModel.getAvatorR())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.icon_default)
                                .dontAnimate())
                        .into(roleiconR);
            }
        }
        // The big image uses its own loading placeholder instead of the default avatar
        // placeholder.
        if (!ImageUtils.isDestroy(this)) {
            Glide.with(this)
                    .load(detailModel.getBigImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.bg_loading_big_image)
                            .dontAnimate())
                    .into(big_image);
        }
    }

    /**
     * 点击头像查看用户信息
     *
     * @param userId
     * @param userName
     * @param oppUserno
     */
    private void openUserInfo(final int userId, final String userName, final String userAvator, String oppUserno) {
        // Tapping your own avatar shows nothing; any other user id opens the profile dialog.
        if (userId == ActionUserInfoDb.getInstance().getUserId()) { //查看自己的信息
            return;
        }
        ActionUtils.showUserInfoDialog(this, oppUserno, userId, userName, userAvator);
    }
}
