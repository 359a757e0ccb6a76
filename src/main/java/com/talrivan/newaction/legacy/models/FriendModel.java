/*
 * Holds a user's id, nickname, avatar and account number, filled only by initWithJsonObject and
 * read through getters.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 关注/粉丝/同好 用户
 */
public class FriendModel extends BaseModel {
    private static final long serialVersionUID = -3325873079260171423L;

    //用户id
    private int uid;
    //昵称
    private String name;
    //头像
    private String avatar;
    //用户帐号
    private String userno;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // uid is read from "userId" and then from "uid", with the first result passed into the
        // second call.
        uid = setJO2Prop(jo, uid, "userId");
        uid = setJO2Prop(jo, uid, "uid");
        // The JSON key is "nickname" though the field is name.
        name = setJO2Prop(jo, name, "nickname");
        avatar = setJO2Prop(jo, avatar, "avatar");
        userno = setJO2Prop(jo, userno, "userno");
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserno() {
        return userno;
    }
}
