/*
 * Detail of a two-player play, stored in the action_detail table except for the Transient opponent
 * avatar. initWithJsonObject lets RecruitModel parse first and reads the player 1 and player 2
 * fields. It then uses the signed-in user's MineModel from ActionUserInfoDb to copy one side into
 * the me fields and the other into the opp fields. The JSON key exitUserIds and setSomeOneExit
 * both write the exit marker, and someOneExit reads it.
 */
package com.talrivan.newaction.legacy.models;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;

import org.json.JSONObject;

@Table(name = "action_detail")
public class ActionDetailModel extends RecruitModel {

    /**
     * Excluded from the table columns and set only during parsing, once the user has been matched
     * to a side.
     */
    @Transient
    private String oppUserAvatar;
    private String bigImage;//背景大图

    private int role1Id;
    private int role2Id;

    private int user1Id;
    private int user2Id;

    private String player1_userno;
    private String player2_userno;


    private int focus;

    private String userAvatorL;
    private String userAvatorR;
    //当前用户im_username
    private String meImId;
    private String oppImId;

    //对手 uid
    private int oppUserId;

    private String meUserno;
    private String oppUserno;

    private String ownerId;


    private String meRolename;//自己的角色名字
    private int meRoleId;//自己的角色ID
    private String oppRolename;//对手的角色名字

    private int oppRoleId;//对手的角色ID

    private String meRoleAvatar;//自己的角色头像
    private String oppRoleAvatar;//对手的角色头像

    private String meUserName;
    private String oppUserName;

    public String getOppUserAvatar() {
        return oppUserAvatar;
    }

    private String exitUserIds;


    @Override
    public void initWithJsonObject(JSONObject jo) {
        super.initWithJsonObject(jo);
        // Read after super, so this result is what the inherited actionId holds.
        actionId = setJO2Prop(jo, actionId, "actionId");
        userAvatorL = setJO2Prop(jo, userAvatorL, "player1Avatar");
        userAvatorR = setJO2Prop(jo, userAvatorR, "player2Avatar");
        bigImage = setJO2Prop(jo, bigImage, "action_bg_icon");
        role1Id = setJO2Prop(jo, role1Id, "role1Id");
        role2Id = setJO2Prop(jo, role2Id, "role2Id");
        user1Id = setJO2Prop(jo, user1Id, "player1Id");
        user2Id = setJO2Prop(jo, user2Id, "player2Id");
        focus = setJO2Prop(jo, focus, "isfocus");
        player1_userno = setJO2Prop(jo, player1_userno, "player1_userno");
        player2_userno = setJO2Prop(jo, player2_userno, "player2_userno");
        player1_gender = setJO2Prop(jo, player1_gender, "player1_gender");
        player2_gender = setJO2Prop(jo, player2_gender, "player2_gender");
        exitUserIds = setJO2Prop(jo, exitUserIds, "exitUserIds");

        // Without a local profile none of the me and opp fields are set, and they keep their
        // defaults.
        MineModel mine = ActionUserInfoDb.getInstance().getMineModel();
        if (mine != null) {
            int myId = mine.getUserId();
            // Player 1 counts as the user only on an exact id match. Any other id, including one
            // that matches neither player, goes to the else branch and is treated as player 2.
            // Example: myId 7, player1Id 7, player2Id 9 gives meRoleId = role1Id and oppUserId =
            // 9.
            if (myId == user1Id) {
                meRolename = actorL;
                meRoleId = role1Id;

                oppRoleId = role2Id;

                meRoleAvatar = getAvatorL();
                oppRolename = actorR;
                oppRoleAvatar = getAvatorR();
                meUserno = player1_userno;
                oppUserno = player2_userno;

                // Captured before nicknameL is overwritten below, and taken from the right side
                // because the opponent is player 2.
                oppUserName = nicknameR;
                oppUserAvatar = userAvatorR;

                // The left-side name and avatar are replaced with the local profile, so the user's
                // own nickname and avatar show instead of the JSON values.
                nicknameL = mine.getNickname();
                meUserName = mine.getNickname();//user1
                // IM usernames come straight from the JSON rather than from parsed fields, and the
                // key depends on which side the user is on.
                this.meImId = setJO2Prop(jo, meImId, "player1_im_username");
                oppImId = setJO2Prop(jo, oppImId, "player2_im_username");

                oppUserId = user2Id;
                userAvatorL = mine.getAvatar();//user1

            } else {
                //反着
                meRoleId = role2Id;
                oppRoleId = role1Id;
                meRolename = actorR;
                meRoleAvatar = getAvatorR();
                oppRolename = actorL;
                oppRoleAvatar = getAvatorL();

                oppUserName = nicknameL;
                oppUserAvatar = userAvatorL;

                meUserName = nicknameR;
                this.meImId = setJO2Prop(jo, meImId, "player2_im_username");
                oppImId = setJO2Prop(jo, oppImId, "player1_im_username");

                meUserno = player2_userno;
                oppUserno = player1_userno;

                oppUserId = user1Id;
                // The local profile replaces the right-side avatar and names only when the JSON
                // gave a player 2 avatar and the id really matches player 2. Otherwise the JSON
                // values stay and meUserName remains nicknameR.
                if (!TextUtils.isEmpty(userAvatorR)) {
                    if (myId == user2Id) {
                        userAvatorR = mine.getAvatar();
                        meUserName = mine.getNickname();
                        nicknameR = mine.getNickname();
                    }
                }
            }
        }
    }

    public int getFocus() {
        return focus;
    }

    /**
     * Only the value 1 counts as focused; 0 or any other value gives false.
     */
    public boolean isFocus() {
        return focus == 1;
    }

    public void setFocus(int focus) {
        this.focus = focus;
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

    /**
     * Returns the parent's private play image when it is non-empty, and otherwise the
     * action_bg_icon value.
     */
    public String getBigImage() {
        //优先私有戏
        if (private_action_img != null && !private_action_img.isEmpty()) {
            return private_action_img;
        }
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }


    /**
     * Overrides the parent's accessor, so callers that hold a RecruitModel get the role1Id parsed
     * here.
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

    public int getUser1Id() {
        return user1Id;
    }

    public void setUser1Id(int user1Id) {
        this.user1Id = user1Id;
    }

    public int getUser2Id() {
        return user2Id;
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
     * 标记对手退出事件
     */
    public void setSomeOneExit() {
        // Stores the opponent id as text, for example 42 becomes "42". That text is never empty,
        // so someOneExit returns true afterwards, even when oppUserId is 0.
        this.exitUserIds = oppUserId + "";
    }

    //对面是否退出
    public boolean someOneExit() {
        // True when exitUserIds holds any text, whether it came from the JSON key or from
        // setSomeOneExit; the text is not compared with any id.
        return exitUserIds != null && !exitUserIds.isEmpty();
    }
}
