/*
 * Describes one selectable play with its background image, text, id and roles, filled from a JSON
 * object. initWithJsonObject reads the scalar keys, builds an ActorModel for each entry of the
 * roles array, and copies the big icon into the small-icon field. The checked flag is never read
 * from JSON and changes only through its setter.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionChooseModel extends BaseModel{

    private String bigIcon;//背景大图


    private String desc;//说明

    private String name;//戏的名字

    private boolean checked;

    private int id;//戏id

    private int catagoryindex;
    

    private List<ActorModel> actorModels;//其下的角色

    private String bg_icon_small;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        bigIcon = setJO2Prop(jo, bigIcon, "bg_icon");
        desc = setJO2Prop(jo, desc, "desc");
        name = setJO2Prop(jo, name, "name");
        id = setJO2Prop(jo, id, "id");
        // This read runs after the id read and gets that result as its current value, so its
        // result is the one id keeps; name works the same way with actionname.
        id = setJO2Prop(jo, id, "actionid");
        name = setJO2Prop(jo, name, "actionname");
        catagoryindex = setJO2Prop(jo, catagoryindex, "catagoryindex");
        // A fresh list on each call, so it is empty rather than null when roles is absent or
        // empty, and roles from an earlier parse are dropped.
        actorModels = new ArrayList<>();
        if (jo.has("roles")) {
            try {
                JSONArray jsonArray = jo.getJSONArray("roles");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ActorModel actorModel = new ActorModel();
                    actorModel.initWithJsonObject(jsonArray.getJSONObject(i));
                    actorModels.add(actorModel);
                }
            } catch (JSONException e) {
                // A malformed entry ends the loop here, and the roles already added stay in the
                // list.
                e.printStackTrace();
            }
        }
        // Set last, after bigIcon is read, so both getters return the same image until a setter
        // changes one of them.
        bg_icon_small = bigIcon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ActorModel> getActorModels() {
        return actorModels;
    }

    public void setActorModels(List<ActorModel> actorModels) {
        this.actorModels = actorModels;
    }

    public String getBg_icon_small() {
        return bg_icon_small;
    }

    public void setBg_icon_small(String bg_icon_small) {
        this.bg_icon_small = bg_icon_small;
    }
}
