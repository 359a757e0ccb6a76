/*
 * Carries four groups of tag categories and flattens a category list into its individual tags.
 */
package com.talrivan.newaction.dramacreate.datamodel;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class TagsDataVo extends BaseVo {

    public List<TagVo> actiontags;
    public List<TagVo> playtags;
    public List<TagVo> plottags;
    public List<TagVo> membertags;

    /**
     * Concatenates each group's tags in list order, so groups of 3 and 2 tags give 5 entries. The
     * entries are the same objects, so setting checked on one also changes the group it came from.
     */
    public static List<ActionTagVo> getActionTagVoList(List<TagVo> tagVoList) {
        List<ActionTagVo> actionTagVoList = new ArrayList<>();
        for (TagVo tagVo : tagVoList) {
            actionTagVoList.addAll(tagVo.tags);
        }
        return actionTagVoList;
    }

    @Override
    public String toString() {
        return "TagsDataVo{" +
                "actiontags=" + actiontags +
                ", playtags=" + playtags +
                ", plottags=" + plottags +
                ", membertags=" + membertags +
                '}';
    }
}
