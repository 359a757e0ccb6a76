/*
 * Holds VIP special items for a RecyclerView. It inflates the given layout for each row and hands
 * each item to ItemVipSpecialHolder.setShow to display. addDatas replaces the whole list and
 * refreshes every row.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.vip.view.ItemVipSpecialHolder;
import com.talrivan.newaction.vip.vo.VipSpecialVo;

import java.util.ArrayList;
import java.util.List;

public class VipSpecialListAdapter extends RecyclerView.Adapter<ItemVipSpecialHolder> {

    private final List<VipSpecialVo> dataList;
    private final Context context;
    private final int layout;

    public VipSpecialListAdapter(Context context, int layout) {
        this.layout = layout;
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    @Override
    public ItemVipSpecialHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the row's root element are not
        // applied.
        return new ItemVipSpecialHolder(LayoutInflater.from(context).inflate(layout, null)) {
        };
    }

    @Override
    public void onBindViewHolder(ItemVipSpecialHolder holder, int position) {
        holder.setShow(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Items are copied into dataList, so later changes to the caller's list only appear after
     * addDatas is called again. An empty list clears the display.
     */
    public void addDatas(List<VipSpecialVo> vipPrivilegeList) {
        dataList.clear();
        dataList.addAll(vipPrivilegeList);
        notifyDataSetChanged();
    }

}
