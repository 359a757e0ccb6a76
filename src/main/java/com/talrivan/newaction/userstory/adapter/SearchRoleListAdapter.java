/*
 * Lists choosable roles with avatar and name. Each row's use button reports its role to a listener
 * that the owner sets.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.widget.ViewHolder;

public class SearchRoleListAdapter extends CommonAdapter<SelfActChooseRoleVo> {

    /**
     * Optional and read at click time, so it may be set before or after rows are bound; while it
     * is null, clicks do nothing.
     */
    private OnRoleListAdapterListener listener;

    public SearchRoleListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh, final SelfActChooseRoleVo item) {
        vh.loadImage(R.id.img_avatar, item.getRole_avatar());
        vh.setText(R.id.tv_role_name, item.getRole_name());

        Button btn = (Button) vh.getView(R.id.btn_use);
        // item is final, so each button reports the role bound to its own row at that bind.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoleChosen(item);
                }
            }
        });
    }

    public void setListener(OnRoleListAdapterListener listener) {
        this.listener = listener;
    }


    /**
     * Callback for the use button; it receives the row's role object.
     */
    public interface OnRoleListAdapterListener {
        void onRoleChosen(SelfActChooseRoleVo vo);
    }
}
