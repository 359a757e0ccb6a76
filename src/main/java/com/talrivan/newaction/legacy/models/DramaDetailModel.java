/*
 * Full detail of one play, filled from one JSON object: name, counts, background, description,
 * roles, category, tags and authorship flags. initWithJsonObject reads the scalar keys, builds the
 * roles and tags lists through setJO2List, and reads the category from a nested catagory object.
 * cantAddRoleAndStory combines the original flag and the contributor id with the signed-in user's
 * id from ActionUserInfoDb.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaDetailModel extends BaseModel {

    private String drama_name;
    private int loveCount;
    private int playCount;
    private int meLove;
    private String bg_icon;
    private String drama_desc;
    private ArrayList<ActorModel> roles;
    private int id;
    private int categoryId;
    private String categoryName;
    private ArrayList<ActionTagVo> tags;
    /**
     * These three are public as well as behind accessors, so code can change them without the
     * setters.
     */
    public int isrecommend;
    public int original;
    public int devoter_id;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        drama_name = setJO2Prop(jo, drama_name, "name");
        loveCount = setJO2Prop(jo, loveCount, "fan_count");
        playCount = setJO2Prop(jo, playCount, "played_count");
        meLove = setJO2Prop(jo, meLove, "isfocus");
        bg_icon = setJO2Prop(jo, bg_icon, "bg_icon");
        drama_desc = setJO2Prop(jo, drama_desc, "desc");
        id = setJO2Prop(jo, id, "id");
        original = setJO2Prop(jo, original, "original");
        devoter_id = setJO2Prop(jo, devoter_id, "devoter_id");

        // A fresh list is passed in on each call and the result of setJO2List is stored, so lists
        // from an earlier parse are not reused.
        roles = new ArrayList<>();
        roles = setJO2List(jo, roles, new ActorModel(), "roles");

        // Category id and name both come from the nested catagory object. When it is absent they
        // keep their current values, and when the id read fails the name is not read either.
        if (jo.has("catagory")) {
            try {
                this.categoryId = jo.getJSONObject("catagory").getInt("id");
                this.categoryName = jo.getJSONObject("catagory").getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tags = new ArrayList<>();
        tags = setJO2List(jo, tags, new ActionTagVo(), "tags");
        isrecommend = setJO2Prop(jo, isrecommend, "isrecommend");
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<ActionTagVo> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ActionTagVo> tags) {
        this.tags = tags;
    }

    public int getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(int isrecommend) {
        this.isrecommend = isrecommend;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Only the value 1 marks the play as original.
     */
    public boolean isOriginal() {
        return original == 1;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    /**
     * True only for an original play whose contributor is someone else. Example: original 1,
     * devoter_id 5 and user id 8 give true; user id 5 gives false, and original 0 gives false for
     * any user.
     */
    public boolean cantAddRoleAndStory() {
        return isOriginal() && devoter_id != ActionUserInfoDb.getInstance().getUserId();
    }

    public int getDevoter_id() {
        return devoter_id;
    }

    public void setDevoter_id(int devoter_id) {
        this.devoter_id = devoter_id;
    }
}
