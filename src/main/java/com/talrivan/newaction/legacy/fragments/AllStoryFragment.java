/*
 * Lists a drama's stories. The server array is parsed into StoryBaseModel items, and
 * transformToUIModels turns them into StoryUIModel rows. The four public fields must be set by the
 * caller: actionId drives the request, and all four are passed on when a story is tapped.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.StoryListAdapter;
import com.talrivan.newaction.legacy.listener.OnStoryListItemClickListener;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 剧本的全部剧情；点击剧情去发招募（选对手）
 */
public class AllStoryFragment extends BaseSwipeRefreshFragment<StoryUIModel> {

    /**
     * Drama identity, set by the caller: actionId selects the stories to request, and all four
     * fields go to the click listener.
     */
    public int actionId;
    public String actionName;
    public String bg_icon;
    public String desc;

    @Override
    public CommonAdapter<StoryUIModel> getAdapter() {
        return new StoryListAdapter(getActivity(), R.layout.story_list_item);
    }

    @Override
    protected void requestData() {
        ActionApi.getActionplays(actionId, mHandler);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<StoryUIModel> loadDataFromJsonObjectOrJsonArray(Object data) {
        if (!(data instanceof JSONArray)) {
            return new ArrayList<>();
        }
        List<StoryBaseModel> stories = parseList((JSONArray) data, new StoryBaseModel());
        // While actorModels is null no rows are built, so the list is empty even if stories
        // arrived.
        if (actorModels == null) {
            return new ArrayList<>();
        }
        // 用剧本的角色列表补上角色名和头像
        return transformToUIModels(stories);
    }

    @Override
    public void onItemClick(int position, StoryUIModel story) {
        // A new listener is built for each tap, carrying the drama's id, name, icon and
        // description together with the tapped story.
        new OnStoryListItemClickListener(getContext(), actionId, actionName, bg_icon, desc).onItemClick(story);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        // getString needs the fragment to be attached, so a literal text is used when isAdded is
        // false.
        return isAdded() ? getString(R.string.no_current_story) : "暂无剧情";
    }
}
