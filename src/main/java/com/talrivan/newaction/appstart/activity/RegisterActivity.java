/*
 * Runs the first registration screen, which collects a phone number, requires the user-agreement
 * toggle and opens web pages for the agreement and an overseas entry. Requesting a code runs three
 * checks in order: the agreement flag, then a local phone-format check, then a server lookup
 * through ActionApi.istelexist. Only a number not yet registered goes on to the code-entry screen,
 * and the number travels as an intent extra.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.databinding.ActivityRegisterBinding;
import com.talrivan.newaction.userinfo.datamodel.PhoneExistVO;

public class RegisterActivity extends BaseActivity {
    ActivityRegisterBinding binding;
    /**
     * This flag, not the button's own state, is the source of truth. It starts false, so the user
     * must tap once before a code can be requested.
     */
    boolean  isPrivacyAgreementChecked = false; // 隐私协议是否被同意
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitlebar(R.string.register);

        // Each tap flips the flag and then pushes it to the button, keeping the two in step even
        // if the widget toggled itself.
        binding.userAgreement.agreementButton.setOnClickListener(view -> {
            isPrivacyAgreementChecked = !isPrivacyAgreementChecked;
            binding.userAgreement.agreementButton.setChecked(isPrivacyAgreementChecked);
            if(isPrivacyAgreementChecked){
                Log.i("RegisterActivity","同意了用户协议");
            }else{
                Log.i("RegisterActivity","拒绝了用户协议");
            }
        });

        binding.userAgreement.tvClickAgreement.setOnClickListener(view -> {
            // 点击阅读用户协议
            Intent intent = new Intent(RegisterActivity.this, ActionWebViewActivity.class);
            intent.putExtra("title","用户协议");
            intent.putExtra("url", ActionConstant.formatWebViewUrl("user_agreement.html"));
            startActivity(intent);
        });

        binding.outer.setOnClickListener(view -> {
            // 点击海外入口
            Intent intent = new Intent(RegisterActivity.this, ActionWebViewActivity.class);
            intent.putExtra("title","海外用户入口");
            intent.putExtra("url", ActionConstant.formatWebViewUrl("for_abroad.html"));
            startActivity(intent);
        });

        // The agreement is checked first, so an unchecked box stops here with a toast before any
        // phone validation or network call.
        binding.btnGetValidationCode.setOnClickListener(view -> {
            // 获取验证码
            if (!isPrivacyAgreementChecked) {
                ToastUtils.makeToast(R.string.please_agree_privacy_agreement);
                return;
            }
            if(ValidateStringUtils.validatePhoneOk(binding.etPhoneNum.getText())){
                isPhoneExist();
            }

        });
    }

    /**
     * The response is parsed into PhoneExistVO using the TypeToken type and handed to
     * parseDataForCode on success.
     */
    public void isPhoneExist(){
        // 验证手机号是否存在
        ActionApi.istelexist(binding.etPhoneNum.getText(), new ModelCallback<PhoneExistVO>(
                RegisterActivity.this,new TypeToken<PhoneExistVO>(){}.getType()){
            @Override public void onResponse(PhoneExistVO result) {
                parseDataForCode(result);
            }
        });
    }
//    请求到手机验证信息后跳转到下一页
    public void parseDataForCode(PhoneExistVO result){
        // Exist false means the number is free to register, so the flow continues; a registered
        // number only shows a toast and stays on this screen.
        if(!result.getExist()){
            startGetValidateCode();
        }else{
            ToastUtils.makeToast(R.string.phone_has_exist);
        }
    }

    /**
     * Passes the typed phone number under PARAM_PHONE_NUM, which the next screen reads in onCreate
     * to build its view model.
     */
    protected void startGetValidateCode(){
        Intent intent = new Intent(RegisterActivity.this, RegisterActivityInputValidateCode.class);
        intent.putExtra(RegisterActivityInputValidateCode.PARAM_PHONE_NUM, binding.etPhoneNum.getText());
        startActivity(intent);
    }

}
