/*
 * Turns a server reply, a JSON array of per-interface entries, into calls on an
 * ActionRequestCallback. A single entry goes to parseResult. That applies the special error cases,
 * then onSuccess/onFinish, then onDataNull or a data callback chosen by parseData from the value's
 * type. Any other length goes to parseList, which collects "data" values keyed by each entry's
 * "if" name and hands the map to onCallBackResultList. On error a message is looked up in
 * ActionInitManger's errorCodeManager, and code 480 starts a logout through
 * TokenExpiredLogoutPresenter.
 */
package com.talrivan.newaction.api;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.talrivan.newaction.logout.presenter.TokenExpiredLogoutPresenter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionApiResult {

    private String name;
    private ActionRequestCallback callback;

    /**
     * Starts at 0 and is never reset; setJO2Prop keeps the previous value when an entry lacks
     * "code". An entry with no code at all after construction is therefore read as 0 and takes the
     * error path.
     */
    private int code;
    private String msg;

    private BaseModel model;
    private String token;
    /**
     * Keyed by interface name, filled by parseList only.
     */
    private final HashMap<String, Object> mapResult;

    public ActionApiResult() {
        mapResult = new HashMap<String, Object>();
    }


    public void initWithJson(JSONArray jsonArray, List<String> nameList, ActionRequestCallback callback) {
        this.callback = callback;
        // An empty array takes the else branch: parseList loops zero times and the callback gets
        // success with an empty map.
        if (jsonArray.length() == 1) {
            try {

                parseResult(jsonArray.getJSONObject(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            parseList(jsonArray, nameList);

            if (callback != null) {
                callback.onFinish();
                callback.onSuccess();
                callback.onCallBackResultList(mapResult);
            }

        }
    }

    /**
     * Stops at the first entry whose code is not 200; data from earlier entries stays in
     * mapResult.
     */
    private void parseList(JSONArray jsonArray, List<String> nameList) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jo = jsonArray.getJSONObject(i);
                code = setJO2Prop(jo, code, "code");
                if (code != 200) {

                    String msg = ActionInitManger.getInstance().errorCodeManager.getMsg(code);
                    //特殊判断一下！！
                    if (!(jo.getString("if").equals("openlogin") && code == 404)) {
                        ActionApplication.getInstance().showToast(msg);
                    }
                    if (callback != null) {
                        callback.onFailure(code);
                        callback.onFinish();
                    }
                    if (code == 480) {
                        new TokenExpiredLogoutPresenter(ActionApplication.getInstance().context).logout();
                    }
                    return;
                }
                msg = setJO2Prop(jo, msg, "msg");
                name = setJO2Prop(jo, name, "if");
                token = setJO2Prop(jo, token, "token");


                if (jo.has("data")) {
                    // An entry's data is stored only if its name appears in nameList. A repeated
                    // name overwrites the earlier value.
                    for (int j = 0; j < nameList.size(); j++) {
                        if (name.equals(nameList.get(j))) {
                            mapResult.put(name, jo.get("data"));


                        }
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseResult(JSONObject jsonObject) {
        code = setJO2Prop(jsonObject, code, "code");
        if (code != 200) {
            String msg1 = ActionInitManger.getInstance().errorCodeManager.getMsg(code);
            //特殊判断一下！！

            try {
                // Cases are tried in order, and the first match decides which callbacks run.
                if (getNotNeedNotifyInterface(jsonObject)) {
                    callBackError();
                } else if ((jsonObject.getString("if").equals("openlogin") || jsonObject.getString("if").equals("login")) && code == 404) {
                    callBackError();
                } else if (jsonObject.getString("if").equals("formcp") && code == 404) {

                    // This case looks up the message under the negated code, so 404 is looked up
                    // as -404.
                    String msg = ActionInitManger.getInstance().errorCodeManager.getMsg(-code);
                    ActionApplication.getInstance().showToast(msg);
                    callBackError();
                } else if (jsonObject.getString("if").equals("getuserplay") && code == 404) {
                    // Only onFailureRefresh runs here, not onFailure or onFinish.
                    if (callback != null) {
                        callback.onFailureRefresh();
                    }
                } else {
                    // For 495 the failure callbacks run first. If data is present, a toast follows
                    // and the data is still delivered through parseData.
                    if (code == 495) {
                        callBackError();
                        if (!jsonObject.has("data")) {
                            return;
                        }
                        ActionApplication.getInstance().showToast(msg1);
                        parseData(jsonObject);
                        return;
                    } else {
                        ActionApplication.getInstance().showToast(msg1);
                        callBackError();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callBackError();
            }
            // Reached by each non-200 branch except 495, which returns early.
            if (code == 480) {
                new TokenExpiredLogoutPresenter(ActionApplication.getInstance().context).logout();
            }
            return;
        }
        msg = setJO2Prop(jsonObject, msg, "msg");
        name = setJO2Prop(jsonObject, name, "if");
        token = setJO2Prop(jsonObject, token, "token");
        // Success order is onSuccess, onFinish, then onDataNull or the data callback.
        if (callback != null) {
            callback.onSuccess();
            callback.onFinish();
        }
        if (!jsonObject.has("data")) {
            if (callback != null) {
                callback.onDataNull();
            }
            return;
        }
        parseData(jsonObject);
    }

    /**
     * Returns true for errors that must not show the generic message: istelexist 325 or 404,
     * isopenidexist 404, isactionexistcategory 325, and login or isopenidexist 444, which toasts
     * the "data" string instead. A missing "if" gives false.
     */
    private boolean getNotNeedNotifyInterface(JSONObject jsonObject) {
        try {
            String name = jsonObject.getString("if");
            if (name.equals("istelexist")) {
                if (code == 325 || code == 404) {
                    return true;
                }
            }
            if (name.equals("isopenidexist") && code == 404) {
                return true;
            }
            if (name.equals("isactionexistcategory") && code == 325) {
                return true;
            }
            if ((name.equals("login") || name.equals("isopenidexist")) && code == 444) {
                String data = jsonObject.getString("data");
                ActionApplication.getInstance().showToast(data);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void callBackError() {

        if (callback != null) {
            callback.onFailure(code);
            callback.onFinish();
        }
    }

    private void parseData(JSONObject jsonObject) {
        try {
            Object obj = jsonObject.get("data");
            // A JSONArray goes to onCallBackArray; any other value is cast to JSONObject for
            // onCallBackOb.
            if (obj instanceof JSONArray) {
                JSONArray dataStr = (JSONArray) obj;
                if (callback != null) {
                    callback.onCallBackArray(dataStr);
                }
            } else {
                JSONObject dataStr = (JSONObject) obj;
                if (callback != null) {
                    callback.onCallBackOb(dataStr);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


    }

    /**
     * 把字符转换成json对应的字段
     *
     * @param propName 目标字段
     * @return 字段值
     */
    protected String setJO2Prop(JSONObject jo, String propName, String ifStr) {
        try {
            if (jo.has(ifStr)) {
                propName = jo.getString(ifStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keeps the incoming value when the key is absent or unreadable, and turns null into "".
        // For example, a null name with no "if" key yields "".
        return propName == null ? "" : propName;
    }

    /**
     * 把字符转换成json对应的字段
     *
     * @param propName 目标字段
     * @return 字段值
     */
    protected int setJO2Prop(JSONObject jo, int propName, String ifStr) {
        try {
            if (jo.has(ifStr)) {
                propName = jo.getInt(ifStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The int form returns the previous value unchanged when the key is absent or unreadable.
        return propName;
    }
}
