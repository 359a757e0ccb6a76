package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.MatchActorActivity;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userstory.activity.PostOneByOneActivity;

import java.util.List;

public class ActionOperateAdapter extends BasicAdapter {

    public ActionOperateAdapter(Context ctx, List<?> mData) {
        super(ctx, mData);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ShareModel shareModel = (ShareModel) this.list.get(position);
        View root = mInflater.inflate(R.layout.item_header_operate, null);
        TextView textView = (TextView) root.findViewById(R.id.text_share);
        textView.setText(shareModel.getName());
        ImageView imageView = (ImageView) root.findViewById(R.id.icon_share);
        imageView.setImageResource(shareModel.getIcon());
        root.setOnClickListener(view2 -> ActionOperateAdapter.this.onItemClick(shareModel));
        return root;
    }

    private void onItemClick(ShareModel shareModel) {
        /***0是在线招募，1是参与海选，2是非常演员，3是一对一**/
        switch (shareModel.getId()) {
            case 0:
                Intent intent = new Intent(cxt, RecruitPostActivity.class);
                intent.putExtra("needUseLast", true);
                cxt.startActivity(intent);
                break;
            case 1:
                intent = new Intent(cxt, MatchActorActivity.class);
                cxt.startActivity(intent);
                break;
            case 2:
                intent = new Intent(cxt, ActionShareActivity.class);
                cxt.startActivity(intent);
                break;
            case 3:
                intent = new Intent(cxt, PostOneByOneActivity.class);
                cxt.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
