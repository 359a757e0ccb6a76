/*
 * Read-only holder for the user's avatar, nickname and VIP state. The state is carried twice: as
 * display text and as a numeric code, where 1 means the VIP service is active.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 用户的 VIP 状态
 */
public class VipMemberInfoVo extends BaseVo {

    private String avatar;
    private String nickname;
    //VIP 状态说明
    private String vip_state;
    //VIP 状态码，1=已开通
    private int vip_state_code;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVip_state() {
        return vip_state;
    }

    public int getVip_state_code() {
        return vip_state_code;
    }
}
