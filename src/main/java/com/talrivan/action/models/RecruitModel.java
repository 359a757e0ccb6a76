/*
 * Holds one play between a left and a right player, filled from a JSON object by
 * initWithJsonObject and read back through getters and setters. The xUtils db annotations make
 * playId the stored key, taken from the data rather than generated, and keep the @Transient fields
 * out of the table. During parsing, the left nickname is replaced by the nickname of
 * ActionUserInfoDb's MineModel when its user id equals player1Id. The left and right avatar
 * getters return the role-specific private avatar whenever one is set.
 */
package com.talrivan.action.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.talrivan.action.base.BaseModel;
import com.talrivan.action.manager.ActionUserInfoDb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitModel extends BaseModel{
	
	protected int actionId;
	protected int status;
	protected String avatorL;
	protected String nicknameR;
	protected String avatorR;
	protected String actorL;
	protected String actorR;
	protected String actionDesc;
	protected String actionName;
	@Id
	@NoAutoIncrement
	protected int playId;
	@Transient
	protected int player1Id;	
	@Transient
	protected int player2Id;
	protected String actionplay_title;
	protected String actionplay_content;
	protected int actionplayid;
	
	public int getActionplayid() {
		return actionplayid;
	}
	public void setActionplayid(int actionplayid) {
		this.actionplayid = actionplayid;
	}
	protected String nicknameL ;
	@Transient
	protected String player1Avatar ;
	@Transient
	protected String player2Avatar ;
	
	@Transient
	protected int role1Id;
	@Transient
	protected int role2Id;
	
	
	@Transient
	protected String action_bg_icon;

	private String player_opt_userno;
	@Transient
	protected int player1_gender;
	@Transient
	protected int player2_gender;
	@Transient
	protected boolean player1_isvip;
	@Transient
	protected boolean player2_isvip;

	protected String private_action_img;
	/**
	 * When set and non-empty, this overrides avatorL in getAvatorL. role2_private_avatar overrides
	 * avatorR in getAvatorR in the same way.
	 */
	protected String role1_private_avatar;
	protected String role2_private_avatar;

	protected int rewardAmount;

	/**
	 * Stays null until setTagsModel runs, either from a "tagsModel" array during parsing or from a
	 * direct call.
	 */
	@Transient
	private List<RecruitRequirementModel> tagsModel;
	
	/**
	 * Reads each field from source by its JSON key, passing in the field's current value. The
	 * order matters only for nicknameL, which must be read before player1Id is compared below.
	 */
	@Override
	public void initWithJsonObject(JSONObject source) {
		actionId     = setJO2Prop(source, actionId, "actionId");
		status       = setJO2Prop(source, status, "status");
		nicknameL     =setJO2Prop(source, nicknameL, "nicknameL");
		avatorL		 =setJO2Prop(source, avatorL, "avatorL");
		actorL       =setJO2Prop(source, actorL, "actorL");
		// player1Id has to be parsed before the check that follows, because that check compares it
		// against the local user's id.
		player1Id     =setJO2Prop(source, player1Id, "player1Id");
		player_opt_userno = setJO2Prop(source, player_opt_userno, "player_opt_userno");
		// For example, if MineModel's user id is 42 and player1Id is 42, the nickname from JSON is
		// replaced by MineModel's nickname. If there is no MineModel, or the ids differ, the JSON
		// value is kept.
		MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
		if(null != mineModel) {
			//判断是否为自己
			if(mineModel.getUserId() == player1Id) {
				//如果是自己，将A角色修改为自己的昵称
				nicknameL = mineModel.getNickname();
			}
		}
		nicknameR    =setJO2Prop(source, nicknameR, "nicknameR");
		avatorR		 =setJO2Prop(source, avatorR, "avatorR");
		actorR 		 =setJO2Prop(source, actorR, "actorR");
		player2Id 	 =setJO2Prop(source, player2Id, "player2Id");
		actionDesc 	 =setJO2Prop(source, actionDesc, "actionDesc");
		actionName 	 =setJO2Prop(source, actionName, "actionName");
		playId     	 = setJO2Prop(source, playId, "playId");
		actionplay_title = setJO2Prop(source, actionplay_title, "actionplay_title");
		actionplay_content = setJO2Prop(source, actionplay_content, "actionplay_content");
		actionplayid = setJO2Prop(source, actionplayid, "actionplayid");
		player1Avatar    = setJO2Prop(source, player1Avatar, "player1Avatar");
		player2Avatar    = setJO2Prop(source, player2Avatar, "player2Avatar");
		role1Id			 = setJO2Prop(source, role1Id, "role1Id");
		role2Id          = setJO2Prop(source, role2Id, "role2Id");
		action_bg_icon 	 = setJO2Prop(source, action_bg_icon, "action_bg_icon");
		player1_gender   = setJO2Prop(source,player1_gender,"player1_gender");
		player2_gender   = setJO2Prop(source,player2_gender,"player2_gender");
		// Without the key, tagsModel keeps its previous value. A non-array value throws, is
		// printed, and parsing still goes on with the fields below.
		if(source.has("tagsModel")){
			try {
				setTagsModel(source.getJSONArray("tagsModel"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		player1_isvip = setJO2Prop(source,player1_isvip,"player1_isvip");
		player2_isvip = setJO2Prop(source,player2_isvip,"player2_isvip");
		private_action_img = setJO2Prop(source,private_action_img,"private_action_img");
		role1_private_avatar = setJO2Prop(source,role1_private_avatar,"role1_private_avatar");
		role2_private_avatar = setJO2Prop(source,role2_private_avatar,"role2_private_avatar");
		rewardAmount = setJO2Prop(source,rewardAmount,"rewardAmount");
	}
	
	
	public String getNicknameL() {
		return nicknameL;
	}
	public void setNicknameL(String nicknameL) {
		this.nicknameL = nicknameL;
	}
	public String getActorL() {
		return actorL;
	}
	public void setActorL(String actorL) {
		this.actorL = actorL;
	}
	/**
	 * For example, role1_private_avatar "p.png" with avatorL "a.png" returns "p.png". If
	 * role1_private_avatar is null or empty, "a.png" is returned.
	 */
	public String getAvatorL() {
		if(role1_private_avatar!=null && !role1_private_avatar.isEmpty()) {
			return role1_private_avatar;
		} else {
			return avatorL;
		}
	}
	public void setAvatorL(String avatorL) {
		this.avatorL = avatorL;
	}
	public String getNicknameR() {
		return nicknameR;
	}
	public void setNicknameR(String nicknameR) {
		this.nicknameR = nicknameR;
	}
	/**
	 * Follows the same rule as getAvatorL, with role2_private_avatar taking priority over avatorR.
	 */
	public String getAvatorR() {
		if(role2_private_avatar!=null && !role2_private_avatar.isEmpty()) {
			return role2_private_avatar;
		} else {
			return avatorR;
		}
	}
	public void setAvatprR(String avatorR) {
		this.avatorR = avatorR;
	}
	public String getActorR() {
		return actorR;
	}
	public void setActorR(String actorR) {
		this.actorR = actorR;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public String getActionDesc() {
		return actionDesc;
	}
	public void setActionDesc(String actionDesc) {
		this.actionDesc = actionDesc;
	}
	public int getActionId() {
		return actionId;
	}
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
	/**
	 * This writes the same field as setAvatprR. Neither setter changes what getAvatorR returns
	 * while role2_private_avatar is non-empty.
	 */
	public void setAvatorR(String avatorR) {
		this.avatorR = avatorR;
	}
	public int getPlayId() {
		return playId;
	}
	public void setPlayId(int playId) {
		this.playId = playId;
	}
	public int getPlayer1Id() {
		return player1Id;
	}
	public void setPlayer1Id(int player1Id) {
		this.player1Id = player1Id;
	}
	public int getPlayer2Id() {
		return player2Id;
	}
	public void setPlayer2Id(int player2Id) {
		this.player2Id = player2Id;
	}
	public String getActionplay_title() {
		return actionplay_title;
	}
	public void setActionplay_title(String actionplay_title) {
		this.actionplay_title = actionplay_title;
	}
	public String getActionplay_content() {
		return actionplay_content;
	}
	public void setActionplay_content(String actionplay_content) {
		this.actionplay_content = actionplay_content;
	}
	public String getPlayer1Avatar() {
		return player1Avatar;
	}
	public void setPlayer1Avatar(String player1Avatar) {
		this.player1Avatar = player1Avatar;
	}
	public int getRole1Id() {
		return role1Id;
	}
	public void setRole1Id(int role1Id) {
		this.role1Id = role1Id;
	}
	public int getRole2Id() {
		return role2Id;
	}
	public void setRole2Id(int role2Id) {
		this.role2Id = role2Id;
	}
	public String getPlayer2Avatar() {
		return player2Avatar;
	}
	public void setPlayer2Avatar(String player2Avatar) {
		this.player2Avatar = player2Avatar;
	}
	public String getAction_bg_icon() {
		return action_bg_icon;
	}
	public void setAction_bg_icon(String action_bg_icon) {
		this.action_bg_icon = action_bg_icon;
	}public List<RecruitRequirementModel> getTagsModel() {
		return tagsModel;
	}
	/**
	 * Always replaces any earlier list with a new one, so calling this twice does not merge tags.
	 * An empty array gives an empty list, not null.
	 */
	public void setTagsModel(JSONArray array) {
		this.tagsModel = new ArrayList<RecruitRequirementModel>();
		for(int i = 0 ;i< array.length(); i++){
			try {
				JSONObject source = array.getJSONObject(i);
				RecruitRequirementModel model = new RecruitRequirementModel();
				// If "name" or "id" is missing or of the wrong type, the exception skips the add,
				// so only that element is lost. For example, three elements where the second has
				// no "id" give a list of two models.
				model.setName(source.getString("name"));
				model.setId(source.getInt("id"));
				tagsModel.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public String getPlayer_opt_userno() {
		return player_opt_userno;
	}
	public void setPlayer_opt_userno(String player_opt_userno) {
		this.player_opt_userno = player_opt_userno;
	}
	public int getPlayer1_gender() {
		return player1_gender;
	}
	public void setPlayer1_gender(int player1_gender) {
		this.player1_gender = player1_gender;
	}
	public int getPlayer2_gender() {
		return player2_gender;
	}
	public void setPlayer2_gender(int player2_gender) {
		this.player2_gender = player2_gender;
	}
	public boolean isPlayer1_isvip() {
		return player1_isvip;
	}
	public void setPlayer1_isvip(boolean player1_isvip) {
		this.player1_isvip = player1_isvip;
	}
	public boolean isPlayer2_isvip() {
		return player2_isvip;
	}
	public void setPlayer2_isvip(boolean player2_isvip) {
		this.player2_isvip = player2_isvip;
	}
	public String getPrivate_action_img() {
		return private_action_img;
	}
	public void setPrivate_action_img(String private_action_img) {
		this.private_action_img = private_action_img;
	}
	public String getRole1_private_avatar() {
		return role1_private_avatar;
	}
	/**
	 * Setting this to a non-empty value changes the result of getAvatorL; setting it to null or an
	 * empty string makes getAvatorL fall back to avatorL.
	 */
	public void setRole1_private_avatar(String role1_private_avatar) {
		this.role1_private_avatar = role1_private_avatar;
	}
	public String getRole2_private_avatar() {
		return role2_private_avatar;
	}
	/**
	 * Setting this to a non-empty value changes the result of getAvatorR; setting it to null or an
	 * empty string makes getAvatorR fall back to avatorR.
	 */
	public void setRole2_private_avatar(String role2_private_avatar) {
		this.role2_private_avatar = role2_private_avatar;
	}
	public int getRewardAmount() {
		return rewardAmount;
	}
	public void setRewardAmount(int rewardAmount) {
		this.rewardAmount = rewardAmount;
	}
	
}
