/*
 * Parses one moment's detail response into a MomentModel, a list of likes from "zans" and a list
 * of replies from "comments". Each array entry is handed to a fresh ZansModels or ReplyModel for
 * its own parsing. A missing key skips that part. The getters hand out the live lists rather than
 * copies.
 */
package com.talrivan.action.models;

import com.talrivan.action.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentDetailsModel extends BaseModel{
	private MomentModel momentModel = new MomentModel();
	private ArrayList<ReplyModel> replysList = new ArrayList<ReplyModel>();
	private ArrayList<ZansModels> zansList = new ArrayList<ZansModels>();
	public MomentModel getMomentModel() {
		return momentModel;
	}
	
	
	@Override
	public boolean equals(Object o) {
		// Equality rests only on the moment's momentId, so two details of the same moment count as
		// equal even when their likes or replies differ; other cases fall back to BaseModel.
		MomentDetailsModel item = (MomentDetailsModel) o;
		if(momentModel.getMomentId() == item.getMomentModel().getMomentId())
			return true;
		return super.equals(o);
	}


	public ArrayList<ReplyModel> getReplysList() {
		return replysList;
	}

	public ArrayList<ZansModels> getZansList() {
		return zansList;
	}


	@Override
	public void initWithJsonObject(JSONObject source) {
		if(source.has("moment")){
			try {
				momentModel.initWithJsonObject(source.getJSONObject("moment"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		if(source.has("zans")){
			// Cleared first so a repeated parse replaces the likes instead of adding to them.
			zansList.clear();
			JSONArray zans;
			try {
				zans = source.getJSONArray("zans");
			int zansLen = zans.length();
			for(int j=0;j<zansLen;j++){
				JSONObject zansObj = zans.getJSONObject(j);
				ZansModels zansModels = new ZansModels();
				zansModels.initWithJsonObject(zansObj);
				zansList.add(zansModels);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Unlike zansList, the reply list is not cleared, so each call adds the parsed comments
		// after any replies already held.
		ArrayList<ReplyModel> replysList = getReplysList();
		if(source.has("comments")){
			JSONArray comments;
			try {
				comments = source.getJSONArray("comments");
				int commentsLen = comments.length();
				for(int j=0;j<commentsLen;j++){
					JSONObject commentObj = comments.getJSONObject(j);
					ReplyModel replyModel = new ReplyModel();
					replyModel.initWithJsonObject(commentObj);
					replysList.add(replyModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	
	}
}
