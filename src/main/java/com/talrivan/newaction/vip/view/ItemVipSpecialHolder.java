/*
 * Binds one privilege entry to a row of a RecyclerView: the constructor looks up the icon and
 * label views once, and setShow puts the entry's name in the label and passes its icon address to
 * Glide.
 */
package com.talrivan.newaction.vip.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.vip.vo.VipSpecialVo;

public class ItemVipSpecialHolder extends RecyclerView.ViewHolder {

    private final ImageView img_vip_special;
    private final TextView tv_vip_special;


    public ItemVipSpecialHolder(View itemView) {
        super(itemView);
        img_vip_special = itemView.findViewById(R.id.img_vip_special);
        tv_vip_special = itemView.findViewById(R.id.tv_vip_special);
    }

    public void setShow(VipSpecialVo vsvo) {
        tv_vip_special.setText(vsvo.getPrivilege_name());
        loadImage(img_vip_special.getContext(), vsvo.getPrivilege_icon(), img_vip_special, R.drawable.icon_loading_image);
    }

    /**
     * Glide shows imgRes while the image loads, and dontAnimate makes the loaded image appear
     * without the default fade-in.
     */
    public void loadImage(Context context, String imgUrl, ImageView imageView, int imgRes) {
        Glide.with(context).load(imgUrl)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(imgRes)).into(imageView);
    }


}
