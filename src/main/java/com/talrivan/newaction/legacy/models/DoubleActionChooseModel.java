/*
 * Pairs two ActionChooseModel items that are set and read only through the accessors.
 * initWithJsonObject is empty, so JSON parsing leaves both unset and either may be null.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class DoubleActionChooseModel extends BaseModel {

    private ActionChooseModel model1;
    private ActionChooseModel model2;

    public ActionChooseModel getModel1() {
        return model1;
    }

    public void setModel1(ActionChooseModel model1) {
        this.model1 = model1;
    }

    public ActionChooseModel getModel2() {
        return model2;
    }

    public void setModel2(ActionChooseModel model2) {
        this.model2 = model2;
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
    }
}
