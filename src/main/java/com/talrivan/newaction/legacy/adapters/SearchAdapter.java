/*
 * Binds each ActionChooseModel in a CommonAdapter list to a single text view showing its name,
 * using the row layout passed to the constructor.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.widget.ViewHolder;

public class SearchAdapter extends CommonAdapter<ActionChooseModel>{
    public SearchAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActionChooseModel item) {
        holder.setText(R.id.nameTextView, item.getName());
    }
}
