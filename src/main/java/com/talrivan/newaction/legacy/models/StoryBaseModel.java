/*
 * Holds one story script, mapped to the action_ugc_story table with actionplayid as a primary key
 * that is assigned rather than auto-incremented. initWithJsonObject fills the fields from a server
 * JSON object, including the creator fields from devoter_* keys and a list of tags. equals treats
 * two scripts with the same actionplayid as equal. StoryUIModel reads the protected fields after
 * calling this parser.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

@Table(name = "action_ugc_story")
public class StoryBaseModel extends BaseModel {

    //剧本id
    @Id
    @NoAutoIncrement
    protected int actionplayid = 0;
    //剧本title
    protected String title = "";
    //动作id
    private int actionId;

    // 角色id
    private int role1 = 0;
    private int role2 = 0;
    // 剧本内容
    protected String content = "";
    //创作者id
    private int createrId;
    //创作者name
    private String createrName;

    private ArrayList<ActionTagVo> tags;
    private int isrecommend;

    public int getActionplayid() {
        return actionplayid;
    }

    public void setActionplayid(int actionplayid) {
        this.actionplayid = actionplayid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRole1() {
        return role1;
    }

    public void setRole1(int role1) {
        this.role1 = role1;
    }

    public int getRole2() {
        return role2;
    }

    public void setRole2(int role2) {
        this.role2 = role2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
        this.actionplayid = setJO2Prop(jo, this.actionplayid, "actionplayid");
        this.title = setJO2Prop(jo, this.title, "title");
        this.role1 = setJO2Prop(jo, this.role1, "role1");
        this.role2 = setJO2Prop(jo, this.role2, "role2");
        this.content = setJO2Prop(jo,this.content,"content");
        // The creator fields come from the devoter_id and devoter_name keys, not from keys named
        // after the fields.
        this.createrId = setJO2Prop(jo,this.createrId,"devoter_id");
        this.createrName = setJO2Prop(jo,this.createrName,"devoter_name");

        // A fresh list is made on each parse so tags from an earlier parse are not kept; the field
        // then takes whatever setJO2List returns.
        tags = new ArrayList<>();
        tags = setJO2List(jo,tags,new ActionTagVo(),"tags");
        this.isrecommend = setJO2Prop(jo,this.isrecommend,"isrecommend");
    }

    @Override
    public boolean equals(Object obj) {
        StoryBaseModel model = (StoryBaseModel) obj;
        // Equal actionplayid values give true at once; otherwise BaseModel's equals decides.
        if (model.getActionplayid() == this.getActionplayid()) {
            return true;
        }
        return super.equals(obj);
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }
    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public ArrayList<ActionTagVo> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ActionTagVo> tags) {
        this.tags = tags;
    }

    public int getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(int isrecommend) {
        this.isrecommend = isrecommend;
    }
}
