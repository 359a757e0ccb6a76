/*
 * Backs the registration step that follows sending a verification code. setShow stores the model
 * and shows the target phone number. The finish button copies the password, code and invite code
 * into the model and calls RegisterViewListener only when the code and password pass validation.
 */
package com.talrivan.newaction.appstart.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.viewmodel.RegisterViewModel;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.commons.widgets.ActionInputEditText;

public class RegisterView extends BaseView {

    public ActionInputEditText et_code = mActivity.findViewById(R.id.et_validate_code);
    public ActionInputEditText et_password = mActivity.findViewById(R.id.et_password);
    public TextView tv_number_sent_to = mActivity.findViewById(R.id.tv_number_sent_to);
    public Button btn_finish = mActivity.findViewById(R.id.btn_finish);
    public ViewGroup layout_third_login = mActivity.findViewById(R.id.layout_third_login);
    public ActionInputEditText et_invite_code = mActivity.findViewById(R.id.et_invite_code);
    public RegisterViewModel mViewModel;
    public RegisterViewListener listener;

    public RegisterView(Context context) {
        super(context);
        btn_finish.setOnClickListener(this);
    }

    public void setListener(RegisterViewListener listener) {
        this.listener = listener;
    }

    public void setShow(RegisterViewModel viewModel) {
        this.mViewModel = viewModel;
        // The phone number is filled into the validate_code_has_sent format string, so phone_num
        // must be set on the model before setShow.
        tv_number_sent_to.setText(mContext.getString(R.string.validate_code_has_sent, mViewModel.phone_num));
    }

    @Override
    public void onClick(View view) {
        if (view == btn_finish) {
            // Without a listener, the fields are not even copied into the model.
            if (listener == null)
                return;

            mViewModel.password = et_password.getText();
            mViewModel.validate_code = et_code.getText();
            // The invite code is stored, but only the code and password are passed to the check.
            mViewModel.invite_code = et_invite_code.getText();

            if (ValidateStringUtils.validateCodeAndPassWordOk(mViewModel.validate_code, mViewModel.password))
                listener.onFinishBtnClick();
        }
    }

    public interface RegisterViewListener {
        void onFinishBtnClick();
    }
}
