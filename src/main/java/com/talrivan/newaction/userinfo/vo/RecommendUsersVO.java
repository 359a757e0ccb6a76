/*
 * Read-only holder for one recommended user. Every field is private and has a getter but no
 * setter, so a caller can read a filled instance but cannot change it.
 */
package com.talrivan.newaction.userinfo.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 首页推荐的用户
 */
public class RecommendUsersVO extends BaseVo {

    /**
     * Numeric user id, kept apart from the userno account string below.
     */
    private int userId;
    //用户帐号
    private String userno;
    private String nickname;
    private String avatar;
    //性别 1=男 0=女
    private int gender;
    //个人介绍
    private String personDesc;
    //累计字数
    private int playwordcount;
    //推荐原因
    private String recommendReason;

    public int getUserId() {
        return userId;
    }

    public String getUserno() {
        return userno;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getPersonDesc() {
        return personDesc;
    }

    public int getPlaywordcount() {
        return playwordcount;
    }

    public String getRecommendReason() {
        return recommendReason;
    }
}
