/*
 * Gson-filled dress entry with id, image, count and price; the boxed Integer fields stay null when
 * absent from the JSON.
 */
package com.talrivan.newaction.actionmate.model;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class AvailableMateDressModel extends BaseModel {
    public Integer dressId;
    public String dressImageUrl;
    public Integer count;
    public Integer price;

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {

    }
}
