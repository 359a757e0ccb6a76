/*
 * Holds a script's details parsed from JSON, including its roles as ActorModel objects, its tags
 * as ActionTagVo objects and its category from a nested object. cantAddRoleAndStory combines the
 * parsed original and devoter_id values with the current user's id from ActionUserInfoDb to decide
 * whether that user is barred from adding roles and stories.
 */
package com.talrivan.action.models;

import com.talrivan.action.base.BaseModel;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaDetailModel extends BaseModel {
    private String drama_name;
    private int loveCount;
    private int playCount;
    private int meLove;
    private String bg_icon;
    /**
     * Compared with the current user's id in cantAddRoleAndStory.
     */
    public int devoter_id;//编剧id

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private int categoryId;//分类的id

    public int getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(int isrecommend) {
        this.isrecommend = isrecommend;
    }

    public int isrecommend;//是不是推荐的

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;//剧本id


    private String drama_desc;
    private ArrayList<ActorModel> roles;
    private ArrayList<ActionTagVo> tags;

    /**
     * Read from the original key; isOriginal and cantAddRoleAndStory depend on it.
     */
    public int original; //是不是原创，1是 0 不是

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {
        drama_name = setJO2Prop(jsonObject, drama_name, "name");
        loveCount = setJO2Prop(jsonObject, loveCount, "fan_count");
        playCount = setJO2Prop(jsonObject, playCount, "played_count");
        // meLove comes from isfocus, while fan_count feeds loveCount and played_count feeds
        // playCount.
        meLove = setJO2Prop(jsonObject, meLove, "isfocus");
        bg_icon = setJO2Prop(jsonObject, bg_icon, "bg_icon");
        drama_desc = setJO2Prop(jsonObject, drama_desc, "desc");
        id = setJO2Prop(jsonObject, id, "id");
        original = setJO2Prop(jsonObject, original, "original");
        devoter_id = setJO2Prop(jsonObject, devoter_id, "devoter_id");

        // The new empty list is passed to setJO2List together with a sample element, and whatever
        // it returns replaces the field.
        roles = new ArrayList<>();
        roles = setJO2List(jsonObject, roles, new ActorModel(), "roles");

        // Category id and name come from the nested object under the key catagory, spelled as in
        // the JSON; if reading id fails, the name is not read either and both keep their earlier
        // values.
        if (jsonObject.has("catagory")) {
            try {
                categoryId = jsonObject.getJSONObject("catagory").getInt("id");
                categoryName = jsonObject.getJSONObject("catagory").getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tags = new ArrayList<>();
        tags = setJO2List(jsonObject, tags, new ActionTagVo(), "tags");

        isrecommend = setJO2Prop(jsonObject, isrecommend, "isrecommend");

    }

    public String getDrama_name() {
        return drama_name;
    }

    public void setDrama_name(String drama_name) {
        this.drama_name = drama_name;
    }

    public int getLoveCount() {
        return loveCount;
    }

    public void setLoveCount(int loveCount) {
        this.loveCount = loveCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getMeLove() {
        return meLove;
    }

    public void setMeLove(int meLove) {
        this.meLove = meLove;
    }

    public String getBg_icon() {
        return bg_icon;
    }

    public void setBg_icon(String bg_icon) {
        this.bg_icon = bg_icon;
    }

    public String getDrama_desc() {
        return drama_desc;
    }

    public void setDrama_desc(String drama_desc) {
        this.drama_desc = drama_desc;
    }


    public ArrayList<ActorModel> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<ActorModel> roles) {
        this.roles = roles;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    private String categoryName;//分类

    public ArrayList<ActionTagVo> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ActionTagVo> tags) {
        this.tags = tags;
    }

    /**
     * Only original == 1 counts as original; 0 or any other number does not.
     */
    public boolean isOriginal() {
        return original == 1;
    }

    /**
     * True only for an original script whose devoter is someone else, e.g. original 1, devoter_id
     * 42 and current user 7 gives true, while current user 42 or original 0 gives false.
     */
    public boolean cantAddRoleAndStory(){
        return isOriginal() && (devoter_id != ActionUserInfoDb.getInstance().getUserId());
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public int getDevoter_id() {
        return devoter_id;
    }

    public void setDevoter_id(int devoter_id) {
        this.devoter_id = devoter_id;
    }
}
