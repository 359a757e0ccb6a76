/*
 * Plain data holder for one story entry. It pairs two roles, each with an int id, a name and an
 * avatar, with an action's id and name, a play title and content, a title, a status code, verify
 * text, a list of tags and a canUse flag. Nothing is parsed here, because initWithJsonObject is
 * empty, so every value comes through the setters and unset fields keep Java defaults: 0, null and
 * false.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class VipStoryVo extends BaseModel {

    private String actionplay_content;
    private String verifytext;
    private String actionname;
    /**
     * role1 and role2 are int ids, and each is matched by the role1_ and role2_ name and avatar
     * fields further down.
     */
    private int role1;
    private int role2;
    private String role2_avatar;
    private String role1_name;
    private String role1_avatar;
    private int status;
    private int actionid;
    private String role2_name;
    private int ugcactionplayid;
    private String actionplay_title;
    private String title;
    /**
     * Declared as ArrayList, not List, so setTags accepts only an ArrayList.
     */
    private ArrayList<ActionTagVo> tags;
    /**
     * Defaults to false until setCanUse is called.
     */
    private boolean canUse;

    public String getActionplay_content() {
        return actionplay_content;
    }

    public void setActionplay_content(String actionplay_content) {
        this.actionplay_content = actionplay_content;
    }

    public String getVerifytext() {
        return verifytext;
    }

    public void setVerifytext(String verifytext) {
        this.verifytext = verifytext;
    }

    public String getActionname() {
        return actionname;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public int getRole1() {
        return role1;
    }

    public void setRole1(int role1) {
        this.role1 = role1;
    }

    public int getRole2() {
        return role2;
    }

    public void setRole2(int role2) {
        this.role2 = role2;
    }

    public String getRole2_avatar() {
        return role2_avatar;
    }

    public void setRole2_avatar(String role2_avatar) {
        this.role2_avatar = role2_avatar;
    }

    public String getRole1_name() {
        return role1_name;
    }

    public void setRole1_name(String role1_name) {
        this.role1_name = role1_name;
    }

    public String getRole1_avatar() {
        return role1_avatar;
    }

    public void setRole1_avatar(String role1_avatar) {
        this.role1_avatar = role1_avatar;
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

    public String getRole2_name() {
        return role2_name;
    }

    public void setRole2_name(String role2_name) {
        this.role2_name = role2_name;
    }

    public int getUgcactionplayid() {
        return ugcactionplayid;
    }

    public void setUgcactionplayid(int ugcactionplayid) {
        this.ugcactionplayid = ugcactionplayid;
    }

    public String getActionplay_title() {
        return actionplay_title;
    }

    public void setActionplay_title(String actionplay_title) {
        this.actionplay_title = actionplay_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object.
     */
    public ArrayList<ActionTagVo> getTags() {
        return tags;
    }

    /**
     * Stores the given reference without copying it, and null is accepted as is.
     */
    public void setTags(ArrayList<ActionTagVo> tags) {
        this.tags = tags;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    /**
     * The empty body leaves the object unchanged for any JSONObject passed in.
     */
    @Override
    public void initWithJsonObject(JSONObject jo) {

    }
}
