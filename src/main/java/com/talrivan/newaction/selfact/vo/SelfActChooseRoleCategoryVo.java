/*
 * Category model subtype that reads nothing from JSON and copies nothing from the model passed to
 * its constructor.
 */
package com.talrivan.newaction.selfact.vo;

import com.talrivan.newaction.legacy.models.CateGoryModel;

import org.json.JSONObject;

public class SelfActChooseRoleCategoryVo extends CateGoryModel {
    public SelfActChooseRoleCategoryVo(CateGoryModel cateGoryModel) {

    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // empty
    }
}
