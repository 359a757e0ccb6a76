/*
 * Shows the user's VIP images as rows whose heights come from the screen width, loads each image
 * with a loading placeholder, and reports delete taps to a listener set with setListener. Both
 * heights are computed once in the constructor and applied again on every bind, so recycled rows
 * always get the same size.
 */
package com.talrivan.newaction.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.widget.ViewHolder;

public class MyVipImageListAdapter extends CommonAdapter<MyVipImageListVo> {

    /**
     * Image height in pixels is the screen width minus space_m on each side. For example, a 1080
     * px screen with space_m of 30 px gives 1020.
     */
    private final int height;
    /**
     * Container height is the image height plus space_8, so the row is always taller than its
     * image by that dimension.
     */
    private final int height2;
    private OnMyVipImageAdapterListener listener;

    public MyVipImageListAdapter(Context context, int layoutId) {
        super(context, layoutId);
        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity; any other context throws ClassCastException here.
        Activity activity = (Activity) context;

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        this.height = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.space_m) * 2;
        this.height2 = this.height + context.getResources().getDimensionPixelSize(R.dimen.space_8);
    }

    @Override
    public void convert(ViewHolder holder, final MyVipImageListVo vipImageVo) {

        ViewGroup layout_vip = (ViewGroup) holder.getView(R.id.layout_vip);
        layout_vip.getLayoutParams().height = height2;
        // Setting the same params object again makes the view request a new layout with the
        // changed height.
        layout_vip.setLayoutParams(layout_vip.getLayoutParams());

        ImageView img_vip = (ImageView) holder.getView(R.id.img_vip);
        img_vip.getLayoutParams().height = height;
        img_vip.setLayoutParams(img_vip.getLayoutParams());

        // 设置图片
        holder.loadImage(R.id.img_vip, vipImageVo.getAction_img(), R.drawable.bg_loading_big_image);

        // 删除图片
        ViewGroup icon_delete_img = (ViewGroup) holder.getView(R.id.icon_delete_img);
        icon_delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteImageClick(vipImageVo);
                }
            }
        });
    }

    public void setListener(OnMyVipImageAdapterListener listener) {
        this.listener = listener;
    }

    public interface OnMyVipImageAdapterListener {
        void onDeleteImageClick(MyVipImageListVo vo);
    }
}
