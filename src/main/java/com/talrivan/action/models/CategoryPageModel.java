/*
 * A model with no fields whose JSON initialization ignores its input.
 */
package com.talrivan.action.models;

import com.talrivan.action.base.BaseModel;

import org.json.JSONObject;

public class CategoryPageModel extends BaseModel{

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {
    }
}
