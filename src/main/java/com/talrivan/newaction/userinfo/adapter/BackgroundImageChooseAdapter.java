package com.talrivan.newaction.userinfo.adapter;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userinfo.vo.BackgroundImageVO;
import com.talrivan.newaction.widget.ViewHolder;

public class BackgroundImageChooseAdapter extends CommonAdapter<BackgroundImageVO> {


    public BackgroundImageChooseAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, BackgroundImageVO t) {
        holder.loadImage(R.id.image_bg,t.getImageUrl(),R.drawable.icon_loading_image);
        holder.setText(R.id.text_bg,t.getTitle());
    }
}
