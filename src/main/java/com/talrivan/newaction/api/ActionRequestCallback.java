/*
 * Callback for network requests. Subclasses must implement only onSuccess and onFailure. All other
 * hooks have empty defaults that ActionApiResult calls as the reply dictates.
 */
package com.talrivan.newaction.api;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求回调接口
 */

public abstract class ActionRequestCallback {

    /**
     * 当请求开始时候调用
     */
    public void onStart() {

    }

    /**
     * 成功的方法
     */
    public abstract void onSuccess();

    /**
     * 失败的方法
     *
     * @param errorCode 错误码信息
     */


    public abstract void onFailure(int errorCode);

    /**
     * 请求结束
     */
    public void onFinish() {

    }

    /**
     * 当返回空data时候
     */
    public void onDataNull() {
    }

    public void onCallBack(Object data) {
    }

    ;

    /**
     * 当数据为object时候
     */
    public void onCallBackOb(JSONObject data) {
    }

    ;

    /**
     * 当数据为Array时候
     */
    public void onCallBackArray(JSONArray data) {
    }

    public void onCallBackData(Object data) {

    }

    /**
     * ActionApiResult calls this with data keyed by interface name when the reply array's length
     * is not one.
     */
    public void onCallBackResultList(HashMap<String, Object> resultMap) {

    }

    /**
     * ActionApiResult calls this in place of onFailure when getuserplay returns 404.
     */
    public void onFailureRefresh() {
    }
}
