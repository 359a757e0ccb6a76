/*
 * Holds one home-page category, its sort index and the scripts listed under it, all parsed from a
 * single JSON object.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页推荐分类及其下的剧本
 */
public class DramaCataGoryModel extends BaseModel {
    private static final long serialVersionUID = 8052357466618230447L;

    //排序索引
    private int index;
    //分类id
    private int catagoryid;
    //分类名
    private String name;
    //分类图标
    private String icon;
    //分类下的剧本
    private ArrayList<ActionChooseModel> catagory_dramas = new ArrayList<>();

    @Override
    public void initWithJsonObject(JSONObject jo) {
        index = setJO2Prop(jo, index, "index");
        catagoryid = setJO2Prop(jo, catagoryid, "catagoryid");
        name = setJO2Prop(jo, name, "name");
        icon = setJO2Prop(jo, icon, "icon");
        // Replaced with an empty list before parsing, so each call builds the script list anew
        // instead of reusing the earlier instance.
        catagory_dramas = new ArrayList<>();
        catagory_dramas = setJO2List(jo, catagory_dramas, new ActionChooseModel(), "catagory_dramas");
    }

    public int getIndex() {
        return index;
    }

    public int getCatagoryid() {
        return catagoryid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public List<ActionChooseModel> getCatagory_dramas() {
        return catagory_dramas;
    }
}
