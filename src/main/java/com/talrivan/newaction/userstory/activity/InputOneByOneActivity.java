/*
 * Screen where the user writes a text entry for a chosen role, adds @-mentions of users and hands
 * the result back to the starting activity. onCreate reads the role, an optional title and
 * content, and optional mentioned users from the intent. An @ in the view opens AllUsersActivity
 * under request code 1011, and onActivityResult adds the picked user to the view. The finish
 * button runs postOneByOne, which either opens a title dialog or builds a title and returns title,
 * content and users via setResult.
 */
package com.talrivan.newaction.userstory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.selfact.view.SelfActPostView;
import com.talrivan.newaction.userinfo.AllUsersActivity;
import com.talrivan.newaction.userstory.view.InputOneByOneView;
import com.talrivan.newaction.widget.dialog.OneByOneTitleAddDialog;

import java.util.ArrayList;
import java.util.Objects;

public class InputOneByOneActivity extends BaseActivity implements
        SelfActPostView.OnSelfActPostViewListener,
        InputOneByOneView.InputOneByOneListener {

    private InputOneByOneView view;
    /**
     * Set only when the intent supplies both title and content; otherwise it stays null and the
     * title dialog receives null.
     */
    private String mTitle;
    /**
     * Holds the mentioned users passed in by the caller; later mentions are kept by the view, and
     * post reads them from there.
     */
    private ArrayList<UserInfoVo> mUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_one_by_one);
        initTitlebar(R.string.input_one_by_one);
        view = new InputOneByOneView(this);
        view.setListener(this);
        view.setInputOneByOneListener(this);
        initRightTitle(R.string.finish, v -> postOneByOne());
        // Both requireNonNull calls make a missing extras bundle or a missing role extra fail at
        // once with a NullPointerException.
        ActorModel selectedRole = (ActorModel) Objects.requireNonNull(getIntent().getExtras()).get("role");
        view.show(Objects.requireNonNull(selectedRole));
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        // Content is restored only when title and content are both present, so a caller passing
        // just one of them gets an empty editor.
        if (title != null && content != null) {
            mTitle = title;
            view.setContent(content);
        }
        if (getIntent().getSerializableExtra("users") != null) {
            mUsers = (ArrayList<UserInfoVo>) getIntent().getSerializableExtra("users");
            view.updateAtInfo(mUsers);
        }

    }

    /**
     * An empty entry shows a toast and stops. With actionId 0 or absent, the title is edited in
     * OneByOneTitleAddDialog; otherwise the title is made from the content and posted.
     */
    private void postOneByOne() {
        if (StringUtils.isEmpty(view.getContent())) {
            Toast.makeText(this, "请输入接龙内容", Toast.LENGTH_SHORT).show();
            return;
        }
        int actionType = getIntent().getIntExtra("actionId", 0);
        if (actionType == 0) {
            // 修改标题
            new OneByOneTitleAddDialog(this).setShow(mTitle);
        } else {
            String content = view.getContent();
            // Uses >= 20, so exactly 20 characters also gains the suffix: a 25-character text
            // becomes its first 20 plus ..., while a 19-character text is used whole as the title.
            if (content.length() >= 20) {
                // 截取content 前20个字作为标题
                post(content.substring(0, 20) + "...");
            } else {
                post(content);
            }
        }
    }

    @Override
    public void onRoleImageClick() {

    }

    @Override
    public void onCustomEditRoleImageClick() {

    }

    @Override
    public void onAddBrackets() {

    }

    @Override
    public void onAtTriggered() {
        toAllUsersActivity();
    }

    @Override
    public void onExpressionAndKeyboard() {

    }

    private void toAllUsersActivity() {
        Intent intent = new Intent(this, AllUsersActivity.class);
        // The number 1011 must match the check in onActivityResult, or the picked user is dropped.
        startActivityForResult(intent, 1011);
    }

    /**
     * Returns the entry to the caller and closes this screen; the users extra is added only when
     * at least one mention exists, so callers must treat it as optional.
     */
    public void post(String title) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("content", view.getContent());
        if (!view.getUsers().isEmpty()) {
            intent.putExtra("users", view.getUsers());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, which also keeps the data intent from being read when it
        // may be null.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1011) {
            // AllUsersActivity is expected to return a single UserInfoVo under the data key, which
            // the view adds to its mention list.
            UserInfoVo user = (UserInfoVo) data.getSerializableExtra("data");
            view.updateAtInfo(user);
        }
    }

    @Override
    public void onDeleteAt(UserInfoVo user) {
        view.deleteAtInfo(user);
    }
}
