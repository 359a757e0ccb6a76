/*
 * Gathers several ActionRequest payloads into one JSON body shaped as {"request": [ ... ]}, with
 * an optional "token" key. Each add appends the request's JSON to the array, stores its name in
 * add order and keeps its path. toString gives the text to send.
 */
package com.talrivan.action.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestModel {

    private JSONObject request = new JSONObject();
    private JSONArray requests = new JSONArray();
    private String path;
    private List<String> nameList = new ArrayList<>();

    public RequestModel() {
        try {
            // The array is stored in the object by reference, so requests added later still appear
            // in the serialized body.
            request.put("request", requests);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void add(ActionRequest actionRequest) {
        // Each add overwrites the path. getPath returns the most recent request's path, or null
        // before any add.
        path = actionRequest.getPath();
        nameList.add(actionRequest.getName());
        JSONObject jsonObject = actionRequest.getRequest();
        requests.put(jsonObject);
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
            // An empty token leaves the key out entirely. A null token reaches isEmpty and throws
            // NullPointerException.
            if (!token.isEmpty())request.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<String> getNameList() {
        return nameList;
    }

    /**
     * Only the names are replaced, so the list can stop matching the requests array in length or
     * order.
     */
    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }
}
