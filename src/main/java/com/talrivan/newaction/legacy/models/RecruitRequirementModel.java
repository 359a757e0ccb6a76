/*
 * Serializable requirement tag with an id, a name and a checked flag, all set through setters
 * rather than parsed from JSON.
 */
package com.talrivan.newaction.legacy.models;

import java.io.Serializable;

/**
 * 招募要求（标签）
 */
public class RecruitRequirementModel implements Serializable {
    private static final long serialVersionUID = -7437935718416640211L;

    private int id;
    private String name;
    //是否选中
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
