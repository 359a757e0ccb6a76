/*
 * Holds one recruit pairing between a recruiting player on the left and an accepting player on the
 * right for an action, filled from a server JSON object and partly stored through xUtils database
 * annotations. initWithJsonObject copies each key into its field through BaseModel's setJO2Prop.
 * It swaps in the signed-in user's own nickname on the left when that user is the recruiter, and
 * builds the requirement tag list through setTagsModel. Fields marked @Transient live only in
 * memory and are not written to the table. The left and right avatar getters prefer the private
 * photos whenever those are non-empty.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything here is set either by initWithJsonObject or by the plain setters.
 */
public class RecruitModel extends BaseModel {
    protected int status;//状态
    protected String nicknameL;//左边人名字
    protected String avatorL;//左边人头像
    protected String actorL;//角色
    protected String nicknameR;//右边人名字
    protected String avatorR;//右边人头像
    protected String actorR;//角色
    protected String actionName;//动作名称
    protected String actionDesc;//动作描述
    protected int actionId;//动作Id
    @Transient
    protected int player1Id;//招募人id
    private String player_opt_userno;
    @Transient
    protected int player2Id;//接招人人id
    @Transient
    protected int role1Id;//招募人目标妹子角色ID
    @Transient
    protected int role2Id;//接招人角色id
    @Id
    @NoAutoIncrement
    protected int playId;//动作id
    protected String actionplay_title;//v标题
    protected String actionplay_content;//v副标题
    protected int actionplayid;//缘故事id
    @Transient
    protected String player1Avatar;
    @Transient
    protected String player2Avatar;
    @Transient
    protected String action_bg_icon;
    //招募人性别   1=男   0=女
    @Transient
    protected int player1_gender;
    //接招人性别   1=男   0=女
    @Transient
    protected int player2_gender;
    //招募人是否是vip
    @Transient
    protected boolean player1_isvip;
    //接招人是否是vip
    @Transient
    protected boolean player2_isvip;
    //招募人私人动作图片
    protected String private_action_img;
    //招募人私人照片
    protected String role1_private_avatar;
    //接招人私人照片
    protected String role2_private_avatar;

    /**
     * Built only by setTagsModel; stays null until a "tagsModel" array has been parsed.
     */
    @Transient
    private List<RecruitRequirementModel> tagsModel;

