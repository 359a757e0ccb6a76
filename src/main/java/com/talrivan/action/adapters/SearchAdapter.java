/*
 * Fills each CommonAdapter row with only the name of an ActionChooseModel, written into
 * nameTextView; the row layout comes from the constructor's layoutId.
 */
package com.talrivan.action.adapters;

import android.content.Context;

import com.talrivan.action.R;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.widget.ViewHolder;

public class SearchAdapter extends CommonAdapter<ActionChooseModel> {

    public SearchAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActionChooseModel item) {
        holder.setText(R.id.nameTextView, item.getName());
    }
}
