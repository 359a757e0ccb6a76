/*
 * Holds the id and display name of the devoter credited for a drama story; UserStoryDetailVo
 * treats a null devoter or a zero id as none.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

public class DramaStoryDevoterVo extends BaseVo {
    public int devoter_id;
    public String devoter_name;

    @Override
    public String toString() {
        return "DramaStoryDevoterVo{" +
                "devoter_id=" + devoter_id +
                ", devoter_name='" + devoter_name + '\'' +
                '}';
    }
}
