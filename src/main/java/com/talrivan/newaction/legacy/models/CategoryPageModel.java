/*
 * Category model whose initWithJsonObject is empty, so parsing JSON leaves it unchanged.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 分类model
 */
public class CategoryPageModel extends BaseModel {


    @Override
    public void initWithJsonObject(JSONObject jo) {
    }
}
