/*
 * Parses the JSON array returned for an API request and reports the outcome through an
 * AsynHttpHandler. A one-element array is one response: a code of 200 leads to the success
 * callbacks, with "data" sent on as an object or an array, while other codes go through
 * per-interface routes that toast, report failure or ask for a refresh. A longer array is a batch
 * whose entries are gathered into mapResult by their "if" name. Code 480 on either path also logs
 * out. The code, msg, name and token fields persist across calls.
 */
package com.talrivan.action.api;

import com.talrivan.action.base.BaseModel;
import com.talrivan.action.manager.ActionInitManger;
import com.talrivan.newaction.SampleApplicationLike;
import com.talrivan.newaction.logout.presenter.TokenExpiredLogoutPresenter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionApiResult
{
    private int code;
    private String msg;
    private String token;
    private String name;
    private BaseModel model;

    /**
     * Batch results are keyed by an entry's "if" value. Only names listed in params are stored,
     * and a repeated name overwrites the earlier data.
     */
    private HashMap<String, Object> mapResult = new HashMap<>();

    /**
     * The callback is assigned at the start of initWithJson, and the parsing helpers read it from
     * this field.
     */
    private AsynHttpHandler callback;

    public void initWithJson(JSONArray jsonArray, List<String> params, AsynHttpHandler pCallBack) {
        this.callback = pCallBack;
        // An empty array takes the batch branch. It parses nothing and still reports success with
        // an empty map.
        if (jsonArray.length() == 1) {
            try {
                JSONObject jObj  = jsonArray.getJSONObject(0);
                parseResult(jObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            parseList(jsonArray, params);
            if (pCallBack != null)
            {
                pCallBack.onFinish();
                pCallBack.onSuccess();
                pCallBack.onCallBackResultList(mapResult);
            }
        }
    }

    private void parseList(JSONArray pJsonArray, List<String> params){
        for (int i = 0; i < pJsonArray.length(); i++) {
            try {
                JSONObject jObject = pJsonArray.getJSONObject(i);
                // setJO2Prop returns the value passed in when the key is absent, so an entry
                // without "code" inherits the previous code. Since code starts at 0, a first entry
                // without a code counts as failure 0.
                code = setJO2Prop(jObject, code, "code");
                if(code != 200){
                    String msg = ActionInitManger.getInstance().errorCodeManager.getMsg(code);
                    // The toast is skipped only for an "openlogin" entry with code 404. A missing
                    // "if" key throws here, so parsing jumps to the catch and moves on to the next
                    // entry.
                    if(!jObject.getString("if").equals("openlogin") || code != 404){
                        SampleApplicationLike.getInstannce().showToast(msg);
                    }
                    if (callback != null)
                    {
                        callback.onFailure(code);
                        callback.onFinish();
                    }
                    if (code == 480)
                    {
                        new TokenExpiredLogoutPresenter(SampleApplicationLike.getInstannce().context).logout();
                    }
                    // The first failing entry ends the batch, and the entries after it are not
                    // read.
                    return;
                }
                msg = setJO2Prop(jObject,msg,"msg");
                name = setJO2Prop(jObject,name,"if");
                token = setJO2Prop(jObject,token,"token");
                if( jObject.has("data")){
                    for (int j = 0; j < params.size(); j++) {
                        // For example, with params ["a","b"], an entry whose if is "b" stores its
                        // data under "b", while an entry named "c" is dropped.
                        if(name.equals(params.get(j))){
                            mapResult.put(name,jObject.get("data"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 解析接口数据
     *
     * @param jsonObject 接口返回数据
     */
    private void parseResult(JSONObject jsonObject)
    {
        code = setJO2Prop(jsonObject, code, "code");
        if (code != 200)
        {
            String msg = ActionInitManger.getInstance().errorCodeManager.getMsg(code);
            try
            {
                //某些接口的错误不需要在这个类中做统一提示
                if (getNotNeedNotifyInterface(jsonObject))
                {
                    callBackError();
                } else if ((jsonObject.getString("if").equals("openlogin") || jsonObject.getString("if").equals("login")) && code == 404)
                {
                    callBackError();
                } else if (jsonObject.getString("if").equals("formcp") && code == 404)
                {
                    // The message is looked up for the negated code, so a formcp 404 uses the
                    // table entry for -404.
                    msg = ActionInitManger.getInstance().errorCodeManager.getMsg(-code);
                    SampleApplicationLike.getInstannce().showToast(msg);
                    callBackError();
                } else if (jsonObject.getString("if").equals("getuserplay") && code == 404)
                {
                    if (callback != null)
                    {
                        // A getuserplay 404 calls only onFailureRefresh, without onFailure or
                        // onFinish.
                        callback.onFailureRefresh();
                    }
                }else if(code == 495){
                    //495错误需要稍作特别处理
                    callBackError();
                    // For 495 the failure callbacks fire first. If "data" is present, a toast is
                    // shown and the data is still sent on through onCallBackOb or onCallBackArray.
                    if(!jsonObject.has("data")){
                        return;
                    }
                    SampleApplicationLike.getInstannce().showToast(msg);
                    parseData(jsonObject);
                } else
                {
                    SampleApplicationLike.getInstannce().showToast(msg);
                    callBackError();
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                callBackError();
            }
            // This runs after whichever branch above handled the error, so a 480 is reported first
            // and then logs the user out.
            if (code == 480)
            {
                new TokenExpiredLogoutPresenter(SampleApplicationLike.getInstannce().context).logout();
            }

            return;
        }

        msg = setJO2Prop(jsonObject, msg, "msg");
        name = setJO2Prop(jsonObject, name, "if");
        token = setJO2Prop(jsonObject, token, "token");
        // onSuccess and onFinish fire before any data callback, so the data handlers run after
        // onFinish.
        if (callback != null)
        {
            callback.onSuccess();
            callback.onFinish();
        }
        if (!jsonObject.has("data"))
        {
            if (callback != null)
            {
                callback.onDataNull();
            }
            return;
        }
        parseData(jsonObject);
    }

    /**
     * 判断该错误码是否需要在这个类中作统一提示
     */
    private boolean getNotNeedNotifyInterface(JSONObject jsonObject)
    {
        try
        {
            // Returns true for the interface and code pairs whose errors go only to the callback:
            // istelexist with 325 or 404, isopenidexist with 404, isactionexistcategory with 325,
            // and login or isopenidexist with 444. For the 444 case, the "data" string is shown as
            // the toast.
            String ifStr = jsonObject.getString("if");
            if (ifStr.equals("istelexist"))//判断手机号是否存在
            {
                if (code == 325 || code == 404)
                {
                    return true;
                }
            }
            if (ifStr.equals("isopenidexist") && code == 404)//判断openid是否存在
            {
                return true;
            }
            if (ifStr.equals("isactionexistcategory") && code == 325)//判断是否存在同名剧
            {
                return true;
            }
            if ((ifStr.equals("login") || ifStr.equals("isopenidexist")) && code == 444)
            {
                SampleApplicationLike.getInstannce().showToast(jsonObject.getString("data"));
                return true;
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    private void callBackError()
    {
        if (callback != null)
        {
            // onFailure is delivered before onFinish.
            callback.onFailure(code);
            callback.onFinish();
        }
    }

    private void parseData(JSONObject jsonObject)
    {
        try
        {
            Object dataObj = jsonObject.get("data");
            // Any value other than a JSONArray is cast to JSONObject, so "data" must be an array
            // or an object.
            if (dataObj instanceof JSONArray)
            {
                JSONArray dataArray = (JSONArray) dataObj;
                if (callback != null)
                {
                    callback.onCallBackArray(dataArray);
                }
            } else
            {
                JSONObject jsonData = (JSONObject) dataObj;
                if (callback != null)
                {
                    callback.onCallBackOb(jsonData);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Returns the key's value as a string when the key exists, and otherwise the previous value,
     * with null turned into "". For example, a null previous value and no key give "". A read
     * error keeps the previous value.
     */
    protected String setJO2Prop(JSONObject jObj, final String pro, String name) {
        String property = pro == null ? "" : pro;
        try {
            if (jObj.has(name)) {
                property = jObj.getString(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return property;
    }

    /**
     * This int overload keeps pro when the key is absent or its value cannot be read as an int.
     */
    protected int setJO2Prop(JSONObject jObj, int pro, String name) {
        int property = pro;
        try {
            if (jObj.has(name)) {
                property = jObj.getInt(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return property;
    }

}
