package com.talrivan.newaction.api;

/**
 * 网络请求管理类
 */
public class ActionRequestManager {
}
