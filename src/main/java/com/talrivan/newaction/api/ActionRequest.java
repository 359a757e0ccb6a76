/*
 * Builds one API request as JSON. The constructor writes the name, the version (default 1) and a
 * params object into request. addParams writes into that same params object, so added values
 * appear in getRequest's output. getPath gives the URL suffix derived from the name.
 */
package com.talrivan.newaction.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个接口请求：{"if": 接口名, "v": 版本, "params": {参数}}，由 RequestModel 放进 "request" 数组发送
 */
public class ActionRequest {

    private final String name;
    private final JSONObject request = new JSONObject();
    private JSONObject params = new JSONObject();

    public ActionRequest(String name) {
        this(name, 1);
    }

    public ActionRequest(String name, int version) {
        this.name = name;
        try {
            request.put("if", name);
            request.put("v", version);
            // The params object is stored by reference, so later addParams calls change the
            // request already built.
            request.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addParams(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getRequest() {
        return request;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public String getName() {
        return name;
    }

    /**
     * 请求地址（拼在 api/v1/ 后）：
     * "模块.控制器/方法" 形式的接口名直接作路径，其余接口都发到 api/v1/，由请求体里的 "if" 区分
     */
    public String getPath() {
        // For example, "a.b/c" is returned as the path, while "getUser" returns "".
        if (name.contains("/")) {
            return name;
        }
        return "";
    }
}
