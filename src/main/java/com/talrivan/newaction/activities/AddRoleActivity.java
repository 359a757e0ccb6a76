/*
 * Lets the user add a role to a story or edit an existing one, then submits it through
 * ActionApi.ugcdevoterole. initData seeds the fields from intent extras, and initView binds the
 * views and shows those values. The user then changes the name on a separate screen (returned
 * through onActivityResult), the gender in a choice dialog, the avatar through the upload callback
 * and the description in a text field. Each path updates the shared fields and calls
 * updateRightBtnStatus, so the submit button in the title bar is enabled only while checkData
 * finds all four values set. A positive roleId selects edit mode; otherwise the page adds a role.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.dramacreate.view.UGCTipsLayout;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.dialog.NewCompleteDialog;

import java.util.ArrayList;

public class AddRoleActivity extends BaseAvatarUploadActivity implements View.OnClickListener {

    private TextView roleNameTextView;
    private TextView roleSexTextView;
    private CircleImageView roleAvatarCircleImageView;
    private EditText etRoleDesc;
    private TextView tv_count;

    private String roleName;
    /**
     * Gender code used as an index into the three-label array in setRoleSexTxt: 0, 1 or 2, with -1
     * meaning not chosen yet.
     */
    private int sex;
    private String avatarUrl;
    private String roleDesc;

    /**
     * Zero or below means add mode; a positive id is sent with the submit so that role is edited.
     */
    private int roleId;
    private String sName;
    private int sId;

    /**
     * Existing roles handed on to the name editor; read from the intent only in add mode and
     * replaced by an empty list when absent.
     */
    private ArrayList<ActorModel> roleList;
    private UGCTipsLayout tipsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_add);
        tipsLayout = new UGCTipsLayout(this);
        tipsLayout.setShow(UGCTipsLayout.TipsType.角色.type);
        // initData must run before initView, which reads roleId, sName, roleName, sex and
        // avatarUrl to pick the title and fill the views.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        sId = getIntent().getIntExtra("sId", 0);
        sName = getIntent().getStringExtra("sName");
        roleId = getIntent().getIntExtra("id", 0);
        sex = getIntent().getIntExtra("gender", -1);
        // In edit mode, name and avatar come from the extras and null becomes "", so later
        // TextUtils checks and setText behave as in add mode. The description is not read here, so
        // roleDesc stays null until the text field changes.
        if (roleId <= 0) {
            roleList = (ArrayList<ActorModel>) getIntent().getExtras().getSerializable("roleList");
            roleName = "";
            avatarUrl = "";
        } else {
            roleName = getIntent().getStringExtra("roleName");
            roleName = roleName == null?"":roleName;
            avatarUrl = getIntent().getStringExtra("avatarUrl");
            avatarUrl = avatarUrl == null?"":avatarUrl;
        }
        if (roleList == null) {
            roleList = new ArrayList<>();
        }
        if (sName == null) {
            sName = "";
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        initTitlebar(roleId <= 0?R.string.add_role:R.string.edit_role);
        initRightTitle(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        btn_back.setOnClickListener(this);
        TextView storyNameTextView = findViewById(R.id.story_name_TextView);
        storyNameTextView.setText(sName);
        findViewById(R.id.role_name_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.role_sex_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.role_avatar_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.btn_search_image).setOnClickListener(this);

        roleNameTextView = findViewById(R.id.role_name_TextView);
        roleSexTextView = findViewById(R.id.role_sex_TextView);
        roleAvatarCircleImageView = findViewById(R.id.role_avatar_CircleImageView);
        etRoleDesc = findViewById(R.id.et_role_desc);
        tv_count = findViewById(R.id.tv_count);

        // Caps input at 100 characters, matching the "/100" counter shown below.
        etRoleDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etRoleDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reading the field on every change keeps roleDesc current; typing "abc" shows
                // "3/100" and, if name, gender and avatar are set, enables submit.
                roleDesc = etRoleDesc.getText().toString();
                tv_count.setText(roleDesc.length() + "/100");
                updateRightBtnStatus();
            }
        });

        // These run after the watcher is attached. setAvatar comes last and returns early on an
        // empty URL, so in add mode the avatar view keeps its layout default.
        setRoleNameTxt(roleName);
        setRoleSexTxt(sex);
        updateRightBtnStatus();
        setAvatar(avatarUrl);
    }

    /**
     * 更新标题右边按钮的状态
     */
    private void updateRightBtnStatus() {
        rightText.setEnabled(checkData());
    }

    /**
     * 设置角色名称
     *
     * @param roleName 角色名称
     */
    private void setRoleNameTxt(String roleName) {
        this.roleNameTextView.setText(roleName);
    }

    /**
     * 设置角色性别
     *
     * @param sex 0-男，1-女，2-未知
     */
    private void setRoleSexTxt(int sex) {
        // -1 leaves the layout's default text in place; any other value indexes the array, so 1
        // picks the gender_woman label.
        if (sex == -1) {
            return;
        }
        String[] strings = {getString(R.string.gender_man), getString(R.string.gender_woman),
                getString(R.string.gender_unknown)};
        roleSexTextView.setText(strings[sex]);
        updateRightBtnStatus();
    }

    /**
     * 检查数据
     *
     * @return true，完整，false，有未填字段
     */
    private boolean checkData() {
        // Only a non-empty name and avatar URL, a chosen gender and a description of at least one
        // character count as complete.
        if (TextUtils.isEmpty(roleName) || TextUtils.isEmpty(avatarUrl) || sex == -1  || roleDesc==null || roleDesc.length()<=0) {
            return false;
        }
        return true;
    }

    /**
     * 选择性别
     */
    private void selectGender() {
        ActionChooseDialog genderDialog = new ActionChooseDialog(this);
        // Each item sets sex and refreshes the label; setRoleSexTxt also re-evaluates the submit
        // button.
        genderDialog.setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setTitle(R.string.choose_gender)
                .addItem(R.string.gender_man, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sex = 0;
                        setRoleSexTxt(sex);
                    }
                })
                .addItem(R.string.gender_woman, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sex = 1;
                        setRoleSexTxt(sex);
                    }
                }).addItem(R.string.gender_unknown, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 2;
                setRoleSexTxt(sex);
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.role_name_RelativeLayout) {
            goEditRoleName();
        } else if (id == R.id.role_sex_RelativeLayout) {
            selectGender();
        } else if (id == R.id.role_avatar_RelativeLayout) {
            selectAvatar(FilesUploadUtil.FileType.用户图片.type);
        } else if (id == R.id.btn_back) {
            close();
        } else if (id == R.id.btn_search_image) {
            Intent intent = new Intent(this, ActionWebViewActivity.class);
            intent.putExtra("drama_name", roleName);
            // Opens the image search page in the in-app web view with the current role name
            // URL-encoded as the query, so a name with spaces or non-ASCII characters stays a
            // valid parameter.
            intent.putExtra("url", "https://image.baidu.com/search/wiseala?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=" + Uri.encode(roleName) + "#!search");
            intent.putExtra("title", getString(R.string.search_image));
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * 关闭页面，如果有已输入的字段，提示是否放弃编辑
     */
    private void close() {
        // Leaves at once only when name, avatar and gender are all unset; otherwise asks whether
        // to give up editing. The description is not checked, so typed text alone does not trigger
        // the prompt.
        if (TextUtils.isEmpty(roleName) && TextUtils.isEmpty(avatarUrl) && sex == -1) {
            finish();
        } else {
            new ActionDialog(this).setCancelClickListener(R.string.give_up_update, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setOkClickListener(R.string.continue_edit, null);
        }
    }

    /**
     * 跳转修改角色名称
     */
    private void goEditRoleName() {
        Intent intent = new Intent(this, EditRoleNameActivity.class);
        intent.putExtra("old_text", roleName);
        intent.putExtra("title", getString(R.string.add_role_name));
        intent.putExtra("singleLine", true);
        // Request code 1004 ties the returned text to the name field in onActivityResult.
        intent.putExtra("maxLength", 24);
        intent.putExtra("hint", getString(R.string.add_role_input_name));
        intent.putExtra("roleList", roleList);
        startActivityForResult(intent, 1004);
    }

    /**
     * 添加角色 / 修改角色
     */
    private void submit() {
        // Same string as the page title; it prefixes both the progress message and the completion
        // dialog text.
        final int messageID = roleId <= 0?R.string.add_role:R.string.edit_role;
        final String msg = getString(messageID);
        showProgress(msg + getString(R.string.waiting_please));
        // One call serves both modes, with roleId telling them apart; the values sent are whatever
        // the fields hold when the enabled button is tapped.
        ActionApi.ugcdevoterole(sId, roleName, sex, avatarUrl, roleDesc, roleId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                final NewCompleteDialog dialog = new NewCompleteDialog(AddRoleActivity.this);
                dialog.show();
                dialog.setMsgTxt(msg + getString(R.string.waiting_process));
                // The activity finishes only when the user taps the dialog button, not when the
                // request succeeds.
                dialog.setButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int code) {
                // On failure only the progress indicator is hidden; the page stays open with every
                // entered value so the user can submit again.
                hideProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        roleList = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the current name unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1004) {
            // The edited name comes back under the "newText" key, and the submit button is then
            // re-evaluated against it.
            roleName = data.getStringExtra("newText");
            setRoleNameTxt(roleName);
            updateRightBtnStatus();
        }
    }

    @Override
    public void onAvatarUpLoadSuccess(final String file) {
        // Posts to the UI thread because the views below are touched there; an empty file name
        // shows a toast instead of replacing the avatar.
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(file)) {
                makeToast(R.string.avatar_get_failed);
            } else {
                setAvatar(file);
            }
        });
    }

    private void setAvatar(final String avatarUrl) {
        // An empty URL is ignored, so a previously set avatar is kept. Otherwise it hides the
        // progress indicator, stores the URL for checkData, and loads the image into the circle
        // view with the default icon as placeholder and no animation.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        hideProgress();
        this.avatarUrl = avatarUrl;
        updateRightBtnStatus();
        Glide.with(this).load(avatarUrl)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(roleAvatarCircleImageView);
    }
}
