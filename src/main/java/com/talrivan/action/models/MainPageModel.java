/*
 * Holds the data for one entry of a main-page list: a Type tag plus banner, category, drama,
 * actor, notice, recommended-user and works fields, each filled only through its setter. The shown
 * code does not link the tag to any field, so callers choose which fields to fill for each type.
 * Anything never set stays null.
 */
package com.talrivan.action.models;

import com.talrivan.action.base.BaseModel;
import com.talrivan.newaction.userinfo.vo.RecommendUsersVO;
import com.talrivan.newaction.userstory.UserWorksVo;

import java.util.List;

import org.json.JSONObject;

public class MainPageModel extends BaseModel {
	/**
	 * Tag read back through getType; nothing in this class checks it against the fields that are
	 * filled.
	 */
	public enum Type{BANNER,HOT_DRAMAS,HOT_ACTORS,RECOMMEND_CATAGORY,BANNER_VIEW_PAGER,ENTRIES,RECOMMEND_USERS,RECOMMEND_WORKS};

	private BannerModel bannerModel;
	private List<BannerModel> bannerList;
	private DramaCataGoryModel dramaCataGoryModel;
	
	/**
	 * Holds ActionChooseModel items, while hot_actors holds DramaModel items; the element types
	 * differ from what the field names suggest, so check callers before changing either.
	 */
	private List<ActionChooseModel> hot_dramas;
	private List<DramaModel> hot_actors;
	private Type type;
	private String noticeText;
	private List<RecommendUsersVO> users;
	
	public void setUsers(List<RecommendUsersVO> users) {
		this.users = users;
	}

	private List<UserWorksVo> works;

	/**
	 * Left empty, so passing JSON here fills nothing and every field keeps its current value, null
	 * when never set.
	 */
	@Override
	public void initWithJsonObject(JSONObject source) {
	}

	public List<RecommendUsersVO> getUsers() {
		return users;
	}
	
	public Type getType() {
		return type;
	}
	
	public void setType(Type type) {
		this.type = type;
	}
	
	public List<DramaModel> getHot_actors() {
		return hot_actors;
	}
	
	public void setHot_actors(List<DramaModel> hot_actors) {
		this.hot_actors = hot_actors;
	}
	
	public List<ActionChooseModel> getHot_dramas() {
		return hot_dramas;
	}
	
	public void setHot_dramas(List<ActionChooseModel> hot_dramas) {
		this.hot_dramas = hot_dramas;
	}

	public BannerModel getBannerModel() {
		return bannerModel;
	}
	
	public void setBannerModel(BannerModel bannerModel) {
		this.bannerModel = bannerModel;
	}
	
	public DramaCataGoryModel getDramaCataGoryModel() {
		return dramaCataGoryModel;
	}
	
	public void setDramaCataGoryModel(DramaCataGoryModel dramaCataGoryModel) {
		this.dramaCataGoryModel = dramaCataGoryModel;
	}

	public List<BannerModel> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<BannerModel> bannerList) {
		this.bannerList = bannerList;
	}


	public String getNoticeText() {
		return noticeText;
	}

	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
	}

	public List<UserWorksVo> getWorks() {
		return works;
	}

	public void setWorks(List<UserWorksVo> works) {
		this.works = works;
	}

}
