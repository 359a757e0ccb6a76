/*
 * Describes one notification message card through public fields and offers a factory for a default
 * gift card. initWithJsonObject leaves every field unchanged, so instances are filled by assigning
 * fields directly, as createAGiftMessage does.
 */
package com.talrivan.newaction.recruite.vo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 一个抽象出来的用于通知消息卡片的model
 */
public class AcPlayNotificationModel extends BaseModel {

    public int member_id;
    public String message_content;

    public String message_img;
    public String message_time;
    public String message_title;

    public int id;
    public int type; // 1: 礼物消息
    public int feed_type; // 关键feed的类型
    public int feed_id;
    /**
     * data_id is left out of toString.
     */
    public int data_id;


    /**
     * Parses nothing, so the fields keep their Java defaults (0 or null) unless they are assigned
     * directly.
     */
    @Override
    public void initWithJsonObject(JSONObject object) {
    }

    @Override
    public String toString() {
        return "AcPlayNotificationModel{" +
                "member_id=" + member_id +
                ", message_content='" + message_content + '\'' +
                ", message_img='" + message_img + '\'' +
                ", message_time='" + message_time + '\'' +
                ", message_title='" + message_title + '\'' +
                ", id=" + id +
                ", type=" + type +
                ", feed_type=" + feed_type +
                ", feed_id=" + feed_id +
                '}';
    }


    /**
     * 创建一个礼物消息
     */
    public static AcPlayNotificationModel createAGiftMessage() {
        // Only the type, image, title and content are set; the ids and the time keep their
        // defaults. Type 1 is the gift kind noted on the type field.
        AcPlayNotificationModel notification = new AcPlayNotificationModel();
        notification.type = 1;
        notification.message_img = "https://assets.example/%E7%A4%BC%E7%89%A9%E6%B6%88%E6%81%AF%E5%9B%BE%E6%A0%87.png";
        notification.message_title = "礼物消息";
        notification.message_content = "暂无新的礼物消息通知";
        return notification;
    }
}
