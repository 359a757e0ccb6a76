/*
 * Handles the second registration step: it reads the phone number from the intent, builds the form
 * and its view model, sets up MobSDK and sends the SMS code request at once. Tapping finish
 * validates the entered code through GetValidateCodeUtils. Success arrives in onValidateSuccess,
 * which here opens InfoCompleteActivity. The fields are public so that PasswordResetActivityStep2
 * can reuse the form and replace that final step.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.view.RegisterView;
import com.talrivan.newaction.appstart.viewmodel.RegisterViewModel;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.GetValidateCodeUtils;
import com.mob.MobSDK;

public class RegisterActivityInputValidateCode extends BaseActivity implements RegisterView.RegisterViewListener ,
        GetValidateCodeUtils.OnValidateListener {

    public static final String PARAM_PHONE_NUM = "param_phone_num";
    public RegisterView layout_2;
    public RegisterViewModel viewModel;
    public GetValidateCodeUtils getValidateCodeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_input_password);
        layout_2 = new RegisterView(this);
        // The screen must be started with a PARAM_PHONE_NUM extra, as RegisterActivity does.
        // Without any extras, getExtras() returns null and this line throws.
        viewModel = new RegisterViewModel(getIntent().getExtras().getString(PARAM_PHONE_NUM), this);
        MobSDK.init(getApplication(),"YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");//填入appkey和appSecret
        MobSDK.submitPolicyGrantResult(true);

        getValidateCodeUtils = new GetValidateCodeUtils();
        getValidateCodeUtils.init(this);
        layout_2.et_code.rightText.setEnabled(false);
        getValidateCodeUtils.getValidationCode(viewModel.phone_num,layout_2.et_code.rightText);

        layout_2.setListener(this);
        layout_2.setShow(viewModel);

        initTitlebar(R.string.register);
    }


    @Override
    public void onFinishBtnClick() {
        getValidateCodeUtils.validateCode(viewModel.phone_num,
                viewModel.validate_code,this);
    }



    private void beginRegister(){
        Intent intent = new Intent(this, InfoCompleteActivity.class);
        // The literal key matches PARAM_PHONE_NUM; the password and invite code come from the view
        // model the form fills.
        intent.putExtra("param_phone_num", viewModel.phone_num);
        intent.putExtra("param_password", viewModel.password);
        intent.putExtra("param_invite_code", viewModel.invite_code);
        startActivity(intent);
    }


    @Override
    public void onValidateSuccess() {
        beginRegister();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets this run safely even if onCreate never reached the creation of the
        // helper; otherwise the helper is released together with the screen.
        if(getValidateCodeUtils!= null){
            getValidateCodeUtils.onDestroy();
        }
    }
}
