/*
 * Maps one moment's JSON object onto its fields and keeps a few derived values in step. Most keys
 * are read through BaseModel's setJO2Prop, which is passed the field's current value together with
 * the key, and the result goes through a setter. Those setters do extra work: setTime refreshes
 * formatTime, setAudioSec derives audioMillisecond, and setZanNum clamps negatives. "po_img"
 * arrives as a string that itself holds a JSON array of photos. isPlaying is never read from JSON
 * and only changes through setIsPlaying.
 */
package com.talrivan.action.models;

import com.google.gson.annotations.SerializedName;
import com.talrivan.action.base.BaseModel;
import com.talrivan.action.utils.DateTimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentModel extends BaseModel{
	private int momentId;
	private int zanNum;
	private int channelId;
	private String channelName;
	private int gender;
	private String age;
	private int momentType;
	private String avatar;
	private String content;
	private String nickname;
	private int userId;
	private ArrayList<GalleryItem> photos = new ArrayList<GalleryItem>();
	
	private int commentNum;
	private long time;
	private String formatTime;
	/**
	 * Gson maps the JSON key "userVip" to this field, whose Java name has an "is" prefix.
	 */
	@SerializedName("userVip")
	private boolean isUserVip;
	/**
	 * 是否点赞了
	 */
	private boolean isZan;
	
	private int audioSec;
	private int audioMillisecond;
	private String audioUrl;
	/**
	 * 声音是否正在播放中
	 */
	private boolean isPlaying;
	private boolean zan;
	
	
	@Override
	public void initWithJsonObject(JSONObject source) {
		// Each key is a server field name, for example "momid" for the id and "po_txt" for the
		// text; renaming a key breaks the mapping without any error.
		setMomentId(setJO2Prop(source, momentId, "momid"));
		setZanNum(setJO2Prop(source, zanNum, "zan_num"));
		setChannelId(setJO2Prop(source, channelId, "cid"));
		setChannelName(setJO2Prop(source, channelName, "cname"));
		setGender(setJO2Prop(source, gender, "gender"));
		setAge(setJO2Prop(source, age, "age"));
		setMomentType(setJO2Prop(source, momentType, "mtype"));
		setAvatar(setJO2Prop(source, avatar, "avatar"));
		setAudioUrl(setJO2Prop(source, audioUrl, "po_audio"));
		// Going through the setter also sets audioMillisecond, so 12 seconds gives 12000.
		setAudioSec(setJO2Prop(source, audioSec, "po_aud_sec"));
		setContent(setJO2Prop(source, content, "po_txt"));
		setNickname(setJO2Prop(source, nickname, "nickname"));
		// Going through setTime also fills formatTime from the timestamp.
		setTime(setJO2Prop(source, time, "create_timestamp"));
		setUserId(setJO2Prop(source, userId, "ownerid"));
		setCommentNum(setJO2Prop(source, commentNum, "comment_num"));
		// Assigned directly because this field has no setter call here.
		isUserVip = setJO2Prop(source, isUserVip, "userVip");
		if(source.has("iszan")){
			try {
				// Only the number 1 marks the moment as liked. A value that cannot be read as an
				// int throws, is printed, and leaves the flag unchanged.
				setIsZan(source.getInt("iszan")==1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(source.has("po_img")){
			photos.clear();
			try {
				// The value is read as a string and then parsed, because the photo array comes as
				// encoded text rather than a nested array.
				JSONArray array = new JSONArray(source.getString("po_img"));
				int length = array.length();
				for(int i=0;i<length;i++){
					GalleryItem item = new GalleryItem();
					item.initWithJsonObject(array.getJSONObject(i));
					photos.add(item);
				}
			} catch (JSONException e) {
				// A bad photo entry ends the loop; the photos parsed before it are kept.
				e.printStackTrace();
			}
		}
	}	
	
	
	public int getAudioMillisecond() {
		// Always recomputed from audioSec, so a value passed to setAudioMillisecond is
		// overwritten. With audioSec 3, a stored 500 comes back as 3000.
		audioMillisecond = audioSec *1000;
		return audioMillisecond;
	}

	public void setAudioMillisecond(int audioMillisecond) {
		this.audioMillisecond = audioMillisecond;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public boolean isZan() {
		// Reports liked when either of the two like flags is true.
		return isZan || zan;
	}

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
		this.formatTime = DateTimeUtil.getCommentTimeStr(time);
	}
	
	public String getFormatTime() {
		// Reformatted from time on every call, so the value cached by setTime is never the one
		// returned.
		formatTime = DateTimeUtil.getCommentTimeStr(time);
		return formatTime;
	}
	
	public int getAudioSec() {
		return audioSec;
	}
	public void setAudioSec(int audioSec) {
		this.audioSec = audioSec;
		audioMillisecond = audioSec * 1000 ;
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
		// Negative counts are stored as 0, so -1 becomes 0 and the like count never goes below
		// zero.
		this.zanNum = zanNum < 0 ? 0 : zanNum;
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

	public void setUserVip(boolean isUserVip) {
		this.isUserVip = isUserVip;
	}
	

}
