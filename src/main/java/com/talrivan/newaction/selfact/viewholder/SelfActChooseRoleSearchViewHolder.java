/*
 * Holds the row view for the search entry; it binds no data and finds no child views.
 */
package com.talrivan.newaction.selfact.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SelfActChooseRoleSearchViewHolder extends RecyclerView.ViewHolder {

    public SelfActChooseRoleSearchViewHolder(View itemView) {
        super(itemView);
    }

}
