/*
 * Reuses MineModel's JSON parsing unchanged and treats two instances as equal when their user ids
 * match, otherwise deferring to MineModel's equality.
 */
package com.talrivan.action.models;

import org.json.JSONObject;

public class SameLoverModel extends MineModel {

	public SameLoverModel() {

	}

	@Override
	public void initWithJsonObject(JSONObject source) {
		super.initWithJsonObject(source);

	}


	@Override
	public boolean equals(Object o) {
		SameLoverModel model = (SameLoverModel) o;
		if(model.getUserId() == getUserId()) {
			return true;
		}
		return super.equals(o);
	}

}
