/*
 * Shows one category's tags as toggle buttons and enforces a shared cap on how many tags may be
 * checked across every category, counting through the full TagVo list it receives. Each click
 * changes the tag's checked flag on the data object, and the view is then redrawn from that flag.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;

import java.util.List;

public class ActionTagItemAdapter extends BasicAdapter {

    private final int maxCount;
    private final List<TagVo> tagVoList;

    public ActionTagItemAdapter(Context cxt, List<?> list, List<TagVo> tagVoList,
                                int maxCheckCount) {
        super(cxt, list);
        this.maxCount = maxCheckCount;
        this.tagVoList = tagVoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_action_tag_item, null);
        }
        final ActionTagVo tagVo = (ActionTagVo) list.get(position);
        // The item layout's root must itself be a TextView, since the recycled view is cast
        // directly.
        TextView tvTag = (TextView) convertView;
        tvTag.setText(tagVo.tag);
        tvTag.setSelected(tagVo.checked);
        tvTag.setBackgroundResource(tagVo.checked ? R.drawable.bg_btn_yellow_enable : R.drawable
                .bg_btn_disabled);


        // A listener is attached on every bind so that a recycled view acts on the tag it now
        // shows. With maxCount 3 and 3 tags checked, tapping an unchecked tag shows a toast and
        // leaves it unchecked, while tapping a checked one unchecks it. Below the cap, a tap
        // simply toggles the tag.
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkedSize = getCheckedSize();
                if (checkedSize >= maxCount) {
                    if (!tagVo.checked) {
                        ToastUtils.makeToast(cxt.getString(R.string.can_choose_max_tag_size, "" + maxCount));
                    }
                    tagVo.checked = false;
                } else {
                    tagVo.checked = !tagVo.checked;
                }

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private int getCheckedSize() {
        List<ActionTagVo> checkedTags = TagsDataVo.getActionTagVoList(tagVoList);
        int count = 0;
        for (ActionTagVo tagVo : checkedTags) {
            if (tagVo.checked) {
                count++;
            }
        }
        return count;
    }


}
