/*
 * Reuses the registration code-entry screen as the second step of a password reset. The inherited
 * onCreate builds the form and requests the SMS code; this subclass retitles the screen, hides the
 * third-party login block and invite-code field, and relabels the password hint. Once the
 * inherited code check succeeds, onValidateSuccess sends the reset through LoginPresenter instead
 * of continuing registration.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.presenter.LoginPresenter;
import com.talrivan.newaction.commons.tools.ToastUtils;

public class PasswordResetActivityStep2 extends RegisterActivityInputValidateCode {

    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.forget_password);
        hideBottom();
        if(presenter==null){
            presenter = new LoginPresenter(this);
        }
    }

    private void hideBottom(){
        layout_2.layout_third_login.setVisibility(View.GONE);
        layout_2.et_password.editText.setHint(R.string.input_new_password);
        layout_2.et_invite_code.setVisibility(View.GONE);
    }

    private void resetPassword(){
        presenter.resetPassword( viewModel, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.password_has_reset);
                Intent intent = new Intent(PasswordResetActivityStep2.this, LoginActivity.class);
                // CLEAR_TOP removes any screens above an existing login screen, and finish()
                // closes this one in any case, so Back cannot return into the reset flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    @Override
    public void onValidateSuccess() {
        resetPassword();
    }
}
