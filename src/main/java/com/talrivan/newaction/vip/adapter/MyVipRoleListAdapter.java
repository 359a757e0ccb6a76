/*
 * Shows role avatars with a delete overlay that is visible only while edit mode is on, and reports
 * delete taps to a MyVipRoleListView listener.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.view.MyVipRoleListView;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;
import com.talrivan.newaction.widget.ViewHolder;

public class MyVipRoleListAdapter extends CommonAdapter<MyVipRoleListVo> {

    private MyVipRoleListView.OnMyVipRoleListViewListener listener;
    private boolean inEditMode;// 是否处于编辑模式

    public MyVipRoleListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MyVipRoleListVo vipRoleVo) {
        holder.loadImage(R.id.img_avatar, vipRoleVo.getAvatar());
        ViewGroup view_delete = (ViewGroup) holder.getView(R.id.view_delete);
        view_delete.setVisibility(isInEditMode() ? View.VISIBLE : View.GONE);

        // The listener is attached even while the overlay is GONE. GONE views receive no taps, so
        // deletes can only happen in edit mode.
        view_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteVipRole(vipRoleVo);
                }
            }
        });
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    /**
     * Only stores the flag. Rows already on screen keep their old overlay visibility until they
     * are bound again.
     */
    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    public void setListener(MyVipRoleListView.OnMyVipRoleListViewListener listener) {
        this.listener = listener;
    }
}
