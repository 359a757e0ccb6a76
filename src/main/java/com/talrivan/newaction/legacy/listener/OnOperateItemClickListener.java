/*
 * Maps the tapped row's ShareModel id, not its list position, to a screen to start; any id other
 * than 0 to 3 does nothing. Ids 1 and 2 first record a MobclickAgent event.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.MatchActorActivity;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userstory.activity.PostOneByOneActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * on action share operation list item clicked
 * 0 -- drama post
 * 1 -- random actor match
 * 2 -- share action to a friend
 * 3 -- one by one post
 */
public class OnOperateItemClickListener implements AdapterView.OnItemClickListener {
    private final List list;
    private final Context context;

    public OnOperateItemClickListener(List list,Context context){
        this.context = context;
        this.list = list;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list must hold ShareModel items, so reordering it does not change which screen a given
        // entry opens.
        int type = ((ShareModel)list.get(position)).getId();
        switch (type){
            case 0:
            {
                Intent intent = new Intent(context, RecruitPostActivity.class);
                // Only needUseLast is passed here, while OnBeginActionClickListener opens the same
                // screen with a prefilled view model.
                intent.putExtra("needUseLast",true);
                context.startActivity(intent);
            }
                break;
            case 1:
                // The event is recorded before the screen is started.
                MobclickAgent.onEvent(context,"click_build_random");
                Intent intent = new Intent(context,MatchActorActivity.class);
                context.startActivity(intent);
                break;
            case 2:
            {
                MobclickAgent.onEvent(context, "click_build_friend");
                Intent intent1 = new Intent(context, ActionShareActivity.class);
                context.startActivity(intent1);
            }
            break;
            case 3:{
                Intent intent2 = new Intent(context, PostOneByOneActivity.class);
                context.startActivity(intent2);
            }
                break;
        }
    }
}
