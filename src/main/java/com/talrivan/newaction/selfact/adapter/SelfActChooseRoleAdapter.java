/*
 * Binds a list of role items into a RecyclerView, one view holder per row. Each bind hands the
 * holder the item and the current choose listener. The list is held by reference, so its owner
 * changes it in place and then calls notifyDataSetChanged.
 */
package com.talrivan.newaction.selfact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.selfact.view.SelfActChooseRoleView;
import com.talrivan.newaction.selfact.viewholder.SelfActChooseRoleViewHolder;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;

import java.util.List;

/**
 *  选择角色弹窗角色展示列表适配器
 */
public class SelfActChooseRoleAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Shared with the owner by reference, so getItemCount and each bind read its current contents.
     */
    private final List<SelfActChooseRoleVo> roleVoList;

    private final LayoutInflater inflater;

    public SelfActChooseRoleAdapter(Context context, List<SelfActChooseRoleVo> roleVoList) {
        this.context = context;
        this.roleVoList = roleVoList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelfActChooseRoleViewHolder(inflater.inflate(R.layout.item_self_act_choose_role, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelfActChooseRoleViewHolder roleViewHolder = (SelfActChooseRoleViewHolder) holder;
        // Set on every bind, so a holder reused for another row gets whatever listener is set now;
        // setting a listener later only reaches rows bound after that.
        roleViewHolder.setListener(listener);
        roleViewHolder.setShow(roleVoList.get(position));
    }

    @Override
    public int getItemCount() {
        return roleVoList.size();
    }

    /**
     * Null until setListener is called, and it is passed to holders as is.
     */
    private SelfActChooseRoleView.OnSelfActChooseListener listener;

    public void setListener(SelfActChooseRoleView.OnSelfActChooseListener listener) {
        this.listener = listener;
    }
}
