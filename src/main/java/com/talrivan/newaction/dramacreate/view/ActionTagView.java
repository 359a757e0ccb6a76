/*
 * Shows selectable action tags and reports which ones are checked. setShow hands a flat tag list
 * to the TagViewGroup in tag, while setShowRV loads categories into the list adapter. Both first
 * copy checked flags from previously chosen tags matched by id, and getCheckedTag reads only the
 * data loaded through setShowRV.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.widget.ListView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.widgets.TagViewGroup;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;

import java.util.ArrayList;
import java.util.List;

public class ActionTagView extends BaseView {

    /**
     * Not assigned by the constructor, so it must be set before setShow is called.
     */
    public TagViewGroup tag;

    public ListView lv_tags;
    public ActionTagAdapter tagAdapter;
    private final List<TagVo> tagVoList = new ArrayList<>();
    public ActionTagView(Context activity) {
        super(activity);
        lv_tags = (ListView) mActivity.findViewById(R.id.lv_tags);
        tagAdapter = new ActionTagAdapter(activity, tagVoList);
        lv_tags.setAdapter(tagAdapter);
    }

    public void setShow(List<ActionTagVo> tagVoList, List<ActionTagVo> checkedTags,
                        int maxCheckCount) {
        if (checkedTags != null && !checkedTags.isEmpty()) {
            for (ActionTagVo tagVo : tagVoList) {
                // A tag that matches several entries in checkedTags takes the flag of the last
                // one.
                for (ActionTagVo checkedTag : checkedTags) {
                    if (tagVo.id == checkedTag.id) {
                        tagVo.checked = checkedTag.checked;
                    }
                }
            }
        }
        tag.setShow(tagVoList,maxCheckCount);
    }

    public void setShowRV(List<TagVo> tagVoList, List<ActionTagVo> checkedTags, int maxCheckCount) {
        if (checkedTags != null && !checkedTags.isEmpty()) {
            // Flags are written onto the flattened items, which are the same objects held inside
            // the categories, so the adapter sees them.
            List<ActionTagVo> actionTagVoList = TagsDataVo.getActionTagVoList(tagVoList);
            for (ActionTagVo tagVo : actionTagVoList) {
                for (ActionTagVo checkedTag : checkedTags) {
                    if (tagVo.id == checkedTag.id) {
                        tagVo.checked = checkedTag.checked;
                    }
                }
            }
        }
        // Appends rather than replaces, so categories from an earlier call stay in the list.
        this.tagVoList.addAll(tagVoList);
        tagAdapter.setMaxCheckCount(maxCheckCount);
        tagAdapter.notifyDataSetChanged();

    }

    public ArrayList<ActionTagVo> getCheckedTag() {
        ArrayList<ActionTagVo> checkedTag = new ArrayList<>();
        List<ActionTagVo> list = TagsDataVo.getActionTagVoList(tagVoList);
        for (ActionTagVo tagVo : list) {
            if (tagVo.checked) {
                checkedTag.add(tagVo);
            }
        }
        return checkedTag;
    }

}
