/*
 * Base for serializable, cloneable models that subclasses fill from a JSONObject.
 */
package com.talrivan.newaction.base;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseRootModel implements Serializable, Cloneable {
	private static final long serialVersionUID = 2381475069262518301L;

	/**
	 * 用JSONOBJECT初始化JAVABEAN
	 *
	 * @param jo
	 */
	public abstract void initWithJsonObject(JSONObject jo);
}
