package com.talrivan.newaction.userinfo.adapter;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

public class AllUserAdapter extends CommonAdapter<UserInfoVo> {


    public AllUserAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, UserInfoVo t) {
        ((ClickableAvatarView)holder.getView(R.id.avatar)).loadWithGlide(t.avatar,(int)t.id);//加载头像
        holder.setText(R.id.tv_nickname,t.nickname);
        holder.setText(R.id.tv_userno,t.userno);
        holder.setText(R.id.tv_playwordcount,"对戏字数:"+t.playwordcount+"字");
    }
}
