/*
 * Subclasses the JPush JCommonService and adds or overrides nothing.
 */
package com.talrivan.newaction.service;

import cn.jpush.android.service.JCommonService;

public class JPushImService extends JCommonService{

}
