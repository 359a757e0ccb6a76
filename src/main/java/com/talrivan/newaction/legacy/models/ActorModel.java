/*
 * Describes a role parsed from JSON through BaseModel's setJO2Prop helpers, with a checked flag
 * that no JSON key fills and equality decided by the role id alone.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 角色
 */
public class ActorModel extends BaseModel {
    private static final long serialVersionUID = 5368204129465829037L;

    //角色id，-1 表示“全部/添加”项
    private int id;
    //角色名
    private String name;
    //头像
    private String avatar;
    //性别 1=男 0=女
    private int gender;
    //角色描述
    private String roleDesc;
    //审核状态 0=审核中 1=审核通过 2=审核失败
    private int status;
    //审核失败原因
    private String verifytext;
    //所属动作名称
    private String actionname;
    //被玩次数
    private int play_count;
    //创建者
    private int devoter_id;
    private String devoter_name;
    //是否选中
    private boolean checked;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        id = setJO2Prop(jo, id, "id");
        // The id is read from "id" and then from "roleid", with the value from the first read
        // passed into the second call.
        id = setJO2Prop(jo, id, "roleid");
        name = setJO2Prop(jo, name, "name");
        avatar = setJO2Prop(jo, avatar, "avatar");
        gender = setJO2Prop(jo, gender, "gender");
        roleDesc = setJO2Prop(jo, roleDesc, "desc");
        status = setJO2Prop(jo, status, "status");
        verifytext = setJO2Prop(jo, verifytext, "verifytext");
        actionname = setJO2Prop(jo, actionname, "actionname");
        play_count = setJO2Prop(jo, play_count, "play_count");
        devoter_id = setJO2Prop(jo, devoter_id, "devoter_id");
        devoter_name = setJO2Prop(jo, devoter_name, "devoter_name");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public int getStatus() {
        return status;
    }

    public String getVerifytext() {
        return verifytext;
    }

    public String getActionname() {
        return actionname;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getDevoter_id() {
        return devoter_id;
    }

    public String getDevoter_name() {
        return devoter_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    //同一个角色 id 视为同一个角色（列表 remove/contains 用）
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses, and two actors with the same id are equal whatever
        // their other fields hold.
        if (!(o instanceof ActorModel)) {
            return false;
        }
        return id == ((ActorModel) o).id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, consistent with equals, so hash-based sets and maps treat same-id
        // actors as one entry.
        return id;
    }
}
