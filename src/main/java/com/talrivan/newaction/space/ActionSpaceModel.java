/*
 * Space post record whose public fields Gson fills by name; initWithJsonObject reads nothing, so
 * JSON parsing goes through Gson only.
 */
package com.talrivan.newaction.space;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class ActionSpaceModel extends BaseModel {

    public int id;
    public int userId;
    public String userNickName;
    public int userGender;
    public String userAvatar;

    public boolean userIsVip;

    public String createAt;
    public String content;

    @Override
    public void initWithJsonObject(JSONObject jo) {

    }
}
