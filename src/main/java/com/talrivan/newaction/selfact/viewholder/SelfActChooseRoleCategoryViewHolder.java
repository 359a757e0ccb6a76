/*
 * Binds one category entry to a list row: it shows the entry's name and paints the row white when
 * the entry is checked, or with the background color when it is not.
 */
package com.talrivan.newaction.selfact.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.CateGoryModel;

public class SelfActChooseRoleCategoryViewHolder extends RecyclerView.ViewHolder {

    private final ViewGroup layout_name;
    private final TextView tv_name;

    public SelfActChooseRoleCategoryViewHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        layout_name = itemView.findViewById(R.id.layout_name);
    }

    /**
     * Sets the background on every bind so that a recycled row never keeps the checked look of an
     * earlier entry.
     */
    public void setShow(CateGoryModel cateGoryModel) {
        tv_name.setText(cateGoryModel.getName());
        layout_name.setBackgroundResource(cateGoryModel.isChecked() ? R.color.color_white : R.color.color_background);
    }

}
