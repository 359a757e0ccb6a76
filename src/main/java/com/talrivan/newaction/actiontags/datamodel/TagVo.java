/*
 * Named, typed group of ActionTagVo entries; toString prints the group fields and each tag's own
 * toString through the list.
 */
package com.talrivan.newaction.actiontags.datamodel;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

public class TagVo extends BaseVo {
    public int id;
    public String name;
    public int type;
    public List<ActionTagVo> tags;

    @Override
    public String toString() {
        return "TagVo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", tags=" + tags +
                '}';
    }
}
