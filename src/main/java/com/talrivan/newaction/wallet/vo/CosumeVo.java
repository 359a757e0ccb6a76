/*
 * Record of one gift consumption: which gift was used, by which member, for which receiver and at
 * what time, as public fields named after the JSON keys in the comment above.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * "id": 35,
 "memberid": 62,
 "receiverid": 0,
 "giftid": 1,
 "gift_name": "玫瑰1",
 "gift_img": "url",
 "gift_par": 1,
 "consume_datetime": "2017-11-17 16:54:25",
 "receiver_no": 0,
 "receiver_name": "未知"
 */
public class CosumeVo extends BaseVo{
    //-----------------------------property---------------------------
    public int id;
    public int memberid;
    public int receiverid;
    public int giftid;
    public String gift_name;
    public String gift_img;
    public int gift_par;
    /**
     * Stored as the raw server string; nothing here converts it.
     */
    public String consume_datetime;
    public int receiver_no;
    public String receiver_name;
    //-----------------------------method---------------------------
    @Override
    public String toString() {
        // Prints all ten fields with string values unquoted, so a null name shows as the word
        // null.
        return "CosumeVo{" +
                "giftid=" + giftid +
                ", gift_img=" + gift_img +
                ", consume_datetime=" + consume_datetime +
                ", receiverid=" + receiverid +
                ", gift_par=" + gift_par +
                ", receiver_name=" + receiver_name +
                ", gift_name=" + gift_name +
                ", id=" + id +
                ", receiver_no=" + receiver_no +
                ", memberid=" + memberid +
                '}';
    }
}
