/*
 * Model base whose JSON initializer reads nothing from the given object.
 */
package com.talrivan.newaction.base;

import org.json.JSONObject;

public class BaseVo extends BaseModel {

    @Override
    public void initWithJsonObject(JSONObject jo) {

    }
}
