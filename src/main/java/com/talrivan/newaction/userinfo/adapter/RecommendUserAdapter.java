package com.talrivan.newaction.userinfo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userinfo.vo.RecommendUsersVO;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.VipTextView;

public class RecommendUserAdapter extends CommonAdapter<RecommendUsersVO> {


    public RecommendUserAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RecommendUsersVO t) {
        GenderImageView genderIv = holder.getView(R.id.icon_sender_gender);
        holder.loadImage(R.id.img_sender_avatar, t.getAvatar());
        VipTextView senderNameTv = holder.getView(R.id.tv_sender_nickname);
        senderNameTv.setShow(t.getNickname(),t.getRecommendReason().contains("VIP用户"));
        genderIv.setShow(t.getGender());
        holder.setText(R.id.tv_sender_userno, "ID:" + t.getUserno());
        TextView amountLabelTv = holder.getView(R.id.label_sender_amount);
        amountLabelTv.setText("字数");
        holder.setText(R.id.tv_sender_amount,""+t.getPlaywordcount());
        if (!StringUtils.isEmpty(t.getPersonDesc())){
            holder.setText(R.id.tv_desc,"个人介绍:"+t.getPersonDesc());
            holder.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_desc).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_reason,"推荐原因:"+t.getRecommendReason());
    }

}
