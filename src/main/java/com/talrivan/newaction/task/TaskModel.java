/*
 * One task entry, filled by Gson from matching JSON keys; initWithJsonObject leaves every field
 * untouched, and a status of 1 means completed.
 */
package com.talrivan.newaction.task;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class TaskModel extends BaseModel {
    public int taskId;
    public String title;
    public String description;
    public String schema;
    public int status;
    public int addCount;

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {
    }
}
