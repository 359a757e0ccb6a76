/*
 * Describes a script category parsed from JSON and also stored as a row of action_category, keyed
 * by its category id.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 剧本分类
 */
@Table(name = "action_category")
public class CateGoryModel extends BaseModel {
    private static final long serialVersionUID = -6318829574902351644L;

    //分类id（-99999 最近，-99998 热门）
    @Id
    @NoAutoIncrement
    private int catagoryid;
    //分类名
    private String name;
    //分类图标
    private String icon;
    //分类说明
    private String remark;
    //是否选中
    @Transient
    private boolean checked;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        catagoryid = setJO2Prop(jo, catagoryid, "id");
        // Read from "id" and then from "catagoryid", with the first result passed into the second
        // call.
        catagoryid = setJO2Prop(jo, catagoryid, "catagoryid");
        name = setJO2Prop(jo, name, "name");
        icon = setJO2Prop(jo, icon, "icon");
        remark = setJO2Prop(jo, remark, "remark");
    }

    public int getCatagoryid() {
        return catagoryid;
    }

    public void setCatagoryid(int catagoryid) {
        this.catagoryid = catagoryid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
