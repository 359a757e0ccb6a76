/*
 * Shows the role categories and keeps exactly one of them checked. Tapping an unchecked category
 * clears the flag on every category and marks the tapped one. It then redraws the whole list and
 * reports the new category to the listener. The list is shared by reference with its owner, which
 * fills it and calls notifyDataSetChanged.
 */
package com.talrivan.newaction.selfact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.selfact.view.SelfActChooseRoleView;
import com.talrivan.newaction.selfact.viewholder.SelfActChooseRoleCategoryViewHolder;

import java.util.List;

/**
 *  选择角色弹窗角色分类列表适配器
 */
public class SelfActChooseRoleCategoryAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<CateGoryModel> roleCategoryVoList;

    private final LayoutInflater inflater;

    public SelfActChooseRoleCategoryAdapter(Context context, List<CateGoryModel> roleCategoryVoList) {
        this.context = context;
        this.roleCategoryVoList = roleCategoryVoList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelfActChooseRoleCategoryViewHolder(inflater.inflate(R.layout.item_self_act_choose_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured as final so the click handler works on the model bound here, not on a position
        // that may have changed since.
        final CateGoryModel cateGoryModel = roleCategoryVoList.get(position);
        SelfActChooseRoleCategoryViewHolder roleCategoryViewHolder = (SelfActChooseRoleCategoryViewHolder) holder;
        roleCategoryViewHolder.setShow(cateGoryModel);
        roleCategoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the category that is already checked does nothing, so the listener hears
                // only real changes.
                if(cateGoryModel.isChecked()) {
                    return;
                }
                for (CateGoryModel vo : roleCategoryVoList) {
                    vo.setChecked(false);
                }
                cateGoryModel.setChecked(true);
                // A full refresh is needed because the row that was checked before may be anywhere
                // in the list and must redraw unchecked.
                notifyDataSetChanged();
                // The listener is optional; without it the selection still moves but nobody is
                // told.
                if(listener != null) {
                    listener.onCategoryChanged(cateGoryModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return roleCategoryVoList.size();
    }

    private SelfActChooseRoleView.OnSelfActChooseListener listener;

    public void setListener(SelfActChooseRoleView.OnSelfActChooseListener listener) {
        this.listener = listener;
    }
}
