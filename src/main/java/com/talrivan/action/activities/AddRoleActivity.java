/*
 * Lets a user add a new role to a story or edit an existing one by collecting a name, gender,
 * avatar and description, then sending them to the server. initData fills the shared fields from
 * intent extras, and initView binds those fields to the views. Each later change calls
 * updateRightBtnStatus, so submit is enabled only while checkData passes: the name from a child
 * activity result, the gender from a dialog, the avatar after upload and image load, or the
 * description from a text watcher. submit sends every field plus id, where an id above zero marks
 * an edit.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.CircleImageView;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.dialog.ActionDialog;
import com.talrivan.action.widget.dialog.NewCompleteDialog;
import com.talrivan.message.utils.FilesUploadUtil;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.dramacreate.view.UGCTipsLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class AddRoleActivity extends BaseAvatarUploadActivity implements View.OnClickListener {

    /**
     * Story id and name come from the intent; id is the role being edited, and 0 or less means a
     * new role is being added.
     */
    private int sId;
    private String sName;
    private int id;
    private String roleName;
    /**
     * Gender code 0, 1 or 2 indexes the man/woman/unknown strings; -1 means not chosen yet and
     * keeps checkData false.
     */
    private int sex = -1;
    private String roleDesc;
    private String avatarUrl;

    // views
    private TextView roleNameTextView;
    private TextView roleSexTextView;
    private CircleImageView roleAvatarCircleImageView;
    /**
     * Existing roles, read only when adding and forwarded to the name editor.
     */
    private ArrayList<ActorModel> roleList;
    private  EditText etRoleDesc;
    private UGCTipsLayout tipsLayout;
    private TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_add);
        tipsLayout = new UGCTipsLayout(this);
        tipsLayout.setShow(UGCTipsLayout.TipsType.角色.type);
        // initData must run first, because initView displays roleName, sex and avatarUrl and
        // computes the submit button state from them.
        initData();
        initView();
    }

    private void initData() {
        sId = getIntent().getIntExtra("sId", 0);
        sName = getIntent().getStringExtra("sName");
        id = getIntent().getIntExtra("id", 0);
        sex = getIntent().getIntExtra("gender", -1);
        // Editing reads the current name and avatar, while adding starts both empty and reads
        // roleList instead; the gender extra is read in both cases, so a new role can start with a
        // preset gender.
        if(id > 0) {
            roleName = getIntent().getStringExtra("roleName");
            if(roleName == null) roleName = "";
            avatarUrl = getIntent().getStringExtra("avatarUrl");
            if(avatarUrl == null) avatarUrl = "";
        }else {
            roleList = getIntent().getExtras().getParcelableArrayList("roleList");
            roleName = "";
            avatarUrl = "";
        }
        // Also covers the edit path, where roleList is never read, so goEditRoleName can pass it
        // on without a null check.
        if(roleList == null) roleList = new ArrayList<ActorModel>();
        if(sName == null) sName = "";
    }

    private void initView() {
        // add titlebar
        initTitlebar(id > 0 ? R.string.edit_role : R.string.add_role);
        initRightTitle(R.string.submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
        btn_back.setOnClickListener(this);
        // story information
        ((TextView)findViewById(R.id.story_name_TextView)).setText(sName);
        // role name
        findViewById(R.id.role_name_RelativeLayout).setOnClickListener(this);
        // role sex
        findViewById(R.id.role_sex_RelativeLayout).setOnClickListener(this);
        // role avatar
        findViewById(R.id.role_avatar_RelativeLayout).setOnClickListener(this);
        // image search
        findViewById(R.id.btn_search_image).setOnClickListener(this);
        // define views
        roleNameTextView = (TextView)findViewById(R.id.role_name_TextView);
        roleSexTextView = (TextView)findViewById(R.id.role_sex_TextView);
        roleAvatarCircleImageView = (CircleImageView)findViewById(R.id.role_avatar_CircleImageView);
        tv_count = (TextView)findViewById(R.id.tv_count);
        etRoleDesc = (EditText)findViewById(R.id.et_role_desc);
        // Caps the description at 100 characters, matching the "/100" counter written in
        // afterTextChanged.
        InputFilter[] filters = {new InputFilter.LengthFilter(100)};
        etRoleDesc.setFilters(filters);
        etRoleDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change refreshes roleDesc and the counter (typing "abc" shows 3/100) and
                // then re-evaluates the submit button.
                roleDesc = etRoleDesc.getText().toString();
                tv_count.setText(roleDesc.length() + "/100");
                updateRightBtnStatus();
            }
        });

        setRoleNameTxt(roleName);
        setRoleSexTxt(sex);
        // roleDesc is still null at this point, so the button starts disabled until some
        // description is typed, even when editing.
        updateRightBtnStatus();
        // For an edit, avatarUrl already holds the intent value; loading it displays the image and
        // stores the same value again on success, and an empty URL is skipped.
        setAvatar(avatarUrl);
    }

    private void updateRightBtnStatus() {
        rightText.setEnabled(checkData());
    }

    private void setRoleNameTxt(String roleName) {
        roleNameTextView.setText(roleName);
    }

    private void setRoleSexTxt(int sex) {
        // -1 leaves the label as laid out; otherwise the array order must match the 0/1/2 codes
        // assigned in selectGender.
        if(sex == -1) return;
        String[] sexArr = new String[] {
            getString(R.string.gender_man),
            getString(R.string.gender_woman),
            getString(R.string.gender_unknown)
        };
        roleSexTextView.setText(sexArr[sex]);
        updateRightBtnStatus();
    }

    private boolean checkData() {
        // All four must hold: a non-empty name, a non-empty avatar URL, a chosen gender and a
        // non-empty description.
        return (!TextUtils.isEmpty(roleName) && !TextUtils.isEmpty(avatarUrl) && sex != -1 && roleDesc != null && roleDesc.length() > 0);
    }

    private void selectGender() {
        new ActionChooseDialog(this)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setTitle(R.string.choose_gender)
                .addItem(R.string.gender_man, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The code is written to the field before the label refresh, because
                        // setRoleSexTxt re-checks the submit button by reading the field.
                        sex = 0;
                        setRoleSexTxt(sex);
                    }
                })
                .addItem(R.string.gender_woman, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        switch (v.getId()) {
            case R.id.btn_search_image: {
                Intent i = new Intent(this, ActionWebViewActivity.class);
                // Opens an in-app web page that searches images for the current role name,
                // appended to the query as it stands.
                i.putExtra("drama_name",roleName);
                i.putExtra("url", "https://image.baidu.com/search/wiseala?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=" + roleName + "#!search");
                i.putExtra("title", getString(R.string.search_image));
                startActivity(i);
                break;
            }
            case R.id.btn_back:
                close();
                break;
            case R.id.role_avatar_RelativeLayout:
                // Picking and uploading is handled by the base class, which reports the result to
                // onAvatarUpLoadSuccess.
                selectAvatar(FilesUploadUtil.FileType.用户图片.type);
                break;
            case R.id.role_name_RelativeLayout:
                goEditRoleName();
                break;
            case R.id.role_sex_RelativeLayout:
                selectGender();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // Finishes at once only when no name, avatar or gender was set, so a typed description
        // alone is discarded without asking. Otherwise it builds an ActionDialog whose cancel
        // action finishes the activity and whose ok action has no listener.
        if(TextUtils.isEmpty(roleName) && TextUtils.isEmpty(avatarUrl) && sex == -1) {
            finish();
        } else {
        new ActionDialog(this)
            .setCancelClickListener(R.string.give_up_update, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            })
            .setOkClickListener(R.string.continue_edit, null);
        }
    }

    private void goEditRoleName() {
        Intent i = new Intent(this, EditRoleNameActivity.class);
        i.putExtra("old_text", roleName);
        i.putExtra("title", getString(R.string.add_role_name));
        i.putExtra("singleLine", true);
        // Request code 1004 is matched in onActivityResult; the editor receives the current name,
        // a 24-character single-line limit and the existing roles.
        i.putExtra("maxLength", 24);
        i.putExtra("hint", getString(R.string.add_role_input_name));
        i.putExtra("roleList", roleList);
        startActivityForResult(i, 1004);
    }

    /** 提交新建／编辑的角色信息到服务器 */
    private void submit() {
        // The same add/edit label prefixes both the progress text and the completion message.
        final String msg = getString(id > 0 ? R.string.edit_role : R.string.add_role);
        showProgress(msg + getString(R.string.waiting_please));
        // id is 0 for a new role; the result arrives through the handler below.
        ActionApi.ugcdevoterole(sId, roleName, sex, avatarUrl, roleDesc, id, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
                hideProgress();
                final NewCompleteDialog dialog = new NewCompleteDialog(AddRoleActivity.this);
                dialog.show();
                dialog.setMsgTxt(msg + getString(R.string.waiting_process));
                // The activity closes only when the user taps the completion dialog button, not on
                // success itself.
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
                // On failure only the progress is hidden, so the form keeps its data and can be
                // submitted again.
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
        // A cancelled result leaves the current name untouched.
        if(resultCode != RESULT_OK) return;
        switch (requestCode) {
        case 1004:
            // The name comes back under "newText"; if that extra is missing roleName becomes null,
            // which checkData treats as empty.
            roleName = data.getStringExtra("newText");
            setRoleNameTxt(roleName);
            updateRightBtnStatus();
            break;
        default:
            break;
        }
    }
    @Override
    public void onAvatarUpLoadSuccess(final String path) {
        // The view work is posted to the UI thread because setAvatar and makeToast touch views; an
        // empty path is reported as a failed avatar fetch.
        runOnUiThread(()->{
            if(TextUtils.isEmpty(path)) {
                makeToast(R.string.avatar_get_failed);
            }else {
                setAvatar(path);
            }
        });
    }

    private void setAvatar(final String file) {
        // avatarUrl is replaced only once the image has actually loaded, so a failed or cancelled
        // load keeps the previous value and button state.
        if(TextUtils.isEmpty(file)) return;
        ImageLoader.getInstance().displayImage(file, roleAvatarCircleImageView, ImageLoaderUtils.getOption(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {}

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Every end state of the load hides the progress indicator.
                        hideProgress();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        hideProgress();
                        avatarUrl = file;
                        updateRightBtnStatus();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hideProgress();
                    }
                });
    }
}
