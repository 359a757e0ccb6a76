/*
 * Cover data for a user story list entry: two players, each paired with a role, plus author,
 * counts and recommend flags. The author is matched against player1_id to decide which side is
 * "me". Role avatar getters return a private avatar in place of the public one when it is
 * non-empty. Integer flag fields are read as booleans by comparing them with 1.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * user story 封面的VO类
 */
public class UserStoryDataVo extends BaseModel{

    public String author_name;
    public String player2_avatar;
    public String role1_avatar;
    public String role2_avatar;
    public int like_count;
    public String player2_name;
    public String title;
    public String player1_avatar;
    public String role1_name;
    public int player1_id;
    public int playword_count;
    public int role2_id;
    public String player1_name;
    public int role1_id;
    public int player2_id;
    public int id;
    public String role2_name;
    public int author_id;
    public String action_name;
    public int forbid_recommend;//禁止推荐
    public String create_time;
    public int is_recommend;
    private String role1_private_avatar;
    private String role2_private_avatar;

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {

    }

    /**
     * Prints only part of the state: action_name, forbid_recommend, create_time, is_recommend and
     * the private avatars are left out, and numeric fields appear in quotes like strings.
     */
    @Override
    public String toString() {
        return "UserStoryDataVo{" +
                "author_name='" + author_name + '\'' +
                ", player2_avatar='" + player2_avatar + '\'' +
                ", role1_avatar='" + role1_avatar + '\'' +
                ", role2_avatar='" + role2_avatar + '\'' +
                ", like_count='" + like_count + '\'' +
                ", player2_name='" + player2_name + '\'' +
                ", title='" + title + '\'' +
                ", player1_avatar='" + player1_avatar + '\'' +
                ", role1_name='" + role1_name + '\'' +
                ", player1_id='" + player1_id + '\'' +
                ", playword_count='" + playword_count + '\'' +
                ", role2_id='" + role2_id + '\'' +
                ", player1_name='" + player1_name + '\'' +
                ", role1_id='" + role1_id + '\'' +
                ", player2_id='" + player2_id + '\'' +
                ", id='" + id + '\'' +
                ", role2_name='" + role2_name + '\'' +
                ", author_id='" + author_id + '\'' +
                '}';
    }


    /**
     * When author_id equals player1_id the author is player 1 and player1_avatar is returned; any
     * other author_id, even one matching neither player, yields player2_avatar.
     */
    public String getMeAvatar(){
        if(player1_id==author_id){
            return player1_avatar;
        }else{
            return player2_avatar;
        }
    }
    /**
     * Two entries with the same id are equal whatever their other fields hold; otherwise the
     * comparison falls through to the superclass.
     */
    @Override
    public boolean equals(Object o) {
        if(((UserStoryDataVo)o).id == id) return true;
        return super.equals(o);
    }
    /**
     * Only the value 1 counts as true, for both flags; 0 or any other number reads as false.
     */
    public boolean isRecommend(){
        return is_recommend==1;
    }
    public boolean isForbidRecommend() {
        return forbid_recommend == 1;
    }
    /**
     * Both null and "" in role1_private_avatar fall back to role1_avatar.
     */
    public String getRole1_avatar() {
        if (role1_private_avatar != null && !role1_private_avatar.isEmpty()&&!role1_private_avatar.isEmpty()) {
            return role1_private_avatar;
        }
        return role1_avatar;
    }
    /**
     * Writes only the public field, so while a private avatar is set, getRole1_avatar keeps
     * returning the private one.
     */
    public void setRole1_avatar(String role1_avatar) {
        this.role1_avatar = role1_avatar;
    }

    public String getRole2_avatar() {
        if (role2_private_avatar != null && !role2_private_avatar.isEmpty()&&!role2_private_avatar.isEmpty()) {
            return role2_private_avatar;
        }
        return role2_avatar;
    }
    public void setRole2_avatar(String role2_avatar) {
        this.role2_avatar = role2_avatar;
    }
}
