/*
 * Validates form input for login, registration, profile completion and drama editing. Each method
 * checks its fields in a fixed order, shows a toast through ToastUtils for the first failure and
 * returns false, or returns true when every check passes.
 */
package com.talrivan.newaction.commons.tools;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseEnums;

/**
 * 输入校验：不通过时自己弹出提示，返回 false
 */
public class ValidateStringUtils {

    /**
     * 登录：手机号和密码不能为空
     */
    public static boolean validateOnlyEmptyOk(String phone, String pwd) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.makeToast("请输入手机号");
            return false;
        }
        // The phone is checked first, so with both fields blank only the phone prompt appears.
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.makeToast("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * 注册/重置密码：验证码不能为空，密码至少 6 位
     */
    public static boolean validateCodeAndPassWordOk(String code, String pwd) {
        if (StringUtils.isEmpty(code)) {
            ToastUtils.makeToast("请输入验证码");
            return false;
        }
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.makeToast("请输入密码");
            return false;
        }
        // The length counts the untrimmed password, so spaces count: "12345" fails and "123456"
        // passes.
        if (pwd.length() < 6) {
            ToastUtils.makeToast("密码至少6位");
            return false;
        }
        return true;
    }

    /**
     * 完善资料：昵称不能为空，必须选性别
     */
    public static boolean validateInfoCompleteOk(String nickname, int gender) {
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.makeToast(R.string.input_nickname);
            return false;
        }
        // Only the gender codes of the two BaseEnums.Gender constants are accepted; any other int
        // fails.
        if (gender != BaseEnums.Gender.男.gender && gender != BaseEnums.Gender.女.gender) {
            ToastUtils.makeToast(R.string.please_check_gender);
            return false;
        }
        return true;
    }

    /**
     * 手机号：不能为空，须是 1 开头的 11 位数字
     */
    public static boolean validatePhoneOk(String phone) {
        // Whitespace-only input counts as missing and gets this prompt, not the format error.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.makeToast("请输入手机号");
            return false;
        }
        // The trimmed value must be exactly 11 digits starting with 1. Surrounding spaces are
        // allowed, but a 1 followed by nine digits fails, as does a leading 2.
        if (!phone.trim().matches("^1\\d{10}$")) {
            ToastUtils.makeToast("手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 剧本名不能为空
     */
    public static boolean validateDramaNameOk(String dramaName) {
        if (StringUtils.isEmpty(dramaName)) {
            ToastUtils.makeToast(R.string.please_input_drama);
            return false;
        }
        return true;
    }

    /**
     * 剧本标签不能为空
     */
    public static boolean validateDramaTagsEmptyOk(String dramaTags) {
        if (StringUtils.isEmpty(dramaTags)) {
            ToastUtils.makeToast(R.string.please_choose_tag);
            return false;
        }
        return true;
    }

    /**
     * 剧本简介不能为空
     */
    public static boolean validateDramaDescEmptyOk(String dramaDesc) {
        if (StringUtils.isEmpty(dramaDesc)) {
            ToastUtils.makeToast("请输入剧本简介");
            return false;
        }
        return true;
    }
}
