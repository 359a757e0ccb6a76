/*
 * Plain value object with four public int fields: the role and player gender codes, a record id
 * and a user id. toString prints them in that order.
 */
package com.talrivan.newaction.userzone.vo;

import com.talrivan.newaction.base.BaseVo;

public class UserFavorVo extends BaseVo {

    public int role_gender;
    public int player_gender;
    public int id;
    public int userid;

    @Override
    public String toString() {
        return "UserFavorVo{" +
                "role_gender=" + role_gender +
                ", player_gender=" + player_gender +
                ", id=" + id +
                ", userid=" + userid +
                '}';
    }
}
