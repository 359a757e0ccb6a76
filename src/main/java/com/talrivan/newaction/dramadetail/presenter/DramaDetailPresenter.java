/*
 * Fetches a drama's stories from the server and hands them to a listener as StoryBaseModel
 * objects. Both fetch methods share one callback type, which converts the JSON array and skips
 * delivery once the activity is finishing. Failures and plain success callbacks never reach the
 * listener, so the listener only hears about a parsed list.
 */
package com.talrivan.newaction.dramadetail.presenter;

import android.app.Activity;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.StoryBaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 剧本详情：取剧本下的剧情列表
 */
public class DramaDetailPresenter {

    private final Activity activity;

    public DramaDetailPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 剧本的全部剧情
     */
    public void getStoryListByPlayId(int actionId, OnStoryListListener listener) {
        ActionApi.getActionplays(actionId, new StoryListCallback(listener));
    }

    /**
     * 剧本里某个角色（和对手角色，没有时传 -1）的剧情
     */
    public void getStoryListByPlayAndId(int actionId, int role1Id, int oppRoleId, OnStoryListListener listener) {
        // Uses the same callback as the full list, so both queries deliver results in the same
        // shape.
        ActionApi.getActionplays(actionId, role1Id, oppRoleId, new StoryListCallback(listener));
    }

    /**
     * 把返回的剧情数组转成 StoryBaseModel 列表交给 listener
     */
    private class StoryListCallback extends ActionRequestCallback {

        private final OnStoryListListener listener;

        StoryListCallback(OnStoryListListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(int errorCode) {

        }

        @Override
        public void onCallBackArray(JSONArray data) {
            // Returning here keeps results from being delivered to a screen that is already
            // closing.
            if (activity.isFinishing()) {
                return;
            }
            List<StoryBaseModel> stories = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // A model is added only when its element parses, so a bad element is dropped while
                // the rest are still delivered.
                try {
                    StoryBaseModel model = new StoryBaseModel();
                    model.initWithJsonObject(data.getJSONObject(i));
                    stories.add(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Also called for an empty array, with an empty list.
            listener.onSuccess(stories);
        }
    }

    public interface OnStoryListListener {
        void onSuccess(List<StoryBaseModel> stories);
    }
}
