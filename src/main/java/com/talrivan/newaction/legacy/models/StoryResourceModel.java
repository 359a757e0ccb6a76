/*
 * Holds the whole story resource catalog parsed from JSON: a version from res_ver and a list of
 * per-action groups from resource, each holding an action id and its scripts. The lookups walk
 * this list in order: by action id alone, by action id plus an unordered role pair, or by a set of
 * script ids. initWithJsonObject creates storyResourceObjectList, so it must run before any
 * lookup. The lookup by script ids also writes each group's action id onto its scripts.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoryResourceModel extends BaseModel {

    private ArrayList<StoryResourceVo> storyResourceObjectList;//所有的数据
    private int version;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        this.version = setJO2Prop(jo, this.version, "res_ver");
        storyResourceObjectList = new ArrayList<>();
        storyResourceObjectList = setJO2List(jo,storyResourceObjectList,new StoryResourceVo(),"resource");
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<StoryResourceVo> getStoryResourceObjectList() {
        return storyResourceObjectList;
    }

    public void setStoryResourceObjectList(ArrayList<StoryResourceVo> storyResourceObjectList) {
        this.storyResourceObjectList = storyResourceObjectList;
    }

    /**
     * 根据动作id role1 role2 查剧本
     * @param actionId
     * @param role1
     * @param role2
     * @return
     */
    public List<StoryBaseModel> getStoryResourceListByActionIdAndRoleId(int actionId, int role1,int role2){
        // Only the first group whose action id matches is searched. No matching group and a group
        // with no matching roles both give an empty list.
        for (int i=0; i<this.storyResourceObjectList.size(); i++) {
            StoryResourceVo vo = this.storyResourceObjectList.get(i);
            if (vo.getActionId() == actionId) {
                List<StoryBaseModel> list = new ArrayList<>();
                List<StoryBaseModel> storyBaseModelList = vo.getStoryBaseModelList();
                for (int j=0; j<storyBaseModelList.size(); j++) {
                    StoryBaseModel model = storyBaseModelList.get(j);
                    // With role1=3 and role2=5, scripts stored as (3,5) and as (5,3) both match.
                    if ((model.getRole1() == role1 && model.getRole2() == role2) || (model.getRole2() == role1 && model.getRole1() == role2)) {
                        list.add(model);
                    }
                }
                return list;
            }
        }
        return new ArrayList<StoryBaseModel>();
    }
    /**
     * 根据动作id  查剧本
     * @param actionId
     * @return
     */
    public List<StoryBaseModel> getStoryResourceListByActionId(int actionId){
        for (int i=0; i<this.storyResourceObjectList.size(); i++) {
            StoryResourceVo vo = this.storyResourceObjectList.get(i);
            if (vo.getActionId() == actionId) {
                // This is the group's own list as held by StoryResourceVo, so any change the
                // caller makes shows up in the catalog.
                return vo.getStoryBaseModelList();
            }
        }
        return new ArrayList<StoryBaseModel>();
    }

    public List<StoryBaseModel> getStoryResourceListByActionPlayIds(int[] actionPlayIds){

        List<StoryBaseModel> list = new ArrayList<>();
        // The outer loop runs over the requested ids, so results follow the order of
        // actionPlayIds. For ids {7, 2}, the matches for 7 come first. A repeated id adds its
        // scripts again.
        for (int j=0;j<actionPlayIds.length;j++) {
            for (int i=0; i<this.storyResourceObjectList.size(); i++) {

                StoryResourceVo vo = this.storyResourceObjectList.get(i);
                List<StoryBaseModel> storyBaseModelList = vo.getStoryBaseModelList();
                // This stamps every script in every group with the group's action id on each pass,
                // changing the shared models in place.
                storyBaseModelList = this.addActionId(storyBaseModelList,vo.getActionId());
                for (int k=0; k<storyBaseModelList.size(); k++) {
                    StoryBaseModel storyBaseModel = storyBaseModelList.get(k);
                    if (storyBaseModel.getActionplayid() == actionPlayIds[j]) {
                        list.add(storyBaseModel);
                    }
                }
            }
        }
        return list;

    }

    /**
     * Sets actionId on each model in place and returns the same list it was given.
     */
    private List<StoryBaseModel> addActionId(List<StoryBaseModel> storyBaseModels, int actionId){
        for (StoryBaseModel model : storyBaseModels) {
            model.setActionId(actionId);
        }
        return storyBaseModels;
    }

}
