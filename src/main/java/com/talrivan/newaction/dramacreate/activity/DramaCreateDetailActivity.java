/*
 * Handles the second step of creating or editing a script. It receives the view model from the
 * first step as a serialized intent extra and lets the view show and edit the cover, tags and
 * intro. Cover upload results, tag picker results and the finish action all write into the same
 * view model instance. ActionApi.ugcdevoteaction then sends that instance when the user finishes.
 */
package com.talrivan.newaction.dramacreate.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.dramacreate.view.DramaCreateDetailView;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;

import java.util.ArrayList;

/**
 * 创建/编辑剧本 第二步：封面、标签、简介
 */
public class DramaCreateDetailActivity extends BaseAvatarUploadActivity implements DramaCreateDetailView.OnDramaCreateListener {

    public static final String PARAM_VIEW_MODEL = "param_view_model";
    public static final int REQUEST_CODE_TAGS = 10001;

    private DramaCreateDetailView view;
    private DramaCreateViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_create_detail);
        initTitlebar(R.string.create_drama);
        // Every later step writes into this instance; a missing extra leaves it null.
        viewModel = (DramaCreateViewModel) getIntent().getSerializableExtra(PARAM_VIEW_MODEL);
        view = new DramaCreateDetailView(this);
        view.setListener(this);
        view.setShow(viewModel);
        // Tags are drawn apart from the rest, so a tag picker result can refresh only them.
        view.updateTagShow(viewModel);
    }

    @Override
    public void onAvatarUpLoadSuccess(String avatarUrl) {
        hideProgress();
        // The uploaded address is stored on the model so that it goes out with the submit request.
        viewModel.dramaAvatar = avatarUrl;
        view.updateAvatar(avatarUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAGS && resultCode == RESULT_OK) {
            // Both the tag list and its string form are replaced, which keeps dramaTags in step
            // with tagVoList.
            viewModel.tagVoList = (ArrayList<ActionTagVo>) data.getSerializableExtra(ActionTagActivity.RESULT_CHECKED_TAG);
            viewModel.dramaTags = StringUtils.getTagsStr(viewModel.tagVoList);
            view.updateTagShow(viewModel);
        }
    }

    @Override
    public void onFinishCreate() {
        ActionApi.ugcdevoteaction(viewModel, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                makeToast(R.string.create_success);
                // RESULT_OK tells the starting screen that the script was saved.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
