/*
 * Holds one tipping entry as a member's avatar and numeric id; toString prints both values.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;

public class SelfActTippings extends BaseVo {
    public String member_avatar;
    public int memberid;

    @Override
    public String toString() {
        return "SelfActTippings{" +
                "member_avatar='" + member_avatar + '\'' +
                ", memberid=" + memberid +
                '}';
    }
}
