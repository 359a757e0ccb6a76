/*
 * Parses a push message with a subject, a body and a numeric type, plus ids from a nested "param"
 * object. That object is read only for types other than 4, 5 and 7. A JSONException inside the
 * param block is printed and leaves the remaining fields as they were.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiModel extends BaseModel {

    private String subject;
    private String body;
    private int type;
    private int userplayid;
    private int[] actionplayids;
    private int userid;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        subject = setJO2Prop(jo,subject,"subject");
        body = setJO2Prop(jo,body,"body");
        type = setJO2Prop(jo,type,"type");

        // For example, type 3 with param {"userplayid": 9} sets userplayid to 9 and leaves
        // actionplayids and userid untouched.
        if (type != 4 && type != 5 && type != 7){
            try {
                // getJSONObject throws when "param" is missing or is not an object, which skips
                // everything below.
                JSONObject params = jo.getJSONObject("param");
                userplayid = setJO2Prop(params,userplayid,"userplayid");
                if (params.has("actionplayids")){
                    JSONArray array = params.getJSONArray("actionplayids");
                    actionplayids = new int[array.length()];
                    for (int i = 0 ; i<array.length() ; i++){
                        actionplayids[i] = array.getInt(i);
                    }
                    // userid is read only when "actionplayids" is present. With no such key it
                    // keeps its previous value.
                    userid = setJO2Prop(params,userid,"userid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserplayid() {
        return userplayid;
    }

    public void setUserplayid(int userplayid) {
        this.userplayid = userplayid;
    }

    public int[] getActionplayids() {
        return actionplayids;
    }

    public void setActionplayids(int[] actionplayids) {
        this.actionplayids = actionplayids;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
