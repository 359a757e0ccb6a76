/*
 * A selectable tag with id, text and category id; checked holds selection state only in memory.
 */
package com.talrivan.newaction.actiontags.datamodel;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class ActionTagVo extends BaseModel {
    public int id;
    public String tag;
    public int catagory_id;
    public boolean checked;

    @Override
    public String toString() {
        return "ActionTagVo{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", catagory_id=" + catagory_id +
                ", checked=" + checked +
                '}';
    }

    /**
     * Reads id, tag and catagory_id through setJO2Prop, passing each one's current value; checked
     * is never read from JSON.
     */
    @Override
    public void initWithJsonObject(JSONObject jsonObject) {
        id = setJO2Prop(jsonObject,id,"id");
        tag = setJO2Prop(jsonObject,tag,"tag");
        catagory_id = setJO2Prop(jsonObject,catagory_id,"catagory_id");
    }
}
