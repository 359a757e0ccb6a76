/*
 * Binds each available dress row with its image, count and price in A钻. The choose button returns
 * the row's model to AvailableMateDressActivity when that activity owns the adapter. Inside
 * ActionMateActivity it only shows a toast.
 */
package com.talrivan.newaction.actionmate.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrivan.newaction.R;
import com.talrivan.newaction.actionmate.ActionMateActivity;
import com.talrivan.newaction.actionmate.AvailableMateDressActivity;
import com.talrivan.newaction.actionmate.model.AvailableMateDressModel;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

public class AvailableMateDressAdapter extends CommonAdapter<AvailableMateDressModel> {

    public AvailableMateDressAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
    @Override
    public void convert(ViewHolder holder, AvailableMateDressModel model) {
        ImageView ivImg = holder.getView(R.id.dress_image);
        Glide.with(mContext).load(model.dressImageUrl).into(ivImg);
        holder.setText(R.id.tv_count, "数量:"+ model.count);
        holder.setText(R.id.tv_price, "售价:"+ model.price+"A钻");
        Button btnCheck = holder.getView(R.id.btn_choose);
        btnCheck.setOnClickListener(v -> {
            // The result depends on the runtime type of the adapter's Context. Any Context that is
            // neither activity, such as an application context, makes the click do nothing.
            if(mContext instanceof AvailableMateDressActivity){
                ((AvailableMateDressActivity) mContext).onChooseDress(model);
            }else{
                if(mContext instanceof ActionMateActivity){
                    // Inside the mate screen, choosing is refused and the user is told to use My
                    // AC-Mate instead.
                    ToastUtils.makeToast("请从我的AC-Mate进行操作");
                }
            }
        });
    }
}
