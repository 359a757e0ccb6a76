/*
 * Maps the default share title, text and icon to table action_share_info.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 默认分享信息（只存一条）
 */
@Table(name = "action_share_info")
public class ShareInfoModel {

    //固定 id，saveOrUpdate 时覆盖同一条
    @Id
    @NoAutoIncrement
    private int id = 1;
    private String title;
    private String content;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
