/*
 * Model that keeps its parent's JSON parsing and treats two instances as equal when their user ids
 * match, otherwise deferring to the parent's equality.
 */
package com.talrivan.newaction.legacy.models;

import org.json.JSONObject;

public class SameLoverModel extends MineModel {

    @Override
    public void initWithJsonObject(JSONObject jo) {
        super.initWithJsonObject(jo);
    }

    //重写 equal 方法
    @Override
    public boolean equals(Object obj) {
        SameLoverModel model = (SameLoverModel) obj;
        if (this.getUserId() == model.getUserId()) {
            return true;
        }
        return super.equals(obj);
    }
}
