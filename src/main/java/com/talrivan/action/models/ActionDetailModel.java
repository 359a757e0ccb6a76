/*
 * Extends the recruit model with the two players of a play and, after parsing, regroups them from
 * the fixed player1/player2 order into the local user's view as me and opponent.
 * initWithJsonObject first lets RecruitModel parse its own fields, then reads player data, then
 * looks up the stored MineModel to decide which side the local user is on. The me and opp fields
 * are only filled when a MineModel is stored; otherwise they keep their defaults. The class is
 * mapped to the action_detail table, and @Transient fields are left out of it.
 */
package com.talrivan.action.models;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.talrivan.action.manager.ActionUserInfoDb;

import org.json.JSONObject;

@Table(name = "action_detail")
public class ActionDetailModel extends RecruitModel {

    @Transient
    private String oppUserAvatar;

    public String getOppUserAvatar() {
        return oppUserAvatar;
    }

    private int focus;

    public int getFocus() {
        return this.focus;
    }

    /**
     * The field is read from isfocus; only 1 counts as focused, so 0, 2 or any other value returns
     * false.
     */
    public boolean isFocus() {
        return this.focus == 1;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    /**
     * L is player 1 and R is player 2 as sent, but either may be replaced with the local user's
     * own avatar during parsing.
     */
    private String userAvatorL;
    private String userAvatorR;

    private String bigImage;
    private int role1Id;
    private int role2Id;
    private int user1Id;
    private int user2Id;
    private String ownerId;
    private String meRolename;
    private String oppRolename;
    private String meUserName;
    private String oppUserName;
    private String meRoleAvatar;
    private String oppRoleAvatar;
    private String meImId;
    private String oppImId;
    private String exitUserIds;//退出的玩家的id
    private String player1_userno;
    private String player2_userno;

    private int oppUserId;
    private String meUserno;
    private String oppUserno;
    private int meRoleId;
    private int oppRoleId;


    @Override
    public void initWithJsonObject(JSONObject jsonObject) {
        // Runs first so the inherited role names, nicknames and role avatars used in the branches
        // below are already filled.
        super.initWithJsonObject(jsonObject);
        actionId = setJO2Prop(jsonObject, actionId, "actionId");

        userAvatorL = setJO2Prop(jsonObject, userAvatorL, "player1Avatar");
        userAvatorR = setJO2Prop(jsonObject, userAvatorR, "player2Avatar");

        bigImage = setJO2Prop(jsonObject, bigImage, "action_bg_icon");
        role1Id = setJO2Prop(jsonObject, role1Id, "role1Id");
        role2Id = setJO2Prop(jsonObject, role2Id, "role2Id");
        user1Id = setJO2Prop(jsonObject, user1Id, "player1Id");
        user2Id = setJO2Prop(jsonObject, user2Id, "player2Id");
        focus = setJO2Prop(jsonObject, focus, "isfocus");
        player1_userno = setJO2Prop(jsonObject, player1_userno, "player1_userno");
        player2_userno = setJO2Prop(jsonObject, player2_userno, "player2_userno");
        player1_gender = setJO2Prop(jsonObject, player1_gender, "player1_gender");
        player2_gender = setJO2Prop(jsonObject, player2_gender, "player2_gender");
        exitUserIds = setJO2Prop(jsonObject, exitUserIds, "exitUserIds");


        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel != null) {
            int myId = mineModel.getUserId();
            // If the local user is player 1, the left side is me and the right side is the
            // opponent, and the user's own nickname and avatar replace the left nickname and left
            // user avatar.
            if (myId == user1Id) {
                meRolename = actorL;
                meRoleId = role1Id;
                oppRoleId = role2Id;
                meRoleAvatar = getAvatorL();
                oppRolename = actorR;
                oppRoleAvatar = getAvatorR();
                meUserno = player1_userno;
                oppUserno = player2_userno;
                oppUserName = nicknameR;
                oppUserAvatar = userAvatorR;
                nicknameL = mineModel.getNickname();
                meUserName = mineModel.getNickname();
                // IM user names are read inside the branches because which key belongs to me
                // depends on the side chosen.
                meImId = setJO2Prop(jsonObject, meImId, "player1_im_username");
                oppImId = setJO2Prop(jsonObject, oppImId, "player2_im_username");
                oppUserId = user2Id;
                userAvatorL = mineModel.getAvatar();
            } else {
                meRoleId = role2Id;
                oppRoleId = role1Id;
                meRolename = actorR;
                meRoleAvatar = getAvatorR();
                oppRolename = actorL;
                oppRoleAvatar = getAvatorL();
                oppUserName = nicknameL;
                oppUserAvatar = userAvatorL;
                meUserName = nicknameR;
                meImId = setJO2Prop(jsonObject, meImId, "player2_im_username");
                oppImId = setJO2Prop(jsonObject, oppImId, "player1_im_username");
                meUserno = player2_userno;
                oppUserno = player1_userno;
                oppUserId = user1Id;
                // Own avatar and nickname replace player 2's only when the user really is player 2
                // and a right avatar was sent; e.g. myId 9 with player2Id 9 and a non-empty
                // player2Avatar takes this path, while a user matching neither id keeps the
                // received values.
                if (!TextUtils.isEmpty(userAvatorR) && myId == user2Id) {
                    userAvatorR = mineModel.getAvatar();
                    meUserName = mineModel.getNickname();
                    nicknameR=meUserName;
                }
            }
        }

    }

