/*
 * Holds a user record as public fields, which Gson fills by matching field names to JSON keys.
 * Identity rests on the numeric id alone: equals ignores every other field.
 */
package com.talrivan.newaction.appstart.datamodel;

import com.talrivan.newaction.base.BaseVo;

/**
 * @Description: 注册，登录，个人信息的model
 */
public class UserInfoVo extends BaseVo {

    public int device_type;

    public String birthday;
    public int del_flag;
    public String gid;
    public int gender;
    public String userno;
    public String avatar;
    public String token;
    public String password;
    public String nickname;
    public String imei;
    public String tel;
    public long id;
    public String username;
    public String hx_username;
    public String hx_password;
    public String auth;

    public int playwordcount;

    public String personDesc;
    public String backgroundUrl;

    /**
     * personDesc and backgroundUrl do not appear in this output.
     */
    @Override
    public String toString() {
        return "UserInfoVo{" +
                "birthday='" + birthday + '\'' +
                ", del_flag=" + del_flag +
                ", gid='" + gid + '\'' +
                ", gender=" + gender +
                ", userno='" + userno + '\'' +
                ", device_type=" + device_type +
                ", avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                ", password='" + password + '\'' +
                ", nickname='" + nickname + '\'' +
                ", imei='" + imei + '\'' +
                ", tel='" + tel + '\'' +
                ", id=" + id +
                ", username='" + username + '\'' +
                ", hx_username='" + hx_username + '\'' +
                ", hx_password='" + hx_password + '\'' +
                ", playwordcount=" + playwordcount +
                ", auth=" + auth +
                '}';
    }


    /**
     * Two records with the same id are equal even if their nickname, token or other fields differ.
     * The exact class check means a subclass instance never equals a plain UserInfoVo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfoVo that = (UserInfoVo) o;

        if (id != that.id) return false;

        return true;
    }

}
