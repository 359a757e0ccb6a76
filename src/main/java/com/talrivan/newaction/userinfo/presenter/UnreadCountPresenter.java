package com.talrivan.newaction.userinfo.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.userinfo.datamodel.UgcUnreadCountVo;

import org.json.JSONObject;

public class UnreadCountPresenter {
    private final Context context;

    public UnreadCountPresenter(Context context){
        this.context = context;
    }

    public void loadUnreadCheckCount(final  OnUnreadCountLoadListener listener){
        ActionApi.loadUnreadCheckCount( new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject ob) {
                Gson gson = new Gson();
                UgcUnreadCountVo vo = gson.fromJson(ob.toString(), new TypeToken<UgcUnreadCountVo>(){}.getType());
                if(listener != null && vo != null){
                    listener.onLoadSuccess(vo);
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int statusCode) {

            }
        });
    }

    public interface OnUnreadCountLoadListener {
        void onLoadSuccess(UgcUnreadCountVo vo);
    }
}
