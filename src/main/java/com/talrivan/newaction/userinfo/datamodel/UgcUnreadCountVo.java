package com.talrivan.newaction.userinfo.datamodel;

import com.talrivan.newaction.base.BaseVo;

/**
 * 未读作品信息Vo
 */

public class UgcUnreadCountVo extends BaseVo {
    /**
     * unReadTotalCount : 3
     * unReadPlotCount : 1
     * unReadRoleCount : 0
     * unReadActionCount : 0
     */
    //总未读数量
    public int unReadTotalCount;
    //未读的内容剧未读数量
    public int unReadPlotCount;
    //未读的角色库未读数量
    public int unReadRoleCount;
    //未读的动作库未读数量
    public int unReadActionCount;


    @Override
    public String toString() {
        return "UgcUnreadCountVo{" +
                "unReadTotalCount=" + unReadTotalCount +
                ", unReadPlotCount=" + unReadPlotCount +
                ", unReadRoleCount=" + unReadRoleCount +
                ", unReadActionCount=" + unReadActionCount +
                '}';
    }
}
