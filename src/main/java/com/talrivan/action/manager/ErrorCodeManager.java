/*
 * Maps numeric error codes to messages read from the codeMsg.json asset, whose codeMsgList array
 * is parsed into ErrorCodeModel entries during init and searched by getMsg.
 */
package com.talrivan.action.manager;

import android.content.Context;

import com.talrivan.action.models.ErrorCodeModel;
import com.talrivan.action.utils.InputStreamUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内部约定的错误码管理
 *
 */
public class ErrorCodeManager extends BaseManager {
	
	private ArrayList<ErrorCodeModel> errorCodeModels;

	public ErrorCodeManager(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Makes repeated init calls do nothing once the list exists, even if an earlier parse
		// stopped part way.
		if(errorCodeModels != null){
			return;
		}
		
		errorCodeModels = new ArrayList<ErrorCodeModel>();
		
		try {
			InputStream open = context.getAssets().open("codeMsg.json");
			JSONObject jsonObject = new JSONObject(InputStreamUtil.InputStreamTOString(open, "UTF-8"));
			if(jsonObject.has("codeMsgList")){
				JSONArray jsonArray = jsonObject.getJSONArray("codeMsgList");
				for(int i = 0; i < jsonArray.length(); i++){
					ErrorCodeModel model = new ErrorCodeModel();
					model.initWithJsonObject(jsonArray.getJSONObject(i));
					errorCodeModels.add(model);
				}
			}
			open.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first entry with a matching code, so with duplicate codes the earliest in the
	 * file wins; unknown codes fall back to the fixed server-error text.
	 */
	public String getMsg(int code){
		for(ErrorCodeModel model : errorCodeModels){
			if(model.getCode() == code){
				return model.getErrorMsg();
			}
		}
		return "服务器异常，请稍后重试";
	}

}
