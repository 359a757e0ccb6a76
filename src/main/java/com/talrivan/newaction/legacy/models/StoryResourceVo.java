/*
 * Groups the scripts that belong to one action: initWithJsonObject reads the action id from
 * actionid and parses the data array into StoryBaseModel entries.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoryResourceVo extends BaseModel {

    private int actionId;
    private ArrayList<StoryBaseModel> storyBaseModelList;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public List<StoryBaseModel> getStoryBaseModelList() {
        return storyBaseModelList;
    }

    public void setStoryBaseModelList(ArrayList<StoryBaseModel> storyBaseModelList) {
        this.storyBaseModelList = storyBaseModelList;
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
        this.actionId = setJO2Prop(jo, this.actionId, "actionid");
        // A new list is made on each parse, so entries from an earlier parse are not carried over.
        storyBaseModelList = new ArrayList<>();
        setJO2List(jo, storyBaseModelList,new StoryBaseModel(),"data");
    }
}
