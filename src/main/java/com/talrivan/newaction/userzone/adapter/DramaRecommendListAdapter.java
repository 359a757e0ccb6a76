/*
 * Binds each drama item into a list row: its image, title and description, plus a like toggle. The
 * toggle's selected state comes from the item's own selected flag. Tapping the like area flips
 * that flag and redraws the list, so the like state lives in the data rather than in the views.
 */
package com.talrivan.newaction.userzone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

public class DramaRecommendListAdapter extends CommonAdapter<DramaVo> {
    public DramaRecommendListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh, final DramaVo item) {
        vh.loadImage(R.id.icon_avatar, item.getBg_icon());
        vh.setText(R.id.tv_title, item.getName());
        vh.setText(R.id.tv_desc, item.getDesc());

        ViewGroup layoutLikeDrama = vh.getView(R.id.layout_like_drama);
        layoutLikeDrama.setSelected(item.isSelected());

        TextView btnLikeDrama = vh.getView(R.id.btn_like_drama);
        btnLikeDrama.setSelected(item.isSelected());
        // The label is chosen from the selected state set just above, so the text and the
        // highlight always agree.
        btnLikeDrama.setText(btnLikeDrama.isSelected() ? R.string.already_like : R.string.like);

        layoutLikeDrama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the bound item itself; notifyDataSetChanged then re-runs
                // convert, which repaints the layout and the button from the new value.
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
            }
        });
    }
}
