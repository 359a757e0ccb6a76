/*
 * Read-only holder for one one-by-one list entry: id, title, action name, last-updated time text
 * and the roles taking part. Its initWithJsonObject body is empty and sets no field.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseModel;

import java.util.List;

import org.json.JSONObject;

/**
 * One by one 列表项的vo类（Gson 解析）
 */
public class OneByOneListVO extends BaseModel {

    private int id;
    private String title;
    private String actionName;
    private String lastUpdatedTime;
    //参与的角色
    private List<TempRoleVO> roles;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getActionName() {
        return actionName;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    /**
     * Returns null while nothing has set the list.
     */
    public List<TempRoleVO> getRoles() {
        return roles;
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
    }
}
