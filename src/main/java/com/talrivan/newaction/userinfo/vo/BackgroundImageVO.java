/*
 * Read-only holder for a selectable background image, with id, image URL and title exposed through
 * getters only.
 */
package com.talrivan.newaction.userinfo.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 个人主页可选的背景图
 */
public class BackgroundImageVO extends BaseVo {

    private int id;
    private String imageUrl;
    private String title;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
