/*
 * Shows one user's UserPiaofangVo details on a screen whose status bar and title bar are
 * transparent. The user id arrives as the PARAM_USERID Intent extra. onCreate builds the view,
 * presenter and view model, then calls reload, which asks the presenter for the data; the callback
 * stores the result in the view model and renders it. reload is also the OnUserPiaofangListener
 * method, and the activity hands itself to the view as that listener.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.wallet.presenter.UserPiaofangPresenter;
import com.talrivan.newaction.wallet.view.UserPiaofangView;
import com.talrivan.newaction.wallet.viewmodel.UserPiaofangViewModel;
import com.talrivan.newaction.wallet.vo.UserPiaofangVo;

/**
 * 票房
 */
public class UserPiaofangActivity extends BaseActivity implements
        UserPiaofangView.OnUserPiaofangListener {

    public static final String PARAM_USERID = "param_userid";

    private int userId;
    private UserPiaofangView view;
    private UserPiaofangPresenter presenter;
    private UserPiaofangViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piaofang);
        ActionUtils.setWindowStatusBarTransparent(this);
        initTitlebar("票房", true, true);
        titlebar.setBackgroundResource(R.color.transparent);

        // 0 is the default when the extra is missing, and reload treats 0 as no user, so nothing
        // is loaded.
        userId = getIntent().getIntExtra(PARAM_USERID, 0);

        view = new UserPiaofangView(this);
        presenter = new UserPiaofangPresenter(this);
        viewModel = new UserPiaofangViewModel();

        reload();
    }

    @Override
    public void reload() {
        if (presenter != null && userId != 0) {
            // The view is passed to ModelCallback along with the single-object response type.
            presenter.loadUserPiaofangInfo(userId, new ModelCallback<UserPiaofangVo>
                    (this,
                            new TypeToken<UserPiaofangVo>() {
                            }.getType(), view) {
                @Override
                public void onResponse(UserPiaofangVo response) {
                    viewModel.setUserPiaofangVo(response);
                    view.setListener(UserPiaofangActivity.this);
                    // Exceptions thrown while rendering are printed and not rethrown out of the
                    // callback.
                    try {
                        view.setShow(viewModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
