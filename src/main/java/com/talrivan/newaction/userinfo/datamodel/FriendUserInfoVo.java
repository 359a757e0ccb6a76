package com.talrivan.newaction.userinfo.datamodel;

import com.talrivan.newaction.actionmate.model.ActionMateModel;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;

import java.util.List;

public class FriendUserInfoVo extends BaseVo{

    public UserInfoVo userinfo;

    public int fanscount;

    public int focus;

    public List<BadgeVo> badges;

    public List<ActionTagVo> tags;

    //用户故事
    public List<UserStoryDataVo> storys;

    //用户对戏
    public List<UserWorksVo> feeds;

    //动作伙伴信息
    public ActionMateModel mateInfo;
    //是否在线
    public boolean online;

    //魔法红砖
    public int diamondCount;
    //魔法金砖
    public int box_office;
    //是否为VIP
    public boolean isVip;

    @Override
    public String toString() {
        return "FriendUserInfoVo{" +
                "badges=" + badges +
                ", userinfo=" + userinfo +
                ", fanscount=" + fanscount +
                ", focus=" + focus +
                ", tags=" + tags +
                ", storys=" + storys +
                '}';
    }
}
