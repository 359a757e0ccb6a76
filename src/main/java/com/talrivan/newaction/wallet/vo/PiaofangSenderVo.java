/*
 * One sender's box-office contribution: who sent it and the running totals. initWithJsonObject
 * fills the fields from JSON keys in member-style naming (memberNo, memberName and so on) rather
 * than the sender_* names in the sample above, through BaseModel's setJO2Prop.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * "sender_id": 24,//赠送人id
 "sender_no": 45757889,
 "sender_name": "昵称8",
 "sender_avatar": "avatar",//头像
 "total_box_office": 2000,//总数
 "sender_gender":1, //性别：0未知 1男 2女
 */

public class PiaofangSenderVo extends BaseModel{

    //-----------------------------property---------------------------
    public int sender_id;
    public int sender_no;
    public String sender_name;
    public String sender_avatar;
    public int total_box_office;
    public int sender_gender;
    /**
     * Filled from totalAZuan but left out of toString.
     */
    public int total_a_zuan;
    @Override
    public String toString() {
        return "PiaofangSenderVo{" +
                "sender_no=" + sender_no +
                ", total_box_office=" + total_box_office +
                ", sender_gender=" + sender_gender +
                ", sender_name='" + sender_name + '\'' +
                ", sender_avatar='" + sender_avatar + '\'' +
                ", sender_id=" + sender_id +
                '}';
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
//            "memberNo": 33,
//              "wordCount": 18,
//              "memberAvatar": "116",
//              "memberName": "114",
//              "memberId": 115
        sender_no = setJO2Prop(jo, sender_no,"memberNo");
        // The count under wordCount is stored as total_box_office, so this field holds whatever
        // that key carries.
        total_box_office = setJO2Prop(jo,total_box_office,"wordCount");
        sender_avatar = setJO2Prop(jo, sender_avatar,"memberAvatar");
        sender_name = setJO2Prop(jo,sender_name,"memberName");
        // memberGender and totalAZuan are read even though the key list above omits them.
        sender_gender = setJO2Prop(jo,sender_gender,"memberGender");
        sender_id = setJO2Prop(jo,sender_id,"memberId");
        total_a_zuan = setJO2Prop(jo, total_a_zuan, "totalAZuan");
    }
}
