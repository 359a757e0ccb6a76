/*
 * Callback base for API requests. onFailure and onSuccess are abstract, and every other hook does
 * nothing by default, so a subclass overrides only the response shapes it expects. ActionApiResult
 * decides which hooks fire and in what order.
 */
package com.talrivan.action.api;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口请求回调
 */
public abstract class AsynHttpHandler
{
    /**
     * 开始网络请求时的回调<br>
     */
    public void onStart()
    {

    }

    /**
     * 返回错误码回调，如果要处理特殊码的情况，请重写此方法<br>
     * @param code  错误码
     */
    public abstract void onFailure(int code);

    /**
     * 网络请求结束时的回调，请求成功或失败后都会回调<br>
     */
    public void onFinish()
    {

    }

    /**
     * 请求成功时的回调，在这个方法中做基础逻辑处理，具体的解析由onCallBackOb()或onCallBackArray()处理<br>
     */
    public abstract void onSuccess();

    /**
     * 返回的结构是对象时候的回调<br>
     * @param jsonObject 回调对象
     */
    public void onCallBackOb(JSONObject jsonObject)
    {

    }

    /**
     * 返回的结构是数组时候的回调<br>
     * @param jsonArray 回调数组
     */
    public void onCallBackArray(JSONArray jsonArray)
    {

    }

    public void onCallBackData(Object data)
    {

    }

    public void onCallBack(Object data)
    {

    }

    /**
     * mapResult的回调，不了解mapResult的具体用法的同学不要随意调用这个方法
     */
    public void onCallBackResultList(HashMap<String, Object> mapResult) {

    }

    /**
     * 处理某些特殊接口的错误码处理，特殊接口指回调错误码时候，不给用户提醒，而是重新刷新数据<br>
     * 重新刷新数据的事情必须是调用该接口的地方自己实现<br>
     */
    public void onFailureRefresh()
    {

    }

    /**
     * ActionApiResult calls this after onSuccess and onFinish when a successful single response
     * has no "data" key.
     */
    public void onDataNull() {
    }
}
