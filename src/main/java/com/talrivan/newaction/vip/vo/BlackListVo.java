/*
 * Plain data holder for one block-list record: the owning member_id, the record id, a create_time,
 * and the defriend_id, defriend_userno, defriend_nickname and defriend_avatar of the other user.
 * Values are set only through the setters.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class BlackListVo extends BaseModel {

    private int member_id;
    private String defriend_nickname;
    /**
     * Stored as the raw string, with no parsing into a date type.
     */
    private String create_time;
    private String defriend_avatar;
    private int defriend_id;
    private int defriend_userno;
    private int id;

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getDefriend_nickname() {
        return defriend_nickname;
    }

    public void setDefriend_nickname(String defriend_nickname) {
        this.defriend_nickname = defriend_nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDefriend_avatar() {
        return defriend_avatar;
    }

    public void setDefriend_avatar(String defriend_avatar) {
        this.defriend_avatar = defriend_avatar;
    }

    public int getDefriend_id() {
        return defriend_id;
    }

    public void setDefriend_id(int defriend_id) {
        this.defriend_id = defriend_id;
    }

    public int getDefriend_userno() {
        return defriend_userno;
    }

    public void setDefriend_userno(int defriend_userno) {
        this.defriend_userno = defriend_userno;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The body is empty, so passing a JSONObject here sets nothing: int fields stay 0 and strings
     * stay null.
     */
    @Override
    public void initWithJsonObject(JSONObject jo) {

    }
}