    /**
     * Reads fields in a fixed order; the nickname override depends on nicknameL and player1Id
     * being assigned first.
     */
    @Override
    public void initWithJsonObject(JSONObject jo) {
        this.actionId = setJO2Prop(jo, this.actionId, "actionId");
        this.status = setJO2Prop(jo, this.status, "status");
        this.nicknameL = setJO2Prop(jo, this.nicknameL, "nicknameL");
        this.avatorL = setJO2Prop(jo, this.avatorL, "avatorL");
        this.actorL = setJO2Prop(jo, this.actorL, "actorL");
        this.player1Id = setJO2Prop(jo, this.player1Id, "player1Id");
        this.player_opt_userno = setJO2Prop(jo, this.player_opt_userno, "player_opt_userno");
        // Looks up the locally signed-in user to tell whether the recruiter is the viewer.
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        // When the recruiter is the signed-in user, the local nickname replaces the server's
        // nicknameL; for example player1Id 42 with a local userId of 42 shows the local name. A
        // null MineModel leaves the server value in place.
        if (null != mineModel && mineModel.getUserId() == player1Id) {
            this.nicknameL = mineModel.getNickname();
        }

        this.nicknameR = setJO2Prop(jo, this.nicknameR, "nicknameR");
        this.avatorR = setJO2Prop(jo, this.avatorR, "avatorR");
        this.actorR = setJO2Prop(jo, this.actorR, "actorR");
        this.player2Id = setJO2Prop(jo, this.player2Id, "player2Id");
        this.actionDesc = setJO2Prop(jo, this.actionDesc, "actionDesc");
        this.actionName = setJO2Prop(jo, this.actionName, "actionName");
        this.playId = setJO2Prop(jo, this.playId, "playId");

        this.actionplay_title = setJO2Prop(jo, this.actionplay_title, "actionplay_title");
        this.actionplay_content = setJO2Prop(jo, this.actionplay_content, "actionplay_content");
        this.actionplayid = setJO2Prop(jo, this.actionplayid, "actionplayid");
        this.player1Avatar = setJO2Prop(jo, this.player1Avatar, "player1Avatar");
        this.player2Avatar = setJO2Prop(jo, this.player2Avatar, "player2Avatar");

        this.role1Id = setJO2Prop(jo, this.role1Id, "role1Id");
        this.role2Id = setJO2Prop(jo, this.role2Id, "role2Id");
        this.action_bg_icon = setJO2Prop(jo, this.action_bg_icon, "action_bg_icon");

        this.player1_gender = setJO2Prop(jo,this.player1_gender,"player1_gender");
        this.player2_gender = setJO2Prop(jo,this.player2_gender,"player2_gender");

        // A missing key leaves any earlier tag list untouched, so re-initialising an instance
        // without tags keeps the old tags.
        if (jo.has("tagsModel")) {
            try {
                JSONArray tags = jo.getJSONArray("tagsModel");
                setTagsModel(tags);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.player1_isvip = setJO2Prop(jo, this.player1_isvip, "player1_isvip");
        this.player2_isvip = setJO2Prop(jo, this.player2_isvip, "player2_isvip");
        this.private_action_img = setJO2Prop(jo, this.private_action_img, "private_action_img");
        this.role1_private_avatar = setJO2Prop(jo, this.role1_private_avatar, "role1_private_avatar");
        this.role2_private_avatar = setJO2Prop(jo, this.role2_private_avatar, "role2_private_avatar");
        // rewardAmount is declared below this method, but being a field it is usable here; it is
        // not @Transient, so it is stored.
        this.rewardAmount = setJO2Prop(jo, this.rewardAmount, "rewardAmount");
    }

    protected int rewardAmount;//打赏金额

    public String getNicknameL() {
        return nicknameL;
    }

    public void setNicknameL(String nicknameL) {
        this.nicknameL = nicknameL;
    }


    public String getActorL() {
        return actorL;
    }

    public void setActorL(String actorL) {
        this.actorL = actorL;
    }

    /**
     * 有私人照片时优先返回私人照片
     * @return
     */
    public String getAvatorL() {
        if(this.role1_private_avatar!=null&&!this.role1_private_avatar.isEmpty()){
            return this.role1_private_avatar;
        }
        return avatorL;
    }

    /**
     * Sets only the fallback; getAvatorL keeps returning role1_private_avatar while that is
     * non-empty.
     */
    public void setAvatorL(String avatorL) {
        this.avatorL = avatorL;
    }

    public String getNicknameR() {
        return nicknameR;
    }

    public void setNicknameR(String nicknameR) {
        this.nicknameR = nicknameR;
    }

    /**
     * Same rule as getAvatorL, with role2_private_avatar taking priority over avatorR.
     */
    public String getAvatorR() {
        if(this.role2_private_avatar!=null&&!this.role2_private_avatar.isEmpty()){
            return this.role2_private_avatar;
        }
        return avatorR;
    }

    public void setAvatorR(String avatorR) {
        this.avatorR = avatorR;
    }

    /**
     * Writes the same field as setAvatorR.
     */
    public void setAvatprR(String avatorR) {
        this.avatorR = avatorR;
    }

    public String getActorR() {
        return actorR;
    }

    public void setActorR(String actorR) {
        this.actorR = actorR;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public int getPlayer1Id() {
        return player1Id;
    }

    public void setPlayer1Id(int player1Id) {
        this.player1Id = player1Id;
    }

    public int getPlayer2Id() {
        return player2Id;
    }

    public void setPlayer2Id(int player2Id) {
        this.player2Id = player2Id;
    }

    public String getActionplay_title() {
        return actionplay_title;
    }

    public void setActionplay_title(String actionplay_title) {
        this.actionplay_title = actionplay_title;
    }

    public String getActionplay_content() {
        return actionplay_content;
    }

    public void setActionplay_content(String actionplay_content) {
        this.actionplay_content = actionplay_content;
    }

    public int getActionplayid() {
        return actionplayid;
    }

    public void setActionplayid(int actionplayid) {
        this.actionplayid = actionplayid;
    }

    public String getPlayer1Avatar() {
        return player1Avatar;
    }

    public void setPlayer1Avatar(String player1Avatar) {
        this.player1Avatar = player1Avatar;
    }

    public int getRole1Id() {
        return role1Id;
    }

    public void setRole1Id(int role1Id) {
        this.role1Id = role1Id;
    }

    public int getRole2Id() {
        return role2Id;
    }

    public void setRole2Id(int role2Id) {
        this.role2Id = role2Id;
    }

    public String getPlayer2Avatar() {
        return player2Avatar;
    }

    public void setPlayer2Avatar(String player2Avatar) {
        this.player2Avatar = player2Avatar;
    }

    public String getAction_bg_icon() {
        return action_bg_icon;
    }

    public void setAction_bg_icon(String action_bg_icon) {
        this.action_bg_icon = action_bg_icon;
    }

    /**
     * Returns the live list, not a copy; it is null when no tags were ever parsed.
     */
    public List<RecruitRequirementModel> getTagsModel() {
        return tagsModel;
    }

    /**
     * Replaces any earlier list with a fresh one and expects a non-null array, since tags.length()
     * is called on it directly.
     */
    public void setTagsModel(JSONArray tags) {
        this.tagsModel = new ArrayList<>();
        for (int i = 0; i < tags.length(); i++) {
            try {
                // Each element must be an object holding both "name" and "id"; an element missing
                // either throws here or below.
                JSONObject jsonObject = tags.getJSONObject(i);
                RecruitRequirementModel tagsModel = new RecruitRequirementModel();
                tagsModel.setName(jsonObject.getString("name"));
                tagsModel.setId(jsonObject.getInt("id"));
                // The tag is added only after both reads succeed, so a broken element is skipped
                // rather than half filled.
                this.tagsModel.add(tagsModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getPlayer_opt_userno() {
        return player_opt_userno;
    }

    public void setPlayer_opt_userno(String player_opt_userno) {
        this.player_opt_userno = player_opt_userno;
    }

    public int getPlayer1_gender() {
        return player1_gender;
    }

    public void setPlayer1_gender(int player1_gender) {
        this.player1_gender = player1_gender;
    }

    public int getPlayer2_gender() {
        return player2_gender;
    }

    public void setPlayer2_gender(int player2_gender) {
        this.player2_gender = player2_gender;
    }

    public boolean isPlayer1_isvip() {
        return player1_isvip;
    }

    public void setPlayer1_isvip(boolean player1_isvip) {
        this.player1_isvip = player1_isvip;
    }

    public boolean isPlayer2_isvip() {
        return player2_isvip;
    }

    public void setPlayer2_isvip(boolean player2_isvip) {
        this.player2_isvip = player2_isvip;
    }

    public String getPrivate_action_img() {
        return private_action_img;
    }

    public void setPrivate_action_img(String private_action_img) {
        this.private_action_img = private_action_img;
    }

    /**
     * Also read by getAvatorL, where a non-empty value overrides avatorL.
     */
    public String getRole1_private_avatar() {
        return role1_private_avatar;
    }

    public void setRole1_private_avatar(String role1_private_avatar) {
        this.role1_private_avatar = role1_private_avatar;
    }

    /**
     * Also read by getAvatorR, where a non-empty value overrides avatorR.
     */
    public String getRole2_private_avatar() {
        return role2_private_avatar;
    }

    public void setRole2_private_avatar(String role2_private_avatar) {
        this.role2_private_avatar = role2_private_avatar;
    }
    /**
     * Stays 0 when the "rewardAmount" key was not given and setJO2Prop kept the initial value.
     */
    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
