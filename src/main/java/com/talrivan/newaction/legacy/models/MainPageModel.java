/*
 * Carries the data for one section of a page: hot drama and actor lists, a single banner, a banner
 * list, a category entry, a notice text, and recommended user and work lists. Each instance is
 * tagged with a Type constant. Nothing is parsed from JSON, so every field stays null until its
 * setter is called. The class stores the Type but no field or getter depends on it.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.userinfo.vo.RecommendUsersVO;
import com.talrivan.newaction.userstory.UserWorksVo;

import java.util.List;

import org.json.JSONObject;

public class MainPageModel extends BaseModel {
    /*——————————分类 界面精选 热门剧本——————————*/
    private List<ActionChooseModel> hot_dramas;
    /*——————————分类 界面精选 热门演员——————————*/
    private List<DramaModel>        hot_actors;
    /*——————————分类 界面精选 横幅Banner——————————*/
    private BannerModel             bannerModel;
    /*——————————分类 界面精选 剧本种类入口——————————*/
    private DramaCataGoryModel      dramaCataGoryModel;
    /*——————————分类 界面精选 横幅列表——————————*/
    private List<BannerModel>       bannerList;
    /*——————————分类 界面精选 接龙朗读信息——————————*/
    private String noticeText;
    /*——————————分类 界面精选 动态信息 推荐用户列表——————————*/
    private List<RecommendUsersVO>  users;
    /*——————————分类 界面精选 动态信息 推荐主题 ——————————*/
    private List<UserWorksVo> works;

    public List<RecommendUsersVO> getUsers() {
        return users;
    }

    public void setUsers(List<RecommendUsersVO> users) {
        this.users = users;
    }

    /**
     * Nine section kinds. The class only stores the chosen constant and never branches on it.
     */
    public enum Type {
        BANNER, HOT_DRAMAS, HOT_ACTORS, RECOMMEND_CATAGORY, BANNER_VIEW_PAGER, ENTRIES, RECOMMEND_USERS, RECOMMEND_WORKS, JIE_LONG
    }

    /**
     * Null until setType is called. Nothing here derives it from the filled fields.
     */
    private Type type;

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

    /**
     * Named setHotDramas while its getter is getHot_dramas. Both read and write the same
     * hot_dramas field.
     */
    public void setHotDramas(List<ActionChooseModel> hotDramas) {
        hot_dramas = hotDramas;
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

    /**
     * Left empty, so the JSON argument is ignored and every field keeps its setter-given or null
     * value.
     */
    @Override
    public void initWithJsonObject(JSONObject jo) {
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
