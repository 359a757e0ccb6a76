/*
 * Pairs a numeric error code with its prompt text; initWithJsonObject reads both from one JSON
 * object and the fields have getters only, so nothing else sets them.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 错误码及提示语（assets/codeMsg.json 的 codeMsgList 项）
 */
public class ErrorCodeModel extends BaseModel {
    private static final long serialVersionUID = 1794203356174580310L;

    private int code;
    private String errorMsg;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        code = setJO2Prop(jo, code, "code");
        errorMsg = setJO2Prop(jo, errorMsg, "errorMsg");
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
