/*
 * Decides where a tap on a play's begin button leads, based on the play's status and the logged-in
 * user. With status 1, a user who is one of the play's two users goes to the chat, and anyone else
 * goes to a recruit post prefilled with the play's name and id. For any other status, user1 goes
 * to the chat and everyone else triggers formCp on the hosting BaseActivity. Opening the chat
 * stamps the conversation's last-message time first and then replaces the current activity.
 */
package com.talrivan.action.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.action.activities.ChatActivity;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.models.MineModel;
import com.talrivan.message.db.ActionConversation;
import com.talrivan.message.manager.ActionConversationManager;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;

/**
 * 开始某个剧本的监听器
 */
public class OnBeginActionClickListener implements View.OnClickListener {

    //剧本的Model
    private ActionDetailModel detailModel;
    /**
     * Stored by the constructor; no method shown reads it.
     */
    private boolean restore;
    //Context
    private Context context;

    /**
     * 构造函数
     *
     * @param context     context
     * @param detailModel detailModel
     * @param restore     restore
     */
    public OnBeginActionClickListener(Context context, ActionDetailModel detailModel, boolean restore) {
        this.detailModel = detailModel;
        this.context = context;
        this.restore = restore;
    }

    @Override
    public void onClick(View v) {
        beginAction();
    }

    /**
     * 开始一个剧
     */
    private void beginAction() {
        if (detailModel.getStatus() == 1) {
            //如果状态是空位的情况下
            MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
            // With no stored MineModel the tap does nothing in the status-1 case.
            if (mineModel != null) {
                //如果是自己原来的剧，那么要进入对话界面，否则进入发帖页面
                if (mineModel.getUserId() == detailModel.getUser1Id() || mineModel.getUserId() == detailModel.getUser2Id()) {
                    startActionPlayActivity();
                } else {
                    // The RecruitPostViewModel travels as an intent extra, so the post screen
                    // starts with the play already chosen.
                    Intent intent = new Intent(context, RecruitPostActivity.class);
                    RecruitPostViewModel viewModel = new RecruitPostViewModel();
                    ActionChooseModel chooseModel = new ActionChooseModel();
                    chooseModel.setName(detailModel.getActionName());
                    chooseModel.setId(detailModel.getActionId());
                    viewModel.setDrama(chooseModel);
                    intent.putExtra("postViewModel", viewModel);
                    context.startActivity(intent);
                }
            }
        } else {
            //如果不是发送者，那么要回复瓣友信息更新，否则就是进入会话界面
            if (detailModel.getUser1Id() == ActionUserInfoDb.getInstance().getUserId()) {
                //进入会话界面

                startActionPlayActivity();
            } else {
                //瓣友信息更新
                ((BaseActivity) context).formCp(detailModel);
            }
        }
    }

    /**
     * 开始剧本的Activity
     */
    private void startActionPlayActivity() {
        // The context must be an Activity, because it is finished below; the conversation for
        // playId must exist, because saveLastMessage is called on it directly.
        Intent intent = new Intent(context, ChatActivity.class);
        //先保存会话的最后消息时间，再进入会话界面
        ActionConversation conversation = ActionConversationManager.getInstance().getActionConversation(detailModel.getPlayId());
        // Stores the current time as the conversation's last-message time before the chat screen
        // opens.
        conversation.saveLastMessage(System.currentTimeMillis());
        intent.putExtra("playId", detailModel.getPlayId());
        intent.putExtra("toId", detailModel.getOppImId());
        // CLEAR_TOP drops any activities above an existing ChatActivity instead of stacking
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).finish();
        context.startActivity(intent);
    }
}
