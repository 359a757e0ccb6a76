/*
 * Lists tag categories, one row per TagVo, each with a title and a grid of that category's tags
 * driven by ActionTagItemAdapter.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BasicAdapter;

import java.util.List;

public class ActionTagAdapter extends BasicAdapter {


    public ActionTagAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    /**
     * Stays 0 until setMaxCheckCount is called, and with 0 the item adapter refuses every check.
     */
    private int maxCheckCount;

    public void setMaxCheckCount(int maxCheckCount) {
        this.maxCheckCount = maxCheckCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_action_tag, null);
        }

        TextView tv_tag_p_name = (TextView) convertView.findViewById(R.id.tv_tag_p_name);
        GridView gv_tags = (GridView) convertView.findViewById(R.id.gv_tags);

        TagVo tagVo = (TagVo) list.get(position);
        tv_tag_p_name.setText(tagVo.name);

        // A new grid adapter is made on every bind and receives the whole category list, so the
        // check limit counts tags across all categories, not only this row's.
        ActionTagItemAdapter tagItemAdapter = new ActionTagItemAdapter(cxt, tagVo.tags, (List) list, maxCheckCount);
        gv_tags.setAdapter(tagItemAdapter);
        return convertView;
    }

}
