/*
 * Builds and submits a one-by-one post, reusing the viewModel, view and title-bar setup of the
 * recruit-post screen it extends. A nonzero "actionId" extra means continuing an existing chain:
 * the drama is fixed to that action and can't be re-selected, and posting calls continueOneByOne.
 * Otherwise posting calls createOneByOne. Title, content and tagged users come back from
 * InputOneByOneActivity through onActivityResult with request code 3, and canPost must pass before
 * either request is sent.
 */
package com.talrivan.newaction.userstory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;

import java.util.ArrayList;

/**
 * 发布一幕一换的页面
 */
public class PostOneByOneActivity extends RecruitPostActivity {

    /**
     * Set only from InputOneByOneActivity's result; canPost refuses to post while it is null or
     * empty.
     */
    private String mTitle;
    private String mContent;
    /**
     * Users returned by the input screen; stays null when none came back, which makes the users
     * argument of both API calls null.
     */
    private ArrayList<UserInfoVo> mUsers;
    /**
     * Nonzero means continuing a chain; it selects the title, locks the drama picker, is forwarded
     * to the input screen and picks the API call in postRecruit.
     */
    private int actionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title applies to a new chain; it is replaced below when actionId is nonzero.
        initTitlebar(R.string.post_onebyone);
        // The post button calls postRecruit with type 0; this override never reads the type.
        initRightTitle(R.string.post, (View v) -> postRecruit(0));

        actionId = getIntent().getIntExtra("actionId", 0);
        // hideSomething passes actionId to the view, so it has to run after actionId is read from
        // the intent.
        hideSomething();
        String actionName = getIntent().getStringExtra("actionName");
        if (actionId != 0) {
            initTitlebar(R.string.continue_one_bye_one);
            // Builds the drama selection from the intent's id and name, so canPost sees a drama
            // without the user choosing one.
            ActionChooseModel chooseModel = new ActionChooseModel();
            chooseModel.setId(actionId);
            chooseModel.setName(actionName);
            viewModel.setDrama(chooseModel);
            view.updateDrama(viewModel);
            // Removing the click listener stops the user from switching to another drama while
            // continuing a chain.
            view.layout_select_drama.setOnClickListener(null);
        }
    }

    private void hideSomething() {
        view.hideForOneByOne(actionId);
    }

    @Override
    protected void postRecruit(int type) {
        if (!canPost()) {
            return;
        }
        // Joins the ids with commas and then drops the trailing comma: users with ids 5 and 9 give
        // "5,9".
        String users = null;
        if (mUsers != null) {
            StringBuilder builder = new StringBuilder();
            for (UserInfoVo vo : mUsers) {
                builder.append(vo.id).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            users = builder.toString();
        }

        if (actionId != 0) {
            // The chain id is read from the intent only when the post is sent.
            int oneByOneId = getIntent().getIntExtra("oneByOneId", 0);
            ActionApi.continueOneByOne(
                    oneByOneId,
                    viewModel.getMeRole().getId(),
                    mContent,
                    users, new ActionRequestCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.makeToast("接龙发布成功");
                            // RESULT_OK makes OneByOneDetailActivity reload its detail; the create
                            // branch below finishes without setting a result.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(int statusCode) {

                        }
                    });
            return;
        }

        ActionApi.createOneByOne(
                viewModel.getDrama().getId(),
                viewModel.getMeRole().getId(),
                mTitle,
                mContent,
                users, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("接龙发布成功");
                finish();
            }

            @Override
            public void onFailure(int statusCode) {

            }
        });
    }

    @Override
    protected boolean canPost() {
        // Checks run in the order drama, role, title; the first one that fails shows its toast and
        // blocks the post.
        if (viewModel.getDrama() == null) {
            makeToast("请选择剧本");
            return false;
        }
        if (viewModel.getMeRole() == null) {
            makeToast(R.string.choose_your_role_first);
            return false;
        }
        if (mTitle == null || mTitle.isEmpty()) {
            makeToast(R.string.please_begin_one_by_one);
            return false;
        }
        return true;
    }

    /**
     * Opens the input screen only after a drama and a role are chosen. It passes the role, the
     * actionId when positive, and any earlier text and users so editing continues where it
     * stopped.
     */
    @Override
    public void onChooseStory() {
        if (viewModel.getDrama() == null) {
            makeToast(R.string.choose_drama_first);
            return;
        }

        if (viewModel.getMeRole() == null) {
            makeToast(R.string.choose_your_role_first);
            return;
        }

        Intent intent = new Intent(this, InputOneByOneActivity.class);
        intent.putExtra("role", viewModel.getMeRole());
        if (actionId > 0) {
            intent.putExtra("actionId", actionId);
        }
        // Title and content are sent together, but only when content already exists.
        if (mContent != null) {
            intent.putExtra("title", mTitle);
            intent.putExtra("content", mContent);
        }
        if (mUsers != null) {
            intent.putExtra("users", mUsers);
        }

        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 3) {
            // A result without a title is ignored, so the previous title, content and users stay
            // as they were.
            if (data != null && data.getStringExtra("title") != null) {
                mTitle = data.getStringExtra("title");
                mContent = data.getStringExtra("content");
                view.setTitleAndContentForOneByOne(mTitle);
                // A result with no users extra clears the earlier selection instead of keeping it.
                if (data.getSerializableExtra("users") != null) {
                    mUsers = (ArrayList<UserInfoVo>) data.getSerializableExtra("users");
                } else {
                    mUsers = null;
                }
            }
        }
    }
}
