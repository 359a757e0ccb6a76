/*
 * Screen for editing the signed-in user's avatar, nickname, gender, personal description and
 * profile background. It reads and writes the MineModel held by ActionUserInfoDb. Each local edit
 * saves the model and sets isUpdate. Pending edits are sent through ActionApi.modPrivateInfo
 * either from the right title button, before UserInfoActivity opens, or in onDestroy. Nickname,
 * description and background come back through onActivityResult under request codes 1004, 1013 and
 * 1014. Avatar URLs arrive in onAvatarUpLoadSuccess. Description and background are gated by the
 * VIP flag from ActionCache. A background change is sent at once rather than waiting on isUpdate.
 */
package com.talrivan.newaction.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.space.ActionVipActivity;
import com.talrivan.newaction.userinfo.ChooseBackgroundImageActivity;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userinfo.vo.BackgroundImageVO;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

public class UserInfoSettingActivity extends BaseAvatarUploadActivity implements View.OnClickListener {
    private RelativeLayout avatar_layout, actor_name_layout, identity_layout, rl_desc;
    private ImageView avatarImageView;   //头像
    private TextView actor_name, identity, tv_desc, tv_bg;   //昵称
    private String gid;
    /**
     * True once the stored MineModel has been changed and saved locally but not yet sent. Both
     * send paths clear it, so a screen that sent its edits from the title button does not send
     * them again from onDestroy.
     */
    private boolean isUpdate;
    private MineModel mineModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_user_info);
        initTitlebar(R.string.my_info);
        // With pending edits, the stored model is sent first. UserInfoActivity opens from both the
        // success and the failure callback, so navigation happens whatever the request outcome.
        // Without pending edits it opens at once.
        initRightTitle(R.string.my_main_page, v -> {
                if (isUpdate) {
                    MineModel mineModel2 = ActionUserInfoDb.getInstance().getMineModel();
                    ActionApi.modPrivateInfo(gid, mineModel2, new ActionRequestCallback() {
                        @Override
                        public void onSuccess() {
                            toUserInfo();
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            toUserInfo();
                        }
                    });
                    // Cleared right after the call returns, without waiting for a callback. A
                    // later onDestroy therefore sends nothing more for these edits, whatever the
                    // request result.
                    isUpdate = false;
                } else {
                    toUserInfo();
                }
        });
        avatar_layout = (RelativeLayout) findViewById(R.id.avatar_layout);
        actor_name_layout = (RelativeLayout) findViewById(R.id.actor_name_layout);
        identity_layout = (RelativeLayout) findViewById(R.id.identity_layout);
        avatarImageView = (ImageView) findViewById(R.id.avatar);
        actor_name = (TextView) findViewById(R.id.actor_name);
        identity = (TextView) findViewById(R.id.identity);
        rl_desc = findViewById(R.id.rl_desc);
        tv_desc = findViewById(R.id.tv_desc);
        tv_bg = findViewById(R.id.tv_bg);
        rl_desc.setOnClickListener(this);
        findViewById(R.id.rl_bg).setOnClickListener(this);
        avatar_layout.setOnClickListener(this);
        actor_name_layout.setOnClickListener(this);
        identity_layout.setOnClickListener(this);

        // This fixed value is the first argument of every modPrivateInfo call made from this
        // class.
        gid = "no_getui_gid";
        isUpdate = false;
        updateInfoUi();
    }

    private void toUserInfo() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userid", ActionUserInfoDb.getInstance().getUserId());
        startActivity(intent);
    }

    /**
     * When no model is stored, the views keep their layout defaults.
     */
    private void updateInfoUi() {
        mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel != null) {
            setAvatar(mineModel.getAvatar());
            setNickNameTxt(mineModel.getNickname());
            setGenderTxt(mineModel.getGender());
            setDesc(mineModel.getPersonDesc());
        }
    }

    private void setNickNameTxt(String nickName) {
        actor_name.setText(nickName);
    }

    private void setGenderTxt(int gender) {
        // 0 shows winner_man and any other value shows winner_feman, so a stored 1 and a stored 2
        // both show the second label.
        identity.setText(gender == 0 ? R.string.winner_man : R.string.winner_feman);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.avatar_layout) {
            // selectAvatar comes from the base class; the uploaded URL comes back through
            // onAvatarUpLoadSuccess.
            selectAvatar(FilesUploadUtil.FileType.用户图片.type);
        } else if (vId == R.id.actor_name_layout) {
            updateNickName();
        } else if (vId == R.id.identity_layout) {
            selectGender();
        } else if (vId == R.id.rl_desc) {
            updateDesc();
        } else if (vId == R.id.rl_bg) {
            chooseBackgroundImage();
        }

    }

    private void chooseBackgroundImage() {
        // Non-VIP users get the upgrade dialog and the picker never opens.
        if (!ActionCache.getInstance().isVip()) {
            showVipDialog();
            return;
        }
        // 1014 selects the background case in onActivityResult.
        startActivityForResult(new Intent(UserInfoSettingActivity.this, ChooseBackgroundImageActivity.class), 1014);
    }

    private void updateDesc() {
        if (!ActionCache.getInstance().isVip()) {
            showVipDialog();
            return;
        }
        // The first argument is the current label text, and request code 1013 selects the
        // description case in onActivityResult. Nickname passes 15 where this passes 30.
        startEditTextActivity(tv_desc.getText().toString(), getString(R.string.modify_desc), true, 30, "快来填写你的个人介绍吧~", 1013);
    }

    private void showVipDialog() {
        new ActionDialog(this)
                .setBigTitle(R.string.issue)
                .setContentRes("VIP会员专属功能，需要开通VIP方可使用")
                .setCancelClickListener(R.string.cancel, null)
                .setOkClickListener(R.string.to_open_vip, v -> {
                    Intent intent = new Intent(this, ActionVipActivity.class);
                    intent.putExtra("url", "https://static.example/vip.html");
                    intent.putExtra("title", "VIP会员");
                    startActivity(intent);
                });
    }

    private void updateNickName() {
        // Request code 1004 routes the edited text to the nickname case in onActivityResult.
        startEditTextActivity(actor_name.getText().toString(), getString(R.string.modify_nickname), true, 15, getString(R.string.input_nickname), 1004);
    }

    private void selectGender() {
        new ActionChooseDialog(this)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setTitle(R.string.choose_identity)
                .addItem(R.string.winner_man, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 0 and 1 match the mapping in setGenderTxt.
                        updateGender(0);
                    }
                }).addItem(R.string.winner_feman, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGender(1);
            }
        }, true);

    }

    /**
     * The model is saved and marked pending only when it exists and the gender actually changes.
     * Picking the current gender refreshes the label but leaves isUpdate alone.
     */
    private void updateGender(int gender) {
        MineModel mineModel1 = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel1 != null && gender != mineModel1.getGender()) {
            mineModel1.setGender(gender);
            ActionUserInfoDb.getInstance().save(mineModel1);
            isUpdate = true;
        }
        setGenderTxt(gender);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; the OK cases below read their values from
        // data's extras.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1004: {
                hideProgress();
                String content = data.getStringExtra("newText");
                // The label is set before the model lookup, so the new nickname shows even when no
                // model is stored.
                setNickNameTxt(content);
                MineModel mineModel1 = ActionUserInfoDb.getInstance().getMineModel();
                if (mineModel1 != null) {
                    mineModel1.setNickname(content);
                    ActionUserInfoDb.getInstance().save(mineModel1);
                    isUpdate = true;
                }

                break;
            }
            case 1013: {
                hideProgress();
                String content = data.getStringExtra("newText");
                MineModel mineModel1 = ActionUserInfoDb.getInstance().getMineModel();
                if (mineModel1 != null) {
                    mineModel1.setPersonDesc(content);
                    ActionUserInfoDb.getInstance().save(mineModel1);
                    isUpdate = true;
                }
                setDesc(content);
                break;
            }
            case 1014: {
                // The chooser returns the picked background as a serializable extra named "image".
                BackgroundImageVO image = (BackgroundImageVO) data.getSerializableExtra("image");
                setBackground(image);
                break;
            }

        }
    }

    /**
     * The local model is not changed and isUpdate is not touched. The image id goes straight to
     * the four-argument modPrivateInfo with a null callback, and the toast shows before any reply.
     */
    private void setBackground(BackgroundImageVO image) {
        MineModel mineModel1 = ActionUserInfoDb.getInstance().getMineModel();
        tv_bg.setText(image.getTitle());
        ToastUtils.makeToast("已更换主页背景");
        ActionApi.modPrivateInfo(gid, mineModel1, image.getId(), null);

    }

    private void setDesc(String content) {
        tv_desc.setText(content);
    }

    @Override
    public void onAvatarUpLoadSuccess(String urls) {
        // Wrapped in runOnUiThread so the toast and the view update run on the main thread
        // whatever thread delivers the URL.
        runOnUiThread(() -> {
                // An empty or null URL only shows the failure toast; nothing is saved.
                if (TextUtils.isEmpty(urls)) {
                    makeToast(R.string.avatar_get_failed);
                } else {
                    MineModel mineModel1 = ActionUserInfoDb.getInstance().getMineModel();
                    if (mineModel1 != null) {
                        mineModel1.setAvatar(urls);
                        ActionUserInfoDb.getInstance().save(mineModel1);
                        isUpdate = true;
                    }
                    setAvatar(urls);
                }
        });
    }

    private void setAvatar(String urls) {
        // hideProgress runs on this path, including the initial updateInfoUi call.
        hideProgress();
        Glide.with(this).load(urls)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(avatarImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends any edits still pending when the screen is destroyed.
        updateUserInfoToRemote();

    }

    /**
     * Does nothing when no edit is pending; otherwise sends the stored model with no callback and
     * clears the flag.
     */
    private void updateUserInfoToRemote() {
        if (isUpdate) {
            MineModel mineModel1 = ActionUserInfoDb.getInstance().getMineModel();
            ActionApi.modPrivateInfo(gid, mineModel1, null);
            isUpdate = false;
        }
    }
}
