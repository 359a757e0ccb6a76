/*
 * Builds one view pager page per entry in the list, each page a grid of emoji items taken from the
 * page's EmojiModels. The model type picks the grid's column count, spacing and item adapter.
 * Every page's click listener receives the same EditText, so picks from any page go to one input
 * field.
 */
package com.talrivan.action.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talrivan.action.R;
import com.talrivan.action.base.BasicPagerAdapter;
import com.talrivan.action.listener.OnETextItemClickListener;
import com.talrivan.action.models.EmojiModels;
import com.talrivan.action.widget.ExpandGridView;

import java.util.List;

/**
 * 表情分页适配器（按表情类型设置不同的网格样式）
 */
public class EmojiAdapter extends BasicPagerAdapter {

    /**
     * Shared by all pages, since each page's click listener is built with this same instance.
     */
    private EditText editText;

    public EmojiAdapter(Context mContext, List list, EditText editText) {
        super(mContext, list);
        this.editText = editText;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the page is attached by hand to the container before it is
        // returned.
        View view = inflater.inflate(R.layout.emoji_item, null);
        ExpandGridView emoticonsGrid = (ExpandGridView) view.findViewById(R.id.emoji_grid);
        View divider = view.findViewById(R.id.final_divider);
        //此处设置表情点击事件
        EmojiModels models = (EmojiModels) list.get(position);
        // The listener is given this page's model, so a click is resolved against this page's own
        // smile list.
        emoticonsGrid.setOnItemClickListener(new OnETextItemClickListener(mContext, models, editText));
        // Types other than 0 to 3 match no case and get no adapter, so their grid keeps only its
        // layout settings.
        switch (models.getType()) {
            case 0: // 普通表情
                emoticonsGrid.setNeedLine(false);
                emoticonsGrid.setNumColumns(7);
                emoticonsGrid.setHorizontalSpacing((int) mContext.getResources().getDimension(R.dimen.space_l));
                emoticonsGrid.setVerticalSpacing((int) mContext.getResources().getDimension(R.dimen.space_m));
                emoticonsGrid.setAdapter(new ExpressionAdapter(mContext, 1, models.getSmileList()));
                break;
            case 1:
            case 2:
            case 3: // 特殊表情
                // Only types 1 to 3 make the divider visible; type 0 leaves it as the layout sets
                // it.
                divider.setVisibility(View.VISIBLE);
                emoticonsGrid.setPadding(0, 0, 0, 0);
                emoticonsGrid.setNeedLine(true);
                emoticonsGrid.setNumColumns(3);
                emoticonsGrid.setHorizontalSpacing(1);
                emoticonsGrid.setVerticalSpacing(1);
                emoticonsGrid.setAdapter(new ETextAdapter(mContext, models.getSmileList()));
                break;

        }
        // The added view is also returned as the page's key object.
        container.addView(view);
        return view;
    }

}
