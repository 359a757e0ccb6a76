/*
 * Shows the tipping section: a count label, a divider and an ExpandGridView of tippers. The grid's
 * adapter is built once over mTippings. setShow copies the new list into it and calls
 * notifyDataSetChanged, hiding the label, grid and divider together when there is nothing to show.
 */
package com.talrivan.newaction.userstory.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.userstory.SelfActTippings;
import com.talrivan.newaction.userstory.adapter.UserDaShangListAdapter;
import com.talrivan.newaction.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class SelfActDashangViewHolder extends RecyclerView.ViewHolder {

    private final List<SelfActTippings> mTippings = new ArrayList<>();
    private final TextView tvDashangCount;
    private final ExpandGridView gridDashang;
    private final View view_divider_self_act_ds;
    private final UserDaShangListAdapter daShangListAdapter;

    public SelfActDashangViewHolder(View view) {
        super(view);
        tvDashangCount = (TextView) view.findViewById(R.id.tv_dashang_count);
        gridDashang = (ExpandGridView) view.findViewById(R.id.grid_dashang);
        view_divider_self_act_ds = view.findViewById(R.id.view_divider_self_act_ds);
        daShangListAdapter = new UserDaShangListAdapter(itemView.getContext(), mTippings);
        gridDashang.setAdapter(daShangListAdapter);
    }

    public void setShow(List<SelfActTippings> mDashangs) {
        // Null and empty are treated alike: all three views go GONE, so the no-tips text is set
        // but not seen. Five tippings show 5 followed by the tipped suffix.
        tvDashangCount.setText(mDashangs == null || mDashangs.isEmpty() ? "还没有人打赏" : mDashangs.size() + "人打赏");
        gridDashang.setVisibility(mDashangs == null || mDashangs.isEmpty() ? View.GONE : View.VISIBLE);
        tvDashangCount.setVisibility(mDashangs == null || mDashangs.isEmpty() ? View.GONE : View.VISIBLE);
        view_divider_self_act_ds.setVisibility(mDashangs == null || mDashangs.isEmpty() ? View.GONE : View.VISIBLE);
        // Clearing before the null check keeps a recycled holder from showing an earlier item's
        // tippers.
        mTippings.clear();
        if (mDashangs != null) {
            mTippings.addAll(mDashangs);
        }
        daShangListAdapter.notifyDataSetChanged();
    }
}
