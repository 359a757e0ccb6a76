/*
 * Shows one play with a left player seat and a right seat that may be filled, recruiting, or open
 * to the viewer. requestData fetches the play by playId from ActionApi, and parseData builds
 * detailModel from the reply. notFoundRefresh instead builds detailModel from the RecruitModel
 * passed as extra "data". refreshUi then draws both sides and wires the begin button through
 * OnBeginActionClickListener, which receives the same detailModel instance that the seat toggle
 * later changes. mePostion and detailModel's user2Id together record whether the viewer has taken
 * the right seat, and onDestroy saves detailModel to ActionDetailDb.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.listener.OnBeginActionClickListener;
import com.talrivan.action.manager.ActionDetailDb;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.models.RecruitModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.VipTextView;
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ActionDetailActivity extends BaseActivity {

    /**
     * 1 means the viewer has not taken the right seat and 2 means they have; only the right
     * avatar's join listener reads or changes it.
     */
    private int mePostion = 1; // 1 左 2 右
    private int playId;
    private VipTextView usernameL;
    private TextView rolenameL;
    private ImageView usericonL;
    private ImageView roleiconL;
    private VipTextView usernameR;
    private TextView rolenameR;
    private ImageView usericonR;
    private ImageView roleiconR;
    private ImageView big_image;
    private TextView actionName;
    private TextView actionStory;
    private TextView actionDesc;
    private Button begin_action;
    public ActionDetailModel detailModel;
    private RecruitModel model;
    /**
     * Read from the intent; when true, an empty right role name and role icon are shown as a
     * custom role choice.
     */
    private boolean me_post = false;
    private GenderImageView img_gender_player_1, img_gener_player2;
    /**
     * Passed to OnBeginActionClickListener in refreshUi.
     */
    private boolean restore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playId = getIntent().getIntExtra("playId", 0);
        me_post = getIntent().getBooleanExtra("me_post", false);
        setContentView(R.layout.activity_action_detail);
        ActionUtils.setWindowStatusBarTransparent(this);
        initTitlebar("", true, true);
        initIOSBack();
        titlebar.setBackgroundResource(R.color.transparent);
        usernameL = (VipTextView)findViewById(R.id.user_nickname_l);
        usernameR = (VipTextView)findViewById(R.id.user_nickname_r);
        rolenameL = (TextView) findViewById(R.id.role_name_l);
        rolenameR = (TextView) findViewById(R.id.role_name_r);
        usericonL = (ImageView) findViewById(R.id.user_avatar_l);
        usericonR = (ImageView) findViewById(R.id.user_avatar_r);
        roleiconL = (ImageView) findViewById(R.id.role_avatar_l);
        roleiconR = (ImageView) findViewById(R.id.role_avatar_r);
        big_image = (ImageView) findViewById(R.id.big_image);
        actionName = (TextView) findViewById(R.id.action_name);

        // Guarded because detailModel stays null until a reply or the fallback has filled it.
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
        restore = getIntent().getBooleanExtra("restore",false);
        requestData();
        MobclickAgent.onEvent(this, "enter_recruit");
    }

    /**
     * Sets the gender badges and the begin button for a mode. Mode 0 shows only player 1 and
     * enables the button only for player 1. Mode 1 shows both players and always enables it, with
     * text chosen by whether the viewer is a participant and whether detailModel's status is 1.
     * Other values change nothing. Example: viewer id 7, status 0, taps to join; user2Id becomes
     * 7, and mode 1 then picks begin_action because status is still 0.
     */
    private void updateBtnStatus(int status) {
        int userid = ActionUserInfoDb.getInstance().getUserId();
        switch (status) {
            case 0:
                img_gender_player_1.setShow(detailModel.getPlayer1_gender());
                img_gener_player2.setVisibility(View.GONE);
                if (detailModel.getUser1Id() == userid) {
                    begin_action.setEnabled(true);
                    begin_action.setText(getString(R.string.recruiting_and_in));
                } else {
                    begin_action.setEnabled(false);
                    begin_action.setText(getString(R.string.choose_your_role));
                }
                break;
            case 1:
                img_gender_player_1.setShow(detailModel.getPlayer1_gender());
                img_gener_player2.setShow(detailModel.getPlayer2_gender());
                img_gener_player2.setVisibility(View.VISIBLE);

                begin_action.setEnabled(true);
                if (detailModel.getUser1Id() == userid || detailModel.getUser2Id() == userid) {
                    if(detailModel.getStatus() == 1){
                        begin_action.setText(getString(R.string.into_my_action));
                    }else {
                        begin_action.setText(getString(R.string.begin_action));
                    }
                } else {
                    begin_action.setText(getString(R.string.me_post_one));
                }
                break;
        }

    }

    /* 请求数据 */
    @Override
    protected void requestData() {
        ActionApi.getUserPlay(playId, mHandler);
    }
    // 增加本地数据
    @Override
    protected void notFoundRefresh(){
        detailModel = new ActionDetailModel();
        model = (RecruitModel) this.getIntent().getSerializableExtra("data");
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

    /* 解析数据 */
    @Override
    protected void parseData(Object object) {
        // The model is built in a local and assigned only after initWithJsonObject returns, so an
        // exception there leaves the previous detailModel in place.
        JSONObject mJSONObject = (JSONObject) object;
        ActionDetailModel detailModel = new ActionDetailModel();
        detailModel.initWithJsonObject(mJSONObject);
        this.detailModel = detailModel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the model as it is now, including a user2Id set by tapping to join.
        ActionDetailDb.getInstance().save(detailModel);
    }

    @Override
    protected void refreshUi() {
        // The model's status is used directly as the button mode, so only statuses 0 and 1 change
        // the button.
        updateBtnStatus(detailModel.getStatus());
        actionName.setText(detailModel.getActionName());
        begin_action.setOnClickListener(new OnBeginActionClickListener(ActionDetailActivity.this, detailModel,restore));
        // An empty play title means no story has been picked yet, so the action description is
        // shown instead of the play content.
        if (detailModel.getActionplay_title().isEmpty()) {
            actionStory.setText("剧情：" + getString(R.string.no_current_story));
            actionDesc.setText(detailModel.getActionDesc());
        } else {
            actionStory.setText("剧情：" + detailModel.getActionplay_title());
            actionDesc.setText(detailModel.getActionplay_content());
        }


        usernameL.setShow(detailModel.getNicknameL(),detailModel.isPlayer1_isvip());
        rolenameL.setText(detailModel.getActorL());
        // With me_post set, an empty right role gets the custom role label instead of staying
        // blank.
        if (me_post && detailModel.getActorR().isEmpty()) {
            rolenameR.setText(getString(R.string.custom_role));
        } else {
            rolenameR.setText(detailModel.getActorR());
        }

        // When the viewer is player 1 the right seat is read-only: either a recruiting placeholder
        // with no tap action, or player 2's details with a profile tap.
        if (detailModel.getUser1Id() == ActionUserInfoDb.getInstance().getUserId()) {
            if (TextUtils.isEmpty(detailModel.getNicknameR())) {
                usernameR.setText(getString(R.string.recruiting));
                usericonR.setImageResource(R.drawable.icon_recuiting_wait);
                usericonR.setOnClickListener(null);
            } else {
                usernameR.setText(detailModel.getNicknameR());
                usericonR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserInfo(detailModel.getUser2Id(), detailModel.getNicknameR(), detailModel.getUserAvatorR(), detailModel.getOppUserno());
                    }
                });
                ImageLoader.getInstance().displayImage(detailModel.getUserAvatorR(), usericonR, ImageLoaderUtils.getOption());
            }
        }else{
            // For any other viewer, an empty right nickname becomes the click-to-play prompt.
            if (TextUtils.isEmpty(detailModel.getNicknameR())) {
                usernameR.setText(getString(R.string.click_play));
            } else {
                usernameR.setText(detailModel.getNicknameR());
            }
            // No right avatar means the seat is free, so the icon becomes a toggle for the viewer
            // to take or leave it. Otherwise it shows player 2 with a profile tap.
            if (TextUtils.isEmpty(detailModel.getUserAvatorR())) {
                usericonR.setImageResource(R.mipmap.icon_click_play);
                usericonR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving the seat sets user2Id back to 0, returns the button to mode 0,
                        // and restores the prompt text, icon and gray color.
                        if (mePostion == 2) {
                            mePostion = 1;
                            detailModel.setUser2Id(0);
                            updateBtnStatus(0);
                            usernameR.setText(getString(R.string.click_play));
                            usericonR.setImageResource(R.mipmap.icon_click_play);
                            usernameR.setTextColor(ContextCompat.getColor(ActionDetailActivity.this, R.color.font_color_gray_dark));
                        } else {
                            // Joining copies the viewer's id and gender from the stored MineModel
                            // into detailModel. If none is stored, the seat is still marked taken
                            // and the button goes to mode 1 without changing user2Id.
                            MineModel model = ActionUserInfoDb.getInstance().getMineModel();
                            if (model != null) {
                                usernameR.setText(model.getNickname());
                                usernameR.setShow(model.getNickname(),model.isVip());
                                detailModel.setUser2Id(model.getUserId());
                                detailModel.setPlayer2_gender(model.getGender());
                            }

                            mePostion = 2;
                            updateBtnStatus(1);
                            if(model != null)
                                ImageLoader.getInstance().displayImage(model.getAvatar(), usericonR, ImageLoaderUtils.getOption());
                        }
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage(detailModel.getUserAvatorR(), usericonR, ImageLoaderUtils.getOption());
                usericonR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserInfo(detailModel.getUser2Id(), detailModel.getNicknameR(),detailModel.getUserAvatorR(), detailModel.getOppUserno());
                    }
                });
            }
        }

        // The left avatar's profile tap is attached only once the image has loaded, so if loading
        // fails or is cancelled, tapping it does nothing.
        ImageLoader.getInstance().displayImage(detailModel.getUserAvatorL(), usericonL, ImageLoaderUtils.getOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                usericonL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openUserInfo(detailModel.getUser1Id(), detailModel.getNicknameL(), detailModel.getUserAvatorL(), detailModel.getOppUserno());
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        ImageLoader.getInstance().displayImage(detailModel.getAvatorL(), roleiconL, ImageLoaderUtils.getOption());
        // Same custom-role rule as the right role name above, here for the right role icon.
        if (me_post && detailModel.getAvatorR().isEmpty()) {
            roleiconR.setImageResource(R.drawable.icon_self_choose);
        } else {
            ImageLoader.getInstance().displayImage(detailModel.getAvatorR(), roleiconR, ImageLoaderUtils.getOption());
        }
        ImageLoader.getInstance().displayImage(detailModel.getBigImage(), big_image);
    }

    /**
     * Returns early for the viewer's own id, so tapping one's own avatar opens no dialog.
     */
    private void openUserInfo(int userId, String nickname, String imgUrl,String displayId) {
        if (userId == ActionUserInfoDb.getInstance().getUserId()) {
            return;
        }
        ActionUtils.showUserInfoDialog(ActionDetailActivity.this, displayId, userId, nickname, imgUrl);
    }
}
