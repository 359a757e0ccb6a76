/*
 * A story with extra display data for a user-made entry: role names and avatars, status, action id
 * and name, and review text. Parsing runs the parent's JSON read first, then reads the ugc key
 * names into the inherited title, content and actionplayid.
 */
package com.talrivan.action.models;

import org.json.JSONObject;

public class StoryUIModel extends StoryBaseModel {

    private int id;
    private String role1Name;
    private String role2Name;

    private String role1Avatar;
    private String role2Avatar;
    /**
     * The genders, like id, are not read from JSON and change only through their setters.
     */
    private int role1gender;
    private int role2gender;

    private int status;
    /**
     * A separate field from the parent's private actionId: this one comes from the actionid key,
     * while actionId is set by StoryResourceModel.
     */
    private int actionid;
    private String actionName;

    private String verifytext;

    @Override
    public void initWithJsonObject(JSONObject json){
        // Calling super first means the assignments below come last, so the actionplay_title,
        // actionplay_content and ugcactionplayid reads are what those inherited fields end with.
        super.initWithJsonObject(json);

        title = setJO2Prop(json, title, "actionplay_title");
        content = setJO2Prop(json, content, "actionplay_content");
        actionplayid = setJO2Prop(json,actionplayid, "ugcactionplayid");

        role1Name = setJO2Prop(json, role1Name, "role1_name");
        role2Name = setJO2Prop(json, role2Name, "role2_name");
        role1Avatar = setJO2Prop(json, role1Avatar, "role1_avatar");
        role2Avatar = setJO2Prop(json, role2Avatar, "role2_avatar");

        status = setJO2Prop(json, status, "status");
        actionid = setJO2Prop(json, actionid, "actionid");

        actionName = setJO2Prop(json, actionName, "actionname");

        verifytext = setJO2Prop(json,verifytext,"verifytext");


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

    public void setRole1Name(String role1Name) {
        this.role1Name = role1Name;
    }

    public String getRole2Name() {
        return role2Name;
    }

    public void setRole2Name(String role2Name) {
        this.role2Name = role2Name;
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

        // A null or empty verifytext yields a fixed fallback message instead, so callers never
        // receive null or an empty string from this getter.
        return verifytext!=null&&!verifytext.isEmpty()?verifytext:"原因一时说不清，进群联系审核小姐姐吧，群号：123456789";
    }

    public void setVerifytext(String verifytext) {
        this.verifytext = verifytext;
    }
}
