/*
 * Reports a user. When Send is tapped, the reason text is read from UserBadReportView and checked
 * for emptiness, then sent with the screenshot URL to ActionApi.reportUser. Success shows a toast
 * and closes the screen. The screenshot comes from the base avatar-upload flow: tapping the image
 * calls selectAvatar, and the uploaded URL arrives in onAvatarUpLoadSuccess. That method stores
 * the URL in the view model and redraws the image. The view model holds the reason and image path
 * shared between these steps.
 */
package com.talrivan.newaction.userinfo;

import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.userinfo.view.UserBadReportView;
import com.talrivan.newaction.userinfo.viewmodel.UserBadReportViewModel;

/**
 * 投诉用户：原因 + 可选的截图
 */
public class UserBadReportActivity extends BaseAvatarUploadActivity implements UserBadReportView.OnUserBadReportViewListener {

    private UserBadReportView view;
    private UserBadReportViewModel viewModel;
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bad_report);
        initTitlebar(R.string.bad_report);
        // A missing user id falls back to 0 and is sent as is.
        userId = getIntent().getLongExtra("userId", 0);
        viewModel = new UserBadReportViewModel();
        view = new UserBadReportView(this);
        view.setListener(this);
        initRightTitle(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }

    private void report() {
        viewModel.setReportReason(view.getReportReason());
        // An empty reason shows a toast and stops before any request is made.
        if (StringUtils.isEmpty(viewModel.getReportReason())) {
            ToastUtils.makeToast("请填写投诉原因");
            return;
        }
        // The image path is whatever the last upload stored. Without an upload, it keeps the view
        // model's initial value.
        ActionApi.reportUser(userId, viewModel.getReportReason(), viewModel.getReportImagePath(), new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("投诉成功");
                finish();
            }
        });
    }

    @Override
    public void onReportImageClick() {
        selectAvatar();
    }

    @Override
    public void onAvatarUpLoadSuccess(String avatarUrl) {
        // The progress indicator is closed before the stored path and the image view are updated.
        hideProgress();
        viewModel.setReportImagePath(avatarUrl);
        view.updateReportImage(viewModel);
    }
}
