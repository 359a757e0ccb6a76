/*
 * Collects several action requests into one JSON body of the form {"request":[...],"token":...}
 * that toString turns into text. Each add appends one request's JSON to the array already inside
 * the body and records its name. Only the path of the most recent request is kept.
 */
package com.talrivan.newaction.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestModel {

    private final JSONObject request = new JSONObject();
    private final JSONArray requests = new JSONArray();

    private String path;

    private List<String> nameList = new ArrayList<>();

    public RequestModel() {
        try {
            // The array is put into the body once here. Later puts on requests change that same
            // array, so toString reflects every add.
            request.put("request", requests);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void add(ActionRequest requestModel) {
        // This is overwritten on each call, so getPath returns the last added request's path, or
        // null before any add.
        path = requestModel.getPath();
        nameList.add(requestModel.getName());
        requests.put(requestModel.getRequest());
    }

    public String getPath() {
        return path;
    }


    @Override
    public String toString() {
        return request.toString();
    }


    public void setToken(String token) {
        try {
            // token must be non-null. An empty string leaves the body without a token key.
            if (!token.isEmpty()) {
                request.put("token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }
}
