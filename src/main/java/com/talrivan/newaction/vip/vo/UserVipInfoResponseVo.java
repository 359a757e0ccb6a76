/*
 * Response for the VIP page, unpacked by UserVipInfoView.setShow. vipMemberInfo feeds the avatar,
 * nickname and state, vipPrivilegeList feeds the horizontal strip, and vipLevelList feeds the
 * buyable-level list.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

public class UserVipInfoResponseVo extends BaseVo {

    /**
     * Goes to the pay-level adapter, whose rows trigger onBuyVipClick with one of these entries.
     */
    private List<VipPayVo> vipLevelList;
    private List<VipSpecialVo> vipPrivilegeList;
    private VipMemberInfoVo vipMemberInfo;

    public List<VipPayVo> getVipLevelList() {
        return vipLevelList;
    }

    public void setVipLevelList(List<VipPayVo> vipLevelList) {
        this.vipLevelList = vipLevelList;
    }

    public List<VipSpecialVo> getVipPrivilegeList() {
        return vipPrivilegeList;
    }

    public void setVipPrivilegeList(List<VipSpecialVo> vipPrivilegeList) {
        this.vipPrivilegeList = vipPrivilegeList;
    }

    public VipMemberInfoVo getVipMemberInfo() {
        return vipMemberInfo;
    }

    public void setVipMemberInfo(VipMemberInfoVo vipMemberInfo) {
        this.vipMemberInfo = vipMemberInfo;
    }
}
