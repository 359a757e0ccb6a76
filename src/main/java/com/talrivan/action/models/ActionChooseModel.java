/*
 * Holds one selectable play parsed from a JSON object, with its roles built as a list of
 * ActorModel instances. initWithJsonObject fills every field except checked, which only the setter
 * changes, and at the end copies the big icon into the small one.
 */
package com.talrivan.action.models;

import com.talrivan.action.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选戏的实体
 */
public class ActionChooseModel extends BaseModel {

    private int id;
    private String name;

    private String desc;
    private String bigIcon;
    /**
     * Selection state kept only on the object; initWithJsonObject never reads or resets it.
     */
    private boolean checked;
    private List<ActorModel> actorModels;//角色列表

    private int catagoryindex;//标识是分类中的第几个

    public String getBg_icon_small() {
        return bg_icon_small;
    }

    public void setBg_icon_small(String bg_icon_small) {
        this.bg_icon_small = bg_icon_small;
    }

    /**
     * Set to bigIcon at the end of initWithJsonObject, so a value given through the setter is
     * overwritten by the next parse.
     */
    private String bg_icon_small;//小logo

    @Override
    public void initWithJsonObject(JSONObject jo) {
        bigIcon = setJO2Prop(jo,bigIcon,"bg_icon");
        desc = setJO2Prop(jo,desc,"desc");
        name = setJO2Prop(jo,name,"name");
        // The id and name are each read under two keys; the first call's result is passed into the
        // second, so the second call decides the value kept.
        id = setJO2Prop(jo, id, "id");
        id = setJO2Prop(jo, id, "actionid");
        name = setJO2Prop(jo, name, "actionname");
        catagoryindex = setJO2Prop(jo, catagoryindex, "catagoryindex");
        // A fresh list on every parse, so parsing again drops earlier roles, and a missing roles
        // key leaves an empty list rather than null.
        actorModels = new ArrayList<>();
        if (jo.has("roles")) {
            try {
                JSONArray jaArr = jo.getJSONArray("roles");
                for (int i = 0; i < jaArr.length(); i++) {
                    ActorModel actorModel = new ActorModel();
                    actorModel.initWithJsonObject(jaArr.getJSONObject(i));
                    actorModels.add(actorModel);
                }
            } catch (JSONException e) {
                // A bad element stops the loop, but roles added before it stay in the list.
                e.printStackTrace();
            }
        }
        bg_icon_small=bigIcon;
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

}
