/*
 * Extends the base script with display data for one user-submitted script: role names, avatars,
 * genders, review status, action id and name, and a review note. initWithJsonObject runs the base
 * parser first and then overwrites title, content and actionplayid from the actionplay_title,
 * actionplay_content and ugcactionplayid keys, so this order decides which keys win. getVerifytext
 * supplies fixed fallback text when no review note is present.
 */
package com.talrivan.newaction.legacy.models;

import org.json.JSONObject;

public class StoryUIModel extends StoryBaseModel {
    //剧本每一条id
    private int id;
    private String role1Name;
    private String role2Name;
    private String role1Avatar;
    private String role2Avatar;
    /**
     * The genders are not read from JSON here; they change only through their setters.
     */
    private int role1gender;
    private int role2gender;
    // 剧本状态
    private int status;
    //动作id
    private int actionid;
    //动作名字
    private String actionName;
    //审核说明
    private String verifytext;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // Must run first, because the lines below overwrite title, content and actionplayid, which
        // the base parser also sets.
        super.initWithJsonObject(jo);
        // Each call is passed the value the base parser just set, and the field takes whatever
        // setJO2Prop returns.
        this.title = setJO2Prop(jo, this.title, "actionplay_title");
        this.content = setJO2Prop(jo, this.content, "actionplay_content");
        this.actionplayid = setJO2Prop(jo, this.actionplayid, "ugcactionplayid");
        this.role1Name = setJO2Prop(jo, this.role1Name, "role1_name");
        this.role2Name = setJO2Prop(jo, this.role2Name, "role2_name");
        this.role1Avatar = setJO2Prop(jo, this.role1Avatar, "role1_avatar");
        this.role2Avatar = setJO2Prop(jo, this.role2Avatar, "role2_avatar");
        this.status = setJO2Prop(jo, this.status, "status");
        this.actionid = setJO2Prop(jo, this.actionid, "actionid");
        this.actionName = setJO2Prop(jo, this.actionName, "actionname");
        this.verifytext = setJO2Prop(jo, this.verifytext, "verifytext");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRole1Name() {
        return role1Name;
    }

    public void setRole1Name(String role1name) {
        this.role1Name = role1name;
    }

    public String getRole2Name() {
        return role2Name;
    }

    public void setRole2Name(String role2name) {
        this.role2Name = role2name;
    }

    public String getRole1Avatar() {
        return role1Avatar;
    }

    public void setRole1Avatar(String role1Avatar) {
        this.role1Avatar = role1Avatar;
    }

    public String getRole2Avatar() {
        return role2Avatar;
    }

    public void setRole2Avatar(String role2Avatar) {
        this.role2Avatar = role2Avatar;
    }

    public int getRole1gender() {
        return role1gender;
    }

    public void setRole1gender(int role1gender) {
        this.role1gender = role1gender;
    }

    public int getRole2gender() {
        return role2gender;
    }

    public void setRole2gender(int role2gender) {
        this.role2gender = role2gender;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getActionid() {
        return actionid;
    }

    public void setActionid(int actionid) {
        this.actionid = actionid;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getVerifytext() {
        // For null or empty text this returns fixed Chinese fallback text, so callers never
        // receive null or an empty string.
        if (this.verifytext == null || this.verifytext.isEmpty()){
            return "原因一时说不清，进群联系审核小姐姐吧，群号：100000000";
        }
        return verifytext;
    }

    public void setVerifytext(String verifytext) {
        this.verifytext = verifytext;
    }

}
