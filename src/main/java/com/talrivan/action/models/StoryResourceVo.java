/*
 * One story group: an action id read from actionid and the stories under it, each parsed from the
 * data array as a StoryBaseModel.
 */
package com.talrivan.action.models;

import com.talrivan.action.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoryResourceVo  extends BaseModel{
	
	private int actionId;

	private ArrayList<StoryBaseModel> storyBaseModelList;

	public int getActionId()
	{
		return actionId;
	}

	public void setActionId(int actionId)
	{
		this.actionId = actionId;
	}

	public List<StoryBaseModel> getStoryBaseModelList()
	{
		return storyBaseModelList;
	}

	public void setStoryBaseModelList(ArrayList<StoryBaseModel> storyBaseModelList)
	{
		this.storyBaseModelList = storyBaseModelList;
	}
	
	
	@Override
	public void initWithJsonObject(JSONObject json) {

		actionId = setJO2Prop(json, actionId, "actionid");
		
		storyBaseModelList = new ArrayList<StoryBaseModel>();
		// The return value of setJO2List is not assigned here, so the stories kept are those put
		// into the list passed in.
		setJO2List(json, storyBaseModelList, new StoryBaseModel(), "data");
		
	}

}
