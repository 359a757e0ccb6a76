/*
 * Binds each blocked user to a row showing their avatar and nickname, and sends the row's remove
 * button tap to an optional listener. The host registers the listener with setListener, and each
 * tap passes that row's own BlackListVo to it.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.vo.BlackListVo;
import com.talrivan.newaction.widget.ViewHolder;

public class BlackListAdapter extends CommonAdapter<BlackListVo> {

    private OnBlackListAdapterListener listener;

    public BlackListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final BlackListVo blackListVo) {
        holder.loadImage(R.id.img_avatar, blackListVo.getDefriend_avatar());
        holder.setText(R.id.tv_username, blackListVo.getDefriend_nickname());
        final Button btnRemoveFromBlackList = (Button) holder.getView(R.id.btn_remove_from_black_list);
        btnRemoveFromBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not when the row is bound, so a
                // listener set after binding still gets the tap. With no listener set, the tap
                // does nothing.
                if (listener != null) {
                    listener.onRemoveFromBlackList(blackListVo);
                }
            }
        });
    }

    public void setListener(OnBlackListAdapterListener listener) {
        this.listener = listener;
    }

    public interface OnBlackListAdapterListener {
        void onRemoveFromBlackList(BlackListVo vo);
    }
}
