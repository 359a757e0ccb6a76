package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/*
    member_no: 456,//动听号
     member_gender:101,//听众性别
      box_office: 0,//总数
 memberid: 4,
 member_nickname: "未知",
 member_avatar: "url",
 my_box_offices: [
 {
 sender_id: 24,//赠送人id
 sender_no: 45757889,
 sender_name: "昵称8",
 sender_avatar: "avatar",//头像
 total_box_office: 2000,//总数
 sender_gender:1, //性别：0未知 1男 2女
 }]
 */
public class UserPiaofangVo extends BaseVo {

    //-----------------------------property---------------------------
    public int box_office;
    public int memberid;
    public String member_nickname;
    public String member_avatar;
    public List<PiaofangSenderVo> my_box_offices;
    public int member_no;
    public int ranking;
    public int member_gender;
    //-----------------------------method---------------------------

    @Override
    public String toString() {
        return "UserPiaofangVo{" +
                "member_nickname='" + member_nickname + '\'' +
                ", my_box_offices=" + my_box_offices +
                ", member_no=" + member_no +
                ", ranking=" + ranking +
                ", member_avatar='" + member_avatar + '\'' +
                ", box_office=" + box_office +
                ", memberid=" + memberid +
                ", member_gender=" + member_gender +
                '}';
    }
}
