/*
 * Maps one banner entry from JSON, whose keys are camelCase, onto snake_case fields exposed
 * through plain getters and setters.
 */
package com.talrivan.action.models;

import com.talrivan.action.base.BaseModel;

import org.json.JSONObject;

public class BannerModel extends BaseModel {
    public String getParam_url() {
        return param_url;
    }

    public void setParam_url(String param_url) {
        this.param_url = param_url;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public int getParam_id() {
        return param_id;
    }

    public void setParam_id(int param_id) {
        this.param_id = param_id;
    }

    public String getBanner_action() {
        return banner_action;
    }

    public void setBanner_action(String banner_action) {
        this.banner_action = banner_action;
    }

    public int getBanner_index() {
        return banner_index;
    }

    public void setBanner_index(int banner_index) {
        this.banner_index = banner_index;
    }

    public String getBanner_desc() {
        return banner_desc;
    }

    public void setBanner_desc(String banner_desc) {
        this.banner_desc = banner_desc;
    }

    /**
     * Only initWithJsonObject and the setters write these fields.
     */
    private String param_url;
    private String banner_img;
    private int param_id;
    private String banner_action;
    private int banner_index;
    private String banner_desc;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // Each field is read under one key only; paramId and bannerIndex go to int fields and the
        // rest to strings, and the current field value is passed to setJO2Prop together with the
        // key.
        param_url = setJO2Prop(jo,param_url,"paramUrl");
        banner_img = setJO2Prop(jo,banner_img,"bannerImg");
        param_id = setJO2Prop(jo,param_id,"paramId");
        banner_action = setJO2Prop(jo,banner_action,"bannerAction");
        banner_index = setJO2Prop(jo,banner_index,"bannerIndex");
        banner_desc = setJO2Prop(jo,banner_desc,"bannerDesc");
    }

}
