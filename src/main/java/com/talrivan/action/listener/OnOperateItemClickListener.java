/*
 * Starts the action chosen from an operation list, keyed by the ShareModel id of the tapped entry
 * rather than its position. Id 0 opens a recruit post that reuses the last draft, 1 opens random
 * matching, and 2 opens friend sharing; 1 and 2 also log a MobclickAgent event first. Id 3 builds
 * a warning dialog whose OK button opens the one-by-one post screen, and any other id does
 * nothing.
 */
package com.talrivan.action.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrivan.action.R;
import com.talrivan.action.activities.ActionShareActivity;
import com.talrivan.action.activities.MatchActorActivity;
import com.talrivan.action.models.ShareModel;
import com.talrivan.action.widget.dialog.ActionDialog;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userstory.activity.PostOneByOneActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 展示的Item列表中的点击监听器
 */

public class OnOperateItemClickListener implements AdapterView.OnItemClickListener {

    //Context
    private Context context;
    //数据List
    private List list;

    public OnOperateItemClickListener(List list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //操作类型
        int opeType = ((ShareModel) list.get(position)).getId();
        switch (opeType) {
            case 0:
                //发布招募帖
                Intent intent = new Intent(context, RecruitPostActivity.class);
                // The needUseLast extra tells the recruit post screen to reuse the last post.
                intent.putExtra("needUseLast", true);
                context.startActivity(intent);
                break;
            case 1:
                //随机配对
                MobclickAgent.onEvent(this.context, "click_build_random");
                Intent intent1 = new Intent(context, MatchActorActivity.class);
                context.startActivity(intent1);
                break;
            case 2:
                //朋友配对
                MobclickAgent.onEvent(this.context, "click_build_friend");
                Intent intent2 = new Intent(context, ActionShareActivity.class);
                context.startActivity(intent2);
                break;
            case 3:
                // The Cancel action has an empty body, so it does nothing beyond whatever the
                // dialog itself does on a click.
                new ActionDialog(this.context)
                        .setBigTitle(R.string.issue)
                        .setContentRes(context.getResources().getString(R.string.one_bye_one_warning))
                        .setCancelClickListener(R.string.cancel, v -> {

                        })
                        .setOkClickListener(R.string.continue_one_bye_one, v -> {
                            // Only the OK action starts PostOneByOneActivity.
                            Intent intent3 = new Intent(context, PostOneByOneActivity.class);
                            context.startActivity(intent3);
                        });
                break;
            default:
                break;
        }
    }
}
