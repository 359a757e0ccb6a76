/*
 * Holds a user profile: identity numbers, nickname, avatar, birthday, badges, VIP status and space
 * and invisibility flags. It is filled from JSON by initWithJsonObject or through setters. The
 * xUtils table annotation maps it to the database table action_info, keyed by id. Two getters
 * smooth over missing data: the nickname never comes back null, and the badge list is created on
 * first read.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;

import java.util.ArrayList;

import org.json.JSONObject;

@Table(name = "action_info")
public class MineModel extends BaseModel {

    /**
     * Primary key of the stored row. initWithJsonObject sets neither this nor ownerId, so both
     * keep whatever was assigned to them before parsing.
     */
    @Id
    private int                     id;
    private int                     gender;
    private int                     userId;
    private int                     current_zone;
    private int                     playwordcount;
    private int                     newAdmin;
    /**
     * Compared against 1 in openSpace, so any other value counts as closed.
     */
    private int                     spaceOpen;
    private String                  ownerId;
    private String                  nickname;       // 用户会员名
    private String                  birthday;       // 用户生日
    private String                  avatar;         // 用户头像
    private String                  userno;         // 用户帐号
    private String                  imUsername;     // IM用户名
    private ArrayList<BadgeVo>      badges;         // 成就
    private boolean                 isVip;
    private String                  personDesc;
    private boolean                 openInvisible;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar
     *            the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        // Maps a null nickname to an empty string, so callers can use the result without a null
        // check.
        return nickname == null ? "" : nickname;
    }

    /**
     * @param nickname
     *            the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getImUsername() {
        return imUsername;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public ArrayList<BadgeVo> getBadges() {
        // Created lazily so that callers always get a list. When none was set, or null was passed
        // to setBadges, an empty list is stored and returned.
        if (badges == null) {
            badges = new ArrayList<BadgeVo>();
        }
        return badges;
    }

    public void setBadges(ArrayList<BadgeVo> badges) {
        this.badges = badges;
    }

    public int getPlaywordcount() {
        return playwordcount;
    }

    public void setPlaywordcount(int playwordcount) {
        this.playwordcount = playwordcount;
    }

    public int getCurrent_zone() {
        return current_zone;
    }

    public void setCurrent_zone(int current_zone) {
        this.current_zone = current_zone;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNewAdmin() {
        return newAdmin;
    }

    public void setNewAdmin(int newAdmin) {
        this.newAdmin = newAdmin;
    }

    public int getSpaceOpen() {
        return spaceOpen;
    }

    public void setSpaceOpen(int spaceOpen) {
        this.spaceOpen = spaceOpen;
    }


    public boolean openSpace() {
        // Only the value 1 yields true. A value of 0, 2 or a negative number yields false.
        return getSpaceOpen() == 1 ? true : false;
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // Each setJO2Prop call passes the field's current value together with the key and assigns
        // back whatever it returns.
        gender = setJO2Prop(jo, gender, "gender");
        userId = setJO2Prop(jo, userId, "userId");
        avatar = setJO2Prop(jo, avatar, "avatar");
        nickname = setJO2Prop(jo, nickname, "nickname");
        birthday = setJO2Prop(jo, birthday, "birthday");
        imUsername = setJO2Prop(jo, imUsername, "imUsername");
        userno = setJO2Prop(jo, userno, "userno");
        current_zone = setJO2Prop(jo, current_zone, "current_zone");
        playwordcount = setJO2Prop(jo, playwordcount, "playwordcount");
        // A fresh empty list is passed to setJO2List, so badges from an earlier parse are not
        // handed to it as the current value.
        badges = new ArrayList<BadgeVo>();
        badges = setJO2List(jo, badges, new BadgeVo(), "badges");
        // VIP status is read under "isVip" and then under "vip". The second call receives the
        // first result, and its return value is what is kept.
        isVip = setJO2Prop(jo, isVip, "isVip");
        isVip = setJO2Prop(jo, isVip, "vip");
        newAdmin = setJO2Prop(jo, newAdmin, "newAdmin");
        spaceOpen = setJO2Prop(jo,spaceOpen,"spaceOpen");
        personDesc = setJO2Prop(jo, personDesc, "personDesc");
        openInvisible = setJO2Prop(jo, openInvisible, "openInvisible");
    }

    public String getPersonDesc() {
        return personDesc;
    }

    public void setPersonDesc(String personDesc) {
        this.personDesc = personDesc;
    }

    public boolean isOpenInvisible() {
        return openInvisible;
    }

    public void setOpenInvisible(boolean openInvisible) {
        this.openInvisible = openInvisible;
    }
}
