/*
 * Plain holder for a menu entry's id, icon resource and label, set entirely through setters.
 */
package com.talrivan.newaction.legacy.models;

/**
 * 分享/操作菜单的一项
 */
public class ShareModel {

    private int id;
    //图标资源id
    private int icon;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