    public String getUserAvatorL() {
        return userAvatorL;
    }

    public void setUserAvatorL(String userAvatorL) {
        this.userAvatorL = userAvatorL;
    }

    public String getUserAvatorR() {
        return userAvatorR;
    }

    public void setUserAvatorR(String userAvatorR) {
        this.userAvatorR = userAvatorR;
    }

    public String getBigImage() {
        // A non-empty inherited private_action_img takes precedence over the value read from
        // action_bg_icon.
        if (private_action_img!=null&&!private_action_img.isEmpty()){
            return private_action_img;
        }
        return this.bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    /**
     * Overrides the inherited accessor with this class's own field, which initWithJsonObject fills
     * from the role1Id key.
     */
    @Override
    public int getRole1Id() {
        return this.role1Id;
    }

    @Override
    public void setRole1Id(int role1Id) {
        this.role1Id = role1Id;
    }

    @Override
    public int getRole2Id() {
        return this.role2Id;
    }

    @Override
    public void setRole2Id(int role2Id) {
        this.role2Id = role2Id;
    }

    public int getUser1Id() {
        return this.user1Id;
    }

    public void setUser1Id(int user1Id) {
        this.user1Id = user1Id;
    }

    public int getUser2Id() {
        return this.user2Id;
    }

    public void setUser2Id(int user2Id) {
        this.user2Id = user2Id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getMeRolename() {
        return meRolename;
    }

    public void setMeRolename(String meRolename) {
        this.meRolename = meRolename;
    }

    public String getOppRolename() {
        return oppRolename;
    }

    public void setOppRolename(String oppRolename) {
        this.oppRolename = oppRolename;
    }

    public String getMeRoleAvatar() {
        return meRoleAvatar;
    }

    public void setMeRoleAvatar(String meRoleAvatar) {
        this.meRoleAvatar = meRoleAvatar;
    }

    public String getOppRoleAvatar() {
        return oppRoleAvatar;
    }

    public void setOppRoleAvatar(String oppRoleAvatar) {
        this.oppRoleAvatar = oppRoleAvatar;
    }

    public String getOppUserName() {
        return oppUserName;
    }

    public void setOppUserName(String oppUserName) {
        this.oppUserName = oppUserName;
    }

    public String getMeUserName() {
        return meUserName;
    }

    public void setMeUserName(String meUserName) {
        this.meUserName = meUserName;
    }

    public String getMeImId() {
        return meImId;
    }

    public void setMeImId(String meImId) {
        this.meImId = meImId;
    }

    public String getOppImId() {
        return oppImId;
    }

    public void setOppImId(String oppImId) {
        this.oppImId = oppImId;
    }

    public int getOppUserId() {
        return oppUserId;
    }

    public void setOppUserId(int oppUserId) {
        this.oppUserId = oppUserId;
    }

    public String getMeUserno() {
        return meUserno;
    }

    public void setMeUserno(String meUserno) {
        this.meUserno = meUserno;
    }

    public String getOppUserno() {
        return oppUserno;
    }

    public void setOppUserno(String oppUserno) {
        this.oppUserno = oppUserno;
    }

    public int getMeRoleId() {
        return meRoleId;
    }

    public void setMeRoleId(int meRoleId) {
        this.meRoleId = meRoleId;
    }

    public int getOppRoleId() {
        return oppRoleId;
    }

    public void setOppRoleId(int oppRoleId) {
        this.oppRoleId = oppRoleId;
    }

    /**
     * Stores the opponent's id as text, e.g. oppUserId 57 becomes "57"; even 0 gives "0", so
     * someOneExit returns true afterwards.
     */
    public void setSomeOneExit(){
        exitUserIds = oppUserId+"";
    }
    /**
     * True for any non-empty exitUserIds, whether it came from the exitUserIds key or from
     * setSomeOneExit; the ids themselves are not checked.
     */
    public boolean someOneExit(){
        return exitUserIds!=null&&!exitUserIds.isEmpty();
    }
}
