/*
 * Holds one drama record parsed from a JSON object, plus two client-only values (a selection flag
 * and an action id) that the parser never touches. initWithJsonObject fills the server fields
 * through the BaseModel helpers, passing each the field's current value along with its key. The
 * accessors then expose these fields to list adapters such as MyCreateDramaListAdapter, which maps
 * status to a review badge.
 */
package com.talrivan.newaction.dramacreate.datamodel;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class DramaVo extends BaseModel {

    public String bg_icon;
    public int catagory_id;
    public String name;
    public String catagory_name;
    public int id;
    public String desc;

    /**
     * Review state read by MyCreateDramaListAdapter: 0 or 1 shows as under review, 2 as failed,
     * and any other value as passed.
     */
    public int status;

    public ArrayList<ActionTagVo> tags;
    private boolean selected;
    private int actionid;

    private String verifytext;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        bg_icon = setJO2Prop(jo, bg_icon, "bg_icon");
        catagory_id = setJO2Prop(jo, catagory_id, "catagory_id");
        id = setJO2Prop(jo, id, "id");
        name = setJO2Prop(jo, name, "name");
        catagory_name = setJO2Prop(jo, catagory_name, "catagory_name");
        desc = setJO2Prop(jo, desc, "desc");
        status = setJO2Prop(jo, status, "status");
        // tags is set to a new empty list before setJO2List receives it, together with a blank
        // ActionTagVo passed in as the element prototype.
        tags = new ArrayList<>();
        tags = setJO2List(jo, tags, new ActionTagVo(), "tags");
        verifytext = setJO2Prop(jo,verifytext ,"verifytext");
    }

    public String getBg_icon() {
        return bg_icon;
    }

    public void setBg_icon(String bg_icon) {
        this.bg_icon = bg_icon;
    }

    public int getCatagory_id() {
        return catagory_id;
    }

    public void setCatagory_id(int catagory_id) {
        this.catagory_id = catagory_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatagory_name() {
        return catagory_name;
    }

    public void setCatagory_name(String catagory_name) {
        this.catagory_name = catagory_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Never returns null or empty: when the server gave no reason, it returns a fixed Chinese
     * message asking the user to contact the reviewers in a chat group.
     */
    public String getVerifytext() {
        if (verifytext == null || verifytext.isEmpty()){
            return "原因一时说不清，进群联系审核小姐姐吧，群号：123456789";
        }
        return verifytext;
    }

    public void setVerifytext(String verifytext) {
        this.verifytext = verifytext;
    }

    public ArrayList<ActionTagVo> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ActionTagVo> tags) {
        this.tags = tags;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getActionid() {
        return actionid;
    }

    public void setActionid(int actionid) {
        this.actionid = actionid;
    }
}
