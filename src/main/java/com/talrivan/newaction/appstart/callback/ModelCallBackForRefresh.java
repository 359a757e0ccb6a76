/*
 * Wraps a network callback around a refreshable activity's view. JSON arrays or objects in the
 * response are parsed with Gson into the given Type and passed to one of two onResponse overloads,
 * while start and failure events drive the activity's loading states. A subclass that overrides
 * onResponse without calling super loses the stop-loading or empty-state update.
 */
package com.talrivan.newaction.appstart.callback;

import com.google.gson.Gson;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseRefreshActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelCallBackForRefresh<T> extends ActionRequestCallback {
    private final Gson gson = new Gson();
    private final BaseRefreshActivity activity;
    private final Type typeOfData;

    /**
     * The same Type is used for both parse paths, so it must describe a list when the server
     * returns an array and T itself when it returns an object.
     */
    public ModelCallBackForRefresh(BaseRefreshActivity activity, Type typeOfData) {
        this.activity = activity;
        this.typeOfData = typeOfData;
    }

    @Override
    public void onCallBackArray(JSONArray jsonArray) {
        onResponse((List<T>) gson.fromJson(jsonArray.toString(), typeOfData));
    }

    @Override
    public void onCallBackOb(JSONObject jsonObject) {
        onResponse((T) gson.fromJson(jsonObject.toString(), typeOfData));
    }

    public void onResponse(T model) {
        activity.view.stopLoading();
    }

    /**
     * Only an empty or null list changes the view here; a non-empty list leaves it untouched.
     */
    public void onResponse(List<T> model) {
        if (model == null || model.isEmpty()) {
            activity.view.setEmptyLoad();
        }
    }


    @Override
    public void onStart() {
        activity.view.startLoading();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int errorCode) {
        activity.view.loadError();
    }

    @Override
    public void onFailureRefresh() {
    }

    @Override
    public void onFinish() {

    }
}
