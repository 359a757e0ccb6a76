/*
 * Password-reset screen that reuses RegisterActivity's phone form, retitled and with the
 * third-party login section hidden. parseDataForCode continues only when the number is already
 * registered. startGetValidateCode is replaced to open PasswordResetActivityStep2 with the entered
 * number.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.userinfo.datamodel.PhoneExistVO;

/**
 * 忘记密码
 */
public class PasswordResetActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.forget_password);
        hideBottom();
    }

    private void hideBottom(){
        findViewById(R.id.layout_third_login).setVisibility(View.GONE);
    }

    @Override
    public void parseDataForCode(PhoneExistVO existVO) {
        if (!existVO.getExist()) {
            ToastUtils.makeToast(R.string.phone_is_not_exist);
        } else {
            startGetValidateCode();
        }
    }

    @Override
    protected void startGetValidateCode() {
        Intent intent = new Intent(this,PasswordResetActivityStep2.class);
        // getText yields a CharSequence, so the number is stored as a CharSequence extra under
        // "param_phone_num".
        intent.putExtra("param_phone_num",binding.etPhoneNum.getText());
        startActivity(intent);
    }
}
