/*
 * Playable scene of a play, holding its dialogue, playable id, current player count, title, role
 * ids, genders and background. initWithJsonObject lets RecruitModel parse first and then reads
 * this class's keys. Several accessors override the parent's, so callers that hold a RecruitModel
 * get the values stored here.
 */
package com.talrivan.newaction.legacy.models;

import org.json.JSONObject;

public class DramaModel extends RecruitModel {

    private String actionplay_content;//俩人对话
    private int actionplayid;//可直接播放的id
    private int playing_count;//正在玩这个的人数
    private String actionplay_title;//戏标题

    private int role1Id;
    private int role2Id;
    private String bigIcon;
    private int role1gender;
    private int role2gender;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        super.initWithJsonObject(jo);
        // Read from the lower-case actionid key after super, so this result is what the inherited
        // actionId holds.
        actionId = setJO2Prop(jo, actionId, "actionid");
        actionplay_content = setJO2Prop(jo, actionplay_content, "actionplay_content");
        actionplayid = setJO2Prop(jo, actionplayid, "actionplayid");
        playing_count = setJO2Prop(jo, playing_count, "playing_count");
        actionplay_title = setJO2Prop(jo, actionplay_title, "actionplay_title");
        // The role ids come from the keys role1 and role2, not role1Id and role2Id.
        role1Id = setJO2Prop(jo, role1Id, "role1");
        role2Id = setJO2Prop(jo, role2Id, "role2");
        bigIcon = setJO2Prop(jo, bigIcon, "bg_icon");
        role1gender = setJO2Prop(jo, role1gender, "role1_gender");
        role2gender = setJO2Prop(jo, role2gender, "role2_gender");
    }

    /**
     * Overrides the parent accessor so it returns the dialogue parsed here; the setter below
     * writes only this class's field.
     */
    @Override
    public String getActionplay_content() {
        return actionplay_content;
    }

    @Override
    public void setActionplay_content(String actionplay_content) {
        this.actionplay_content = actionplay_content;
    }

    @Override
    public int getActionplayid() {
        return actionplayid;
    }

    @Override
    public void setActionplayid(int actionplayid) {
        this.actionplayid = actionplayid;
    }

    public int getPlaying_count() {
        return playing_count;
    }

    public void setPlaying_count(int playing_count) {
        this.playing_count = playing_count;
    }

    @Override
    public String getActionplay_title() {
        return actionplay_title;
    }

    @Override
    public void setActionplay_title(String actionplay_title) {
        this.actionplay_title = actionplay_title;
    }

    /**
     * Like the other overrides, these role accessors use this class's fields, so RecruitModel
     * callers read the role1 and role2 values parsed above.
     */
    @Override
    public int getRole1Id() {
        return role1Id;
    }

    @Override
    public void setRole1Id(int role1Id) {
        this.role1Id = role1Id;
    }

    @Override
    public int getRole2Id() {
        return role2Id;
    }

    @Override
    public void setRole2Id(int role2Id) {
        this.role2Id = role2Id;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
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
}
