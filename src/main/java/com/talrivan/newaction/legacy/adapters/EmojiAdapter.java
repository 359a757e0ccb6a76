/*
 * Builds one pager page per EmojiModels entry and configures its grid by the model's type. Each
 * page inflates a layout holding a grid and a divider, then attaches a click listener that writes
 * into the shared EditText. Type 0 gets a 7-column emoji grid, and types 1 to 3 get a 3-column
 * lined grid with the divider shown. Any other type leaves the grid without an adapter. The page
 * is added to the container and returned, so the pager can match it to its position.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BasicPagerAdapter;
import com.talrivan.newaction.legacy.listener.OnETextItemClickListener;
import com.talrivan.newaction.legacy.models.EmojiModels;
import com.talrivan.newaction.widget.ExpandGridView;

import java.util.List;

public class EmojiAdapter extends BasicPagerAdapter {

    /**
     * Shared by every page's click listener, so all pages insert into the same field.
     */
    private final EditText editText;

    public EmojiAdapter(Context context, List list, EditText editText) {
        super(context, list);
        this.editText = editText;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.emoji_item, null);
        ExpandGridView emojiGridView = (ExpandGridView) view.findViewById(R.id.emoji_grid);
        View minDivider = (View) view.findViewById(R.id.final_divider);

        // The list must hold EmojiModels at every position; any other element throws
        // ClassCastException here.
        EmojiModels models = (EmojiModels) list.get(position);
        emojiGridView.setOnItemClickListener(new OnETextItemClickListener(mContext, models, editText));
        switch (models.getType()) {
            case 0:
                emojiGridView.setNeedLine(false);
                emojiGridView.setNumColumns(7);
                emojiGridView.setHorizontalSpacing((int) mContext.getResources().getDimension(R.dimen.space_l));
                emojiGridView.setVerticalSpacing((int) mContext.getResources().getDimension(R.dimen.space_m));
                ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, models.getSmileList());
                emojiGridView.setAdapter(expressionAdapter);
                break;
            case 1:
            case 2:
            case 3:
                // The divider is shown only for the text layouts; type 0 leaves it as the layout
                // defines it.
                minDivider.setVisibility(View.VISIBLE);
                emojiGridView.setPadding(0, 0, 0, 0);
                emojiGridView.setNeedLine(true);
                emojiGridView.setNumColumns(3);
                // One-pixel gaps let the grid's lines show between cells.
                emojiGridView.setHorizontalSpacing(1);
                emojiGridView.setVerticalSpacing(1);
                ETextAdapter eTextAdapter = new ETextAdapter(mContext, models.getSmileList());
                emojiGridView.setAdapter(eTextAdapter);
                break;
        }

        container.addView(view);
        return view;
    }
}
