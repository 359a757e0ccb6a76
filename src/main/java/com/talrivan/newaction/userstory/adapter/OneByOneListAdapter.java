/*
 * Binds one-by-one list entries. Each row shows the title, last update time and action name, plus
 * a nested RecyclerView of role avatars and names. A touch listener on the nested list compares
 * the finger's down and up positions and opens the entry's detail screen when the finger barely
 * moved.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.userstory.activity.OneByOneDetailActivity;
import com.talrivan.newaction.userstory.datavo.OneByOneListVO;
import com.talrivan.newaction.userstory.datavo.TempRoleVO;
import com.talrivan.newaction.widget.ViewHolder;

public class OneByOneListAdapter extends CommonAdapter<OneByOneListVO> {

    /**
     * Position of the last ACTION_DOWN on any row's role list. It is shared by all rows, so only
     * one touch sequence is tracked at a time.
     */
    float scrollX = 0, scrollY = 0;

    public OneByOneListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh, OneByOneListVO item) {
        RecyclerView rl = vh.getView(R.id.roleList);
        // A new inner adapter is built on every bind and captures this row's item, so the role
        // list always shows the entry currently bound.
        rl.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_one_by_one_role, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView v = (ImageView) holder.itemView.findViewById(R.id.user_avatar_l);
                Glide.with(mContext)
                        .load(((TempRoleVO) item.getRoles().get(position)).getRoleAvatar())
                        .apply(new RequestOptions().dontAnimate())
                        .into(v);
                ((TextView) holder.itemView.findViewById(R.id.role_name_l)).setText(((TempRoleVO) item.getRoles().get(position)).getRoleName());

            }

            @Override
            public int getItemCount() {
                return item.getRoles().size();
            }
        });

        vh.setText(R.id.tv_content, item.getTitle());
        vh.setText(R.id.tv_time, item.getLastUpdatedTime());
        vh.setText(R.id.tv_action_name, item.getActionName());
        // A gesture counts as a tap when the finger moved at most 5 pixels on each axis between
        // down and up. Example: down at (100, 40) and up at (103, 44) opens the detail screen,
        // while up at (100, 52) does not. Returning false leaves the event to the list, so it can
        // still scroll.
        rl.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                scrollX = event.getX();
                scrollY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP && v.getId() != 0) {
                if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {
                    Intent i = new Intent(mContext, OneByOneDetailActivity.class);
                    i.putExtra("oneByOneId", item.getId());
                    mContext.startActivity(i);
                }
            }
            return false;
        });
    }
}
