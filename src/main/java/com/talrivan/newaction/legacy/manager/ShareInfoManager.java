/*
 * Requests share data with ActionApi.normShr during init and, when the result object arrives,
 * turns its content, icon and title into a ShareInfoModel that setShareInfo stores and passes to
 * ActionDetailDb.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.ShareInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfoManager extends BaseManager {

    public ShareInfoManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        ActionApi.normShr(new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {
            }

            @Override
            public void onCallBackOb(JSONObject result) {
                ShareInfoModel shareInfoModel=new ShareInfoModel();
                // The keys are read in order and a missing one throws, so with no icon the model
                // keeps only its content, yet the partial model is still stored and saved.
                try {
                    shareInfoModel.setContent(result.getString("content"));
                    shareInfoModel.setIcon(result.getString("icon"));
                    shareInfoModel.setTitle(result.getString("title"));
                }catch (JSONException e){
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
        // A null model clears the field without writing to the database.
        if (shareInfo!=null) {
            ActionDetailDb.getInstance().saveShareInfo(shareInfo);
        }
    }

    /**
     * The field is public, so assigning it directly skips the database save.
     */
    public ShareInfoModel shareInfo;

}
