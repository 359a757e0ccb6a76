package com.talrivan.newaction.userinfo.datamodel;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class BadgeVo extends BaseModel {
    public String icon;

    public String name;

    public int id;

    public boolean checked;

    @Override
    public String toString() {
        return "BadgeVo{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }

    @Override
    public void initWithJsonObject(JSONObject obj) {
        this.icon = (String) setJO2Prop(obj,this.icon,"icon");
        this.name = (String) setJO2Prop(obj,this.name,"name");
        this.id = (int)setJO2Prop(obj,this.id,"id");
    }
}
