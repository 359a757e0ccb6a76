/*
 * Loads pairs of error code and message from the codeMsg.json asset into a list once, then maps a
 * numeric code to its message by scanning that list.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.talrivan.newaction.legacy.models.ErrorCodeModel;
import com.talrivan.newaction.utils.InputStreamUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorCodeManager extends BaseManager {

    private ArrayList<ErrorCodeModel> errorCodeModels;

    public ErrorCodeManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Repeat init calls return early once the list exists.
        if (errorCodeModels!=null){
            return;
        }
        // The list is created before reading, so a failed or partial parse keeps the entries
        // already added.
        errorCodeModels=new ArrayList<>();
        //读取
        try {
            InputStream is=context.getAssets().open("codeMsg.json");
            String string= InputStreamUtil.InputStreamTOString(is,"UTF-8");
            JSONObject object=new JSONObject(string);
            // Without a codeMsgList key the list stays empty.
            if (object.has("codeMsgList")){
                JSONArray jsonArray=object.getJSONArray("codeMsgList");
                for(int i=0;i<jsonArray.length();i++){
                    ErrorCodeModel errorCodeModel=new ErrorCodeModel();
                    errorCodeModel.initWithJsonObject(jsonArray.getJSONObject(i));
                    errorCodeModels.add(errorCodeModel);
                }
            }
            is.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the message of the first entry whose code matches; with duplicate codes the earlier
     * entry wins, and an unmatched code falls through to the fixed server error text.
     */
    public String getMsg(int code){
        for (ErrorCodeModel errorCodeModel:errorCodeModels){
            if (errorCodeModel.getCode()==code)
                return errorCodeModel.getErrorMsg();
        }
        //如果没有
        return "服务器异常，请稍后重试";
    }
}
