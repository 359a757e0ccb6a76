/*
 * Response object that carries two role lists, the hot roles and the last-feed roles, with the
 * same element type as the other role responses. Either list stays null until its setter is
 * called.
 */
package com.talrivan.newaction.selfact.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

public class RSRoleVo extends BaseVo {

    private List<SelfActChooseRoleVo> hotRoleList;

    private List<SelfActChooseRoleVo> lastFeedRoleList;

    public RSRoleVo() {
    }

    public List<SelfActChooseRoleVo> getHotRoleList() {
        return hotRoleList;
    }

    public void setHotRoleList(List<SelfActChooseRoleVo> hotRoleList) {
        this.hotRoleList = hotRoleList;
    }

    public List<SelfActChooseRoleVo> getLastFeedRoleList() {
        return lastFeedRoleList;
    }

    public void setLastFeedRoleList(List<SelfActChooseRoleVo> lastFeedRoleList) {
        this.lastFeedRoleList = lastFeedRoleList;
    }
}
