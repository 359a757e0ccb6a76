/*
 * A story record, plain or user-made, stored in table action_ugc_story under actionplayid, which
 * the database does not auto-increment. initWithJsonObject fills it from one JSON object through
 * BaseModel's setJO2Prop and setJO2List helpers. equals treats two records with the same
 * actionplayid as the same story. The actionId field is not read from JSON; StoryResourceModel
 * stamps it from the group a story was listed under.
 */
package com.talrivan.action.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.talrivan.action.base.BaseModel;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 真剧情以及ugc剧情
 */
@Table(name="action_ugc_story")
public class StoryBaseModel extends BaseModel{

	/** 剧情ID */
	@Id
	@NoAutoIncrement
	protected int actionplayid = 0;
	/** 剧情标题 */
	protected String title = "";
	/** 对剧情角色1的描述 */
	private int role1;
	/** 对剧情角色2的描述 */
	private int role2;
	/** 剧情内容 */
	protected String content = "";
	/** 创建者 */
	private int createrId;
	private String createrName;
	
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
	public void initWithJsonObject(JSONObject json) {
		actionplayid = setJO2Prop(json, actionplayid, "actionplayid");
		title = setJO2Prop(json, title, "title");
		role1 = setJO2Prop(json, role1, "role1");
		role2 = setJO2Prop(json, role2, "role2");
		content = setJO2Prop(json, content, "content");
		// The creator fields come from the keys devoter_id and devoter_name, not from keys
		// matching the field names.
		createrId = setJO2Prop(json, createrId, "devoter_id");
		createrName = setJO2Prop(json, createrName, "devoter_name");

		// A fresh empty list is handed to setJO2List, and the list it returns becomes tags.
		tags = new ArrayList<>();
		tags = setJO2List(json, tags, new ActionTagVo(), "tags");
		
		isrecommend = setJO2Prop(json, isrecommend, "isrecommend");
	}
	
	@Override
	public boolean equals(Object o)
	{
		// A matching actionplayid decides equality at once; only when the ids differ does
		// BaseModel's equals decide.
		StoryBaseModel target = (StoryBaseModel)o;
		if(target.getActionplayid()==actionplayid)
			return true;
		else
			return super.equals(o);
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
	
	
	/**
	 * Set only from outside, for example by StoryResourceModel.addActionId, since
	 * initWithJsonObject never reads it.
	 */
	private int actionId;
	private ArrayList<ActionTagVo> tags;

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public int getActionId() {
		return actionId;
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
