/*
 * Describes one gift a sender gave within a story, with its box-office value, as public fields
 * named after the JSON keys above, plus message and giftid, which the sample lacks. Its JSON hook
 * reads nothing, so every field keeps its Java default until code assigns the public fields
 * directly.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * "id": 25,//用户送礼记录id
 "gift_img": "Http地址",//[gif图片地址]
 "gift_name": "礼物名称",
 "story_id": 2,//故事id
 "story_name": "故事名",
 "user_play_id": 46,//角色ID
 "receiver_id": 2, //接手人id
 "sender_id": 47, //赠送人id
 "sender_no": 46, //赠送人动听号
 "sender_name": "昵称8", //赠送人昵称
 "sender_avatar": "avatar",//头像
 "sender_datetime": "2017-12-15 13:32:05",
 "box_office": 2000 //票房
 */
public class GiftMessageVo extends BaseModel {
    public int id;
    public String gift_img;
    public String gift_name;
    public int story_id;
    public String story_name;
    public int user_play_id;
    public int receiver_id;
    public int sender_id;
    /**
     * A String here, while PiaofangSenderVo keeps sender_no as an int, so values moving between
     * the two types need a conversion.
     */
    public String sender_no;
    public String sender_name;
    public String sender_avatar;
    public String sender_datetime;
    public int box_office;
    public String message;
    public int giftid;
    @Override
    public String toString() {
        return "GiftMessageVo{" +
                "sender_no='" + sender_no + '\'' +
                ", story_name='" + story_name + '\'' +
                ", sender_datetime='" + sender_datetime + '\'' +
                ", receiver_id=" + receiver_id +
                ", story_id=" + story_id +
                ", sender_name='" + sender_name + '\'' +
                ", sender_avatar='" + sender_avatar + '\'' +
                ", message='" + message + '\'' +
                ", box_office=" + box_office +
                ", sender_id=" + sender_id +
                ", giftid=" + giftid +
                ", gift_img='" + gift_img + '\'' +
                ", user_play_id=" + user_play_id +
                ", gift_name='" + gift_name + '\'' +
                ", id=" + id +
                '}';
    }

    /**
     * Empty body: calling it with any object, even null, changes no field.
     */
    @Override
    public void initWithJsonObject(JSONObject jo) {

    }
}
