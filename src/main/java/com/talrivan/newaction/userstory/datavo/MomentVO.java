/*
 * Empty model whose JSON initialisation reads nothing from the given object.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class MomentVO extends BaseModel {
    @Override
    public void initWithJsonObject(JSONObject jsonObject) {

    }
}
