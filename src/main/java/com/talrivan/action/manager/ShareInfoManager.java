/*
 * Fetches share content through ActionApi.normShr when init runs and stores the reply as a
 * ShareInfoModel, which setShareInfo also saves to ActionDetailDb.
 */
package com.talrivan.action.manager;

import android.content.Context;

import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.models.ShareInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 *
 */
public class ShareInfoManager extends BaseManager {
	
	public ShareInfoManager(Context context) {
		super(context);
	}

	/**
	 * Stays null until onCallBackOb delivers a result; a failure callback leaves it unchanged.
	 */
	public ShareInfoModel shareInfo;

	@Override
	protected void init() {
		ActionApi.normShr(new AsynHttpHandler() {
			@Override
			public void onSuccess() {
				
			}
			@Override
			public void onFailure(int i) {
				
			}
			@Override
			public void onCallBackOb(JSONObject jsonObject) {
				// getString throws on the first absent key, so later fields stay unset, but the
				// partly filled model is still stored and saved.
				ShareInfoModel shareInfoModel = new ShareInfoModel();
				try {
					shareInfoModel.setContent(jsonObject.getString("content"));
					shareInfoModel.setIcon(jsonObject.getString("icon"));
					shareInfoModel.setTitle(jsonObject.getString("title"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setShareInfo(shareInfoModel);
			}
		});
	}
	
	public ShareInfoModel getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfoModel shareInfo) {
		this.shareInfo = shareInfo;
		if(shareInfo != null){
			ActionDetailDb.getInstance().saveShareInfo(shareInfo);
		}
	}
}
