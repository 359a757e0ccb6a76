/*
 * Describes one feed moment: author details, text, an audio clip, a photo list, like and comment
 * counts, and a timestamp. initWithJsonObject maps server keys onto the setters rather than onto
 * the fields, so setter side effects apply while parsing. Likes are clamped at zero, the
 * millisecond length follows the audio seconds, and the time is formatted at once. The "po_img"
 * text becomes GalleryItem objects, each marked as uploaded.
 */
package com.talrivan.newaction.legacy.models;

import com.google.gson.annotations.SerializedName;
import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.utils.DateTimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentModel extends BaseModel {

    /**
     * Filled from the "momid" key. MomentDetailsModel.equals compares it as text.
     */
    private int    momentId;
    private int    zanNum;
    private int    channelId;
    private int    gender;
    private int    momentType;   // 频道类型
    private int    commentNum;   // 评论数
    private int    audioSec;
    private int    audioMillisecond; // 音频时长

    private String channelName;
    private String age;
    private String avatar;
    private String content;
    private String nickname;
    private String audioUrl;
    private String formatTime; // 格式化的时间

    private int    userId;
    private boolean isZan;
    private boolean isPlaying;
    /**
     * Has no setter in this class. isZan() ORs it with the isZan field, so either flag being true
     * reports a like.
     */
    private boolean zan; // 是否点赞
    private long    time; // 时间
    /**
     * Gson maps the JSON key "userVip" to this field, and initWithJsonObject also reads the same
     * key by hand.
     */
    @SerializedName("userVip")
    private boolean isUserVip; // 用户VIP

    /**
     * Starts empty, so getPhotos returns a list even before parsing. setPhotos can replace it, and
     * a null passed there is returned as is.
     */
    private ArrayList<GalleryItem> photos = new ArrayList<GalleryItem>();

    public MomentModel() {
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
        setMomentId(setJO2Prop(jo, momentId, "momid"));
        setZanNum(setJO2Prop(jo, zanNum, "zan_num"));
        setChannelId(setJO2Prop(jo, channelId, "cid"));
        setChannelName(setJO2Prop(jo, channelName, "cname"));
        setGender(setJO2Prop(jo, gender, "gender"));
        setAge(setJO2Prop(jo, age, "age")); // 年龄
        setMomentType(setJO2Prop(jo, momentType, "mtype")); // 内容类型
        setAvatar(setJO2Prop(jo, avatar, "avatar"));
        setAudioUrl(setJO2Prop(jo, audioUrl, "po_audio"));
        setAudioSec(setJO2Prop(jo, audioSec, "po_aud_sec"));
        setContent(setJO2Prop(jo, content, "po_txt"));
        setNickname(setJO2Prop(jo, nickname, "nickname"));
        setTime(setJO2Prop(jo, time, "create_timestamp"));
        setUserId(setJO2Prop(jo, userId, "ownerid")); // 当做用户ID
        // commentNum is stored exactly as given, with none of the clamping that setZanNum applies
        // to likes.
        setCommentNum(setJO2Prop(jo, commentNum, "comment_num"));
        setUserVip(setJO2Prop(jo, isUserVip, "userVip")); // 用户是否是VIP
        if (jo.has("iszan")) {
            try {
                // Only the value 1 counts as liked, so 0 or 2 set false. A non-integer value
                // throws and leaves the flag unchanged.
                setIsZan(jo.getInt("iszan") == 1);// 是否点赞
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jo.has("po_img")) {
            // Photos are cleared only when "po_img" exists. Without it, the earlier list stays.
            photos.clear();// 清空相片数据
            JSONArray array;
            try {
                // The value is read with getString and parsed as JSON array text. A JSONException
                // part-way through keeps the photos added so far.
                array = new JSONArray(jo.getString("po_img"));
                int g_size = array.length();
                for (int j = 0; j < g_size; j++) {
                    GalleryItem gi = new GalleryItem();
                    gi.initWithJsonObject(array.getJSONObject(j));
                    photos.add(gi);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return the audioMillisecond
     */
    public int getAudioMillisecond() {
        // Recomputed from audioSec on every call, so a value given to setAudioMillisecond is
        // overwritten here. For example, 15 seconds gives 15000. Values above 2147483 seconds
        // overflow int.
        audioMillisecond = audioSec * 1000;
        return audioMillisecond;
    }

    /**
     * @param audioMillisecond the audioMillisecond to set
     */
    public void setAudioMillisecond(int audioMillisecond) {
        this.audioMillisecond = audioMillisecond;
    }

    /**
     * @return the isPlaying
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * @param isPlaying the isPlaying to set
     */
    public void setIsPlaying(boolean isPlaying) {
        // isPlaying is never read from JSON. Only this setter changes it.
        this.isPlaying = isPlaying;
    }

    /**
     * @return the isZan
     */
    public boolean isZan() {
        return isZan || zan;
    }

    /**
     * @param isZan the isZan to set
     */
    public void setIsZan(boolean isZan) {
        this.isZan = isZan;
    }

    public ArrayList<GalleryItem> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<GalleryItem> photos) {
        this.photos = photos;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setTime(long time) {
        this.time = time;
        formatTime = DateTimeUtil.getCommentTimeStr(time);
    }

    public String getFormatTime() {
        // Rebuilt from time on every call, so the text stored by setTime is replaced by a freshly
        // formatted one.
        formatTime = DateTimeUtil.getCommentTimeStr(time);
        return formatTime;
    }

    public int getAudioSec() {
        return audioSec;
    }

    public void setAudioSec(int audioSec) {
        this.audioSec = audioSec;
        // Keeps audioMillisecond in step with the seconds, so 30 seconds stores 30000.
        this.audioMillisecond = audioSec * 1000;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        // Negative counts are stored as 0, so -3 becomes 0 while 5 stays 5.
        if (zanNum < 0) {
            zanNum = 0;
        }
        this.zanNum = zanNum;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getMomentType() {
        return momentType;
    }

    public void setMomentType(int momentType) {
        this.momentType = momentType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isUserVip() {
        return isUserVip;
    }

    public void setUserVip(boolean userVip) {
        isUserVip = userVip;
    }
}
