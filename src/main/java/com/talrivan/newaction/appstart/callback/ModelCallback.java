/*
 * Parses a request's JSON response with Gson into the supplied Type and hands it to an onResponse
 * overload that subclasses override. Lifecycle events give feedback in one of two modes. When a
 * BaseView is supplied, start, success and failure set its loading, OK and error states. Without a
 * view, start shows the activity's progress indicator. onFinish hides the activity progress in
 * both modes.
 */
package com.talrivan.newaction.appstart.callback;

import com.google.gson.Gson;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelCallback<T> extends ActionRequestCallback {
    private final Gson gson = new Gson();
    private final BaseActivity activity;
    private final Type typeOfData;
    /**
     * Null unless the three-argument constructor is used; onStart, onSuccess and onFailure test it
     * to choose between view states and the activity's progress.
     */
    private BaseView view;//这里不能被final修饰

    public ModelCallback(BaseActivity activity, Type typeOfData) {
        this.activity = activity;
        this.typeOfData = typeOfData;
    }

    /**
     * 某些情况下要使用V层，或者需要lcee
     *
     * @param activity
     * @param typeOfData
     * @param view
     */
    public ModelCallback(BaseActivity activity, Type typeOfData, BaseView view) {
        this.activity = activity;
        this.typeOfData = typeOfData;
        this.view = view;
    }

    @Override
    public void onCallBackArray(JSONArray jsonArray) {
        // JSON arrays always go to the List overload, so typeOfData must name a list type for
        // endpoints that return arrays.
        onResponse((List<T>) gson.fromJson(jsonArray.toString(), typeOfData));
    }

    @Override
    public void onCallBackOb(JSONObject jsonObject) {
        onResponse((T) gson.fromJson(jsonObject.toString(), typeOfData));
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.setLoading();
        } else {
            // The progress shown here is hidden again by onFinish.
            activity.showProgress();
        }

    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.setLoadOK();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // Without a view, a failure gives no feedback from this class; subclasses that need it
        // must override onFailure.
        if (view != null) {
            view.setLoadError(errorCode);
        }
    }

    @Override
    public void onFailureRefresh() {

    }

    @Override
    public void onFinish() {
        activity.hideProgress();
    }

    /**
     * 请求结束后的成功回调
     *
     * @param object
     */
    public void onResponse(T object) {

    }

    public void onResponse(List<T> object) {

    }


}
