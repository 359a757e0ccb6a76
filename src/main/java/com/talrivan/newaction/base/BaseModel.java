/*
 * Abstract base for models filled from JSON objects. Subclasses implement initWithJsonObject and
 * read each field with a setJO2Prop overload. Each overload passes in the current value and gets
 * it back unchanged when the key is missing or has the wrong type. setJO2List turns an array under
 * a key into a fresh list of model copies, and setJO2JO reads a nested object that is never
 * returned as null.
 */
package com.talrivan.newaction.base;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel extends BaseRootModel {
	private static final long serialVersionUID = -4209308983102146377L;
	
	/**
	 * JAVABEAN和JSONOBJECT相互转换的辅助设置方法，如果JSONOBJECT有返回，则更新到JAVABEAN,
	 * 没有则返回JAVABEAN原值
	 * 
	 * @param jo
	 * @param value
	 * @param t
	 * @return
	 */
	protected String setJO2Prop(JSONObject jo, String value, String t) {
		try {
			if (jo.has(t)) {
				// The two-character sequence backslash followed by n in the JSON string becomes a
				// real newline.
				value= jo.getString(t).replace("\\n", "\n");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null current value with no usable key still comes back as an empty string, so callers
		// never get null.
		if (value == null){
			value= "";
		}
		return value;
	}
	protected int setJO2Prop(JSONObject jo, int value, String t) {
		try {
			if (jo.has(t)) {
				// A value that cannot be read as an int raises JSONException, which is logged, and
				// the passed value is kept.
				value = jo.getInt(t);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	protected long setJO2Prop(JSONObject jo, long value, String t) {
		try {
			if (jo.has(t)) {
				value = jo.getLong(t);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	protected float setJO2Prop(JSONObject jo, float value, String t) {
		try {
			if (jo.has(t)) {
				// Read as a double and narrowed to float, so some precision can be lost.
				value = (float) jo.getDouble(t);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	protected boolean setJO2Prop(JSONObject jo, boolean value, String t) {
		try {
			if (jo.has(t)) {
				value = jo.getBoolean(t);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 清空原列表后，将JSONOBJECT内的JSONARRAY转换为JAVABEAN对应的列表
	 * 
	 * @param jo
	 * @param list
	 * @param beanClazz
	 *            用于克隆的JAVABEAN模板对象，不可为null
	 * @param t
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected ArrayList setJO2List(JSONObject jo, ArrayList list, BaseModel beanClazz, String t) {
		// The list is cleared first, so a missing key gives an empty list. A failure partway keeps
		// only the elements added before it.
		list.clear();
		try {
			if (jo.has(t)) {
				JSONArray jsonArray = jo.getJSONArray(t);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						@SuppressWarnings("deprecation")
						BaseModel de = (BaseModel) beanClazz.clone();
						de.initWithJsonObject(jsonArray.getJSONObject(i));
						// Duplicates are skipped by equals, so two equal JSON entries give one
						// list item.
						if(!list.contains(de))
							list.add(de);
					}
					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	protected JSONObject setJO2JO(JSONObject jo, String t) {
		// Starts with an empty object, so a missing key or a non-object value gives {} rather than
		// null.
		JSONObject result = new JSONObject();
		try {
			if (jo.has(t)) {
				result = jo.getJSONObject(t);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result == null) {
			result = new JSONObject();
		}
		return result;
	}


	@Override
	public abstract void initWithJsonObject(JSONObject jo);
}
