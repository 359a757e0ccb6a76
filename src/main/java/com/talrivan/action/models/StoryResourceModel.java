/*
 * Holds a resource version from res_ver and story groups from resource, each group pairing an
 * action id with its stories. Lookups scan the groups by action id, by action id plus a role pair,
 * or by play ids across all groups. The group list must be set, by initWithJsonObject or its
 * setter, before any lookup runs.
 */
package com.talrivan.action.models;

import com.talrivan.action.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoryResourceModel extends BaseModel
{
	private int version;
	private ArrayList<StoryResourceVo> storyResourceObjectList;

	@Override
	public void initWithJsonObject(JSONObject json)
	{
		version = setJO2Prop(json, version, "res_ver");

		storyResourceObjectList = new ArrayList<StoryResourceVo>();
		storyResourceObjectList = setJO2List(json, storyResourceObjectList, new StoryResourceVo(), "resource");
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public List<StoryResourceVo> getStoryResourceObjectList()
	{
		return storyResourceObjectList;
	}

	public void setStoryResourceObjectList(ArrayList<StoryResourceVo> storyResourceObjectList)
	{
		this.storyResourceObjectList = storyResourceObjectList;
	}

	/**
	 * Only the first group whose action id matches is searched; with no matching group the result
	 * is a new empty list.
	 */
	public List<StoryBaseModel> getStoryResourceListByActionIdAndRoleId(int actionId, int roleId1, int roleId2)
	{

		for (int i = 0; i < storyResourceObjectList.size(); i++)
		{
			StoryResourceVo storyResourceObject = storyResourceObjectList.get(i);
			if (storyResourceObject.getActionId() == actionId)
			{
				List<StoryBaseModel> sbms = new ArrayList<StoryBaseModel>();

				List<StoryBaseModel> storyBaseModelList = storyResourceObject.getStoryBaseModelList();

				for (int j = 0; j < storyBaseModelList.size(); j++)
				{
					StoryBaseModel sbm = storyBaseModelList.get(j);

					// Role order does not matter: roles 3 and 5 match a story with role1 5 and
					// role2 3 as well as one with role1 3 and role2 5.
					boolean same = (sbm.getRole1() == roleId1 && sbm.getRole2() == roleId2) || (sbm.getRole2() == roleId1 && sbm.getRole1() == roleId2);

					if (same)
					{
						sbms.add(sbm);
					}
				}
				return sbms;

			}
		}
		return new ArrayList<StoryBaseModel>();
	}

	public List<StoryBaseModel> getStoryResourceListByActionId(int actionId )
	{
		for (int i = 0; i < storyResourceObjectList.size(); i++)
		{
			StoryResourceVo storyResourceObject = storyResourceObjectList.get(i);

			if (storyResourceObject.getActionId() == actionId )
			{
				// The group's own list is returned, so changes made by the caller reach this
				// model.
				return storyResourceObject.getStoryBaseModelList();
			} 
		}
		return new ArrayList<StoryBaseModel>();
	}
	
	/**
	 * 通过播放列表获得列表中要播放的所有剧情，允许剧情是ugc或者LX
	 * @param actionPlayIds
	 * @return
	 */
	public List<StoryBaseModel> getStoryResourceListByActionPlayIds(int[] actionPlayIds)
	{
		// Results follow the order of actionPlayIds; a repeated id, or a play id listed under two
		// groups, adds the story more than once, and unknown ids add nothing.
		List<StoryBaseModel> sbms = new ArrayList<StoryBaseModel>();
		for (int ai = 0; ai < actionPlayIds.length; ai++)
		{
			// 遍历所有ActionPlay
			for (int i = 0; i < storyResourceObjectList.size(); i++)
			{
				// 遍历所有Action

				StoryResourceVo storyResourceObject = storyResourceObjectList.get(i);

				{
					// Each story in the group gets its group's action id written into it in place,
					// so returned stories carry actionId.
					List<StoryBaseModel> sbmsTemp = addActionId(storyResourceObject.getStoryBaseModelList(), storyResourceObject.getActionId()); 

					for (int j = 0; j < sbmsTemp.size(); j++)
					{
						// 遍历每个Action下的所有剧情

						StoryBaseModel sbm = sbmsTemp.get(j);

						if (sbm.getActionplayid() == actionPlayIds[ai])
						{
							sbms.add(sbm);
						}
					}
				}

			}
		}
		return sbms;
	}
	
	
	

	private List<StoryBaseModel> addActionId(List<StoryBaseModel> sbmsTemp, int actionId)
	{
		for (StoryBaseModel sbm : sbmsTemp)
		{
			sbm.setActionId(actionId);
		}
		return sbmsTemp;
	}

}
