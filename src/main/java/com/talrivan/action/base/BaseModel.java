/*
 * Reads typed values out of a JSONObject into model fields, falling back to a caller-given default
 * when the key is absent or the value cannot be read as that type. Each reader catches
 * JSONException, prints its stack trace and returns the default, so parsing never throws to the
 * caller. Subclasses implement initWithJsonObject and call these helpers from it; setJO2List also
 * calls initWithJsonObject on a clone of a prototype for each array element.
 */
package com.talrivan.action.base;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel extends BaseRootModel {
	private static final long serialVersionUID = -4209308983102146377L;

	protected String setJO2Prop(JSONObject jo, String def, String property) {
		try {
			if (jo.has(property)) {
				String value = jo.getString(property);
				if(value!=null){
					// Turns each two-character sequence of backslash followed by n into a real
					// newline.
					value = value.replace("\\n", "\n");
				}
				return value;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null default becomes an empty string, so this overload never returns null when the key
		// is absent.
		return def == null ? "" : def;
	}

	protected int setJO2Prop(JSONObject jo, int def, String property) {
		try {
			if (jo.has(property))
				return jo.getInt(property);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return def;
	}

	protected long setJO2Prop(JSONObject jo, long def, String property) {
		try {
			if (jo.has(property))
				return jo.getLong(property);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return def;
	}

	protected float setJO2Prop(JSONObject jo, float def, String property) {
		try {
			if (jo.has(property)) {
				return (float) jo.getDouble(property);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return def;
	}


    protected boolean setJO2Prop(JSONObject jo, boolean def, String property) {
        try {
            if (jo.has(property))
                return jo.getBoolean(property);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return def;
    }

	protected ArrayList setJO2List(JSONObject jo, ArrayList list,
                                   BaseModel clazz, String property) {
		// The list is cleared first, so it holds only this parse; an exception mid-array returns
		// it with the elements built so far.
		list.clear();
		try {
			if (jo.has(property)) {
				JSONArray jsonArray = jo.getJSONArray(property);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
                        // clazz is a prototype instance that is cloned for each element.
                        BaseModel baseModel = (BaseModel) clazz.clone();
                        baseModel.initWithJsonObject(jsonArray.getJSONObject(i));
                        // Elements equal to one already added are dropped.
                        if (!list.contains(baseModel)) {
							list.add(baseModel);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	protected JSONObject setJO2JO(JSONObject jo, String property){
		JSONObject json=new JSONObject();
		try {
			if(jo.has(property)){
				json=jo.getJSONObject(property);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns an empty object rather than null when the key is missing or not an object.
		return json==null?new JSONObject():json;
	}

	@Override
	public abstract void initWithJsonObject(JSONObject js);
	

}
