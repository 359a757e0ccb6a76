/*
 * Full detail of a user story: both player/role sides, dialogue messages, likes, tippings,
 * comments, badges and the devoter credit. Most accessors split the sides by testing player1_id
 * against author_id. When they are equal, the author ("me") is player 1 with role 1 and the
 * opponent is player 2 with role 2; otherwise the sides swap. Role avatar lookups go through
 * getRole1_avatar and getRole2_avatar, so a non-empty private avatar wins over the public one.
 * Integer flags such as like and focus read as true only when equal to 1.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActTippings;

import java.util.List;

public class UserStoryDetailVo extends BaseVo {
    public String author_name;
    public String player2_avatar;
    public String role1_avatar;
    public String role2_avatar;
    public int like_count;
    public String player2_name;
    public String recommend_time;
    public String title;
    public String create_time;
    public int userno;
    public int fanscount;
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
    public int forbid_recommend;
    public List<UserStoryMessageVo> messages;
    public List<UserStoryLikesVo> likes;
    public int is_recommend;
    public int play_id;
    public boolean isVip;
    public int usergender;
    public String rand_id;
    public String plotcontent;
    public int role1_gender;
    public int role2_gender;
    public int like;//是否已经点赞 1为赞过 0为没赞过
    public String action_name;
    public int actionid;
    public int actionplayid;
    public String action_desc;
    public String action_bg_icon;
    /**
     * Null and a devoter_id of 0 both mean no devoter; getAdder and getAdderId test both
     * conditions.
     */
    public DramaStoryDevoterVo devoter;
    public List<SelfActTippings> tippings;
    public int ishide_name;
    public List<SelfActComment>  comments;
    public List<BadgeVo> userbadge;
    public int focus;
    private String role1_private_avatar;
    private String role2_private_avatar;

    /**
     * Omits tippings, comments, userbadge, focus, the action fields and the private avatars;
     * messages, likes and devoter are expanded through their own toString.
     */
    @Override
    public String toString() {
        return "UserStoryDetailVo{" +
                "author_name='" + author_name + '\'' +
                ", forbid_recommend=" + forbid_recommend +
                ", title='" + title + '\'' +
                ", role1_name='" + role1_name + '\'' +
                ", player1_id=" + player1_id +
                ", play_id=" + play_id +
                ", role1_id=" + role1_id +
                ", ishide_name=" + ishide_name +
                ", id=" + id +
                ", role2_name='" + role2_name + '\'' +
                ", likes=" + likes +
                ", player2_avatar='" + player2_avatar + '\'' +
                ", role1_avatar='" + role1_avatar + '\'' +
                ", role2_avatar='" + role2_avatar + '\'' +
                ", like_count=" + like_count +
                ", player2_name='" + player2_name + '\'' +
                ", recommend_time='" + recommend_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", userno=" + userno +
                ", fanscount=" + fanscount +
                ", player1_avatar='" + player1_avatar + '\'' +
                ", playword_count=" + playword_count +
                ", role2_id=" + role2_id +
                ", player1_name='" + player1_name + '\'' +
                ", player2_id=" + player2_id +
                ", is_recommend=" + is_recommend +
                ", messages=" + messages +
                ", author_id=" + author_id +
                ", rand_id='" + rand_id + '\'' +
                ", like=" + like +
                ", devoter=" + devoter +
                '}';
    }

    /**
     * Example: with player1_id 7 and author_id 7 this returns role2_name; with author_id 9 it
     * returns role1_name, even if 9 matches neither player.
     */
    public String getOppRoleName(){
        if(player1_id==author_id){
            return role2_name;
        }else{
            return role1_name;
        }

    }
    /**
     * Calls the getters rather than reading the fields, so the opponent's private role avatar
     * takes precedence when present.
     */
    public String getOppRoleAvatar(){
        if(player1_id==author_id){
            return getRole2_avatar();
        }else{
            return getRole1_avatar();
        }
    }
    /**
     * Returns player2_id only when the author is player 1; in every other case it returns
     * player1_id.
     */
    public int getOppUserId(){
        if(player1_id==author_id){
            return player2_id;
        }else{
            return player1_id;
        }
    }
    public String getMeRoleName(){
        if(player1_id==author_id){
            return role1_name;
        }else{
            return role2_name;
        }

    }

    public String getMeRoleAvatar(){
        if(player1_id==author_id){
            return getRole1_avatar();
        }else{
            return getRole2_avatar();
        }
    }
    /**
     * Returns author_id directly without the player1_id test, so it stays the author even when
     * author_id matches neither player, while the other "me" getters then fall to player 2.
     */
    public int getMeUserId(){
        return author_id;
    }
    public String getMeUserName(){
        if(player1_id==author_id){
            return player1_name;
        }else{
            return player2_name;
        }

    }

    public String getOppUserName(){
        if(player1_id==author_id){
            return player2_name;
        }else{
            return player1_name;
        }

    }
    public String getMeAvatar(){
        if(player1_id==author_id){
            return player1_avatar;
        }else{
            return player2_avatar;
        }
    }
    /**
     * Only 1 means liked; 0 or any other value reads as not liked.
     */
    public boolean hasLiked(){
        return like==1;
    }
    /**
     * Same rule as hasLiked: only focus equal to 1 counts.
     */
    public boolean hasFocused(){
        return focus==1;
    }

    /**
     * Embeds devoter_name in a Chinese credit sentence when a devoter with a non-zero id exists,
     * otherwise returns the literal "Action"; a null devoter_name is concatenated as the text
     * "null".
     */
    public String getAdder(){
        if(devoter != null && devoter.devoter_id != 0){
            return "该剧情由戏友   "+ devoter.devoter_name+"   提供";
        }else{
            return "Action";
        }
    }

    /**
     * Uses the same test as getAdder and returns 0 when there is no devoter, so callers can treat
     * 0 as "none".
     */
    public int getAdderId(){
        if(devoter != null && devoter.devoter_id != 0){
            return devoter.devoter_id;
        }else{
            return 0;
        }
    }
    /**
     * Null and empty private avatars both fall back to role1_avatar.
     */
    public String getRole1_avatar() {
        if (role1_private_avatar != null && !role1_private_avatar.isEmpty()&&!role1_private_avatar.isEmpty()) {
            return role1_private_avatar;
        }
        return role1_avatar;
    }
    /**
     * Sets only the public field; a non-empty role1_private_avatar still overrides it in
     * getRole1_avatar.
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
