/*
 * Holds a liking user's id and avatar, read from JSON and exposed through getters only.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 动态的点赞用户
 */
public class ZansModels extends BaseModel {
    private static final long serialVersionUID = -1520374982213390785L;

    private int userId;
    private String avatar;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // Read from "uid" and then from "userId", with the first result passed into the second
        // call.
        userId = setJO2Prop(jo, userId, "uid");
        userId = setJO2Prop(jo, userId, "userId");
        avatar = setJO2Prop(jo, avatar, "avatar");
    }

    public int getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }
}
