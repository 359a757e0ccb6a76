/*
 * Decides what tapping the begin button on a drama detail screen does. For status 1, the stored
 * user's id is compared with both of the drama's user ids: a member opens the play's chat, and
 * anyone else gets the recruit post screen with the drama's name and id filled in. For any other
 * status, only the first user opens the chat, and everyone else goes to BaseActivity.formCp.
 * Opening the chat stamps the conversation's last message time and finishes the current screen.
 */
package com.talrivan.newaction.legacy.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;

/**
 * Enter the operation after drama detail
 * If drama status is 1, a member of the drama starts playing,
 * anyone else posts a recruit for the drama
 * else the first user starts playing and anyone else forms a cp
 */
public class OnBeginActionClickListener implements View.OnClickListener {
    private final ActionDetailModel detailModel;
    private final Context context;
    private final boolean restore;

    public OnBeginActionClickListener(Context context,ActionDetailModel model,boolean restore){
        this.detailModel = model;
        this.context = context;
        this.restore = restore;
    }

    @Override
    public void onClick(View v) {
        beginAction();
    }

    private void beginAction() {
        if (detailModel.getStatus()==1){
            // Without a stored user there is nothing to compare against, so the tap is ignored.
            MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
            if (mineModel==null)
                return;
            // Either of the two user ids counts as membership here.
            if (mineModel.getUserId()==detailModel.getUser1Id()||mineModel.getUserId()==detailModel.getUser2Id()){
                startActionPlayActivity();
            }else {
                Intent intent = new Intent(context, RecruitPostActivity.class);
                RecruitPostViewModel viewModel = new RecruitPostViewModel();
                // Only the drama's name and id are copied into the choose model that the recruit
                // screen receives inside the view model.
                ActionChooseModel chooseModel = new ActionChooseModel();
                chooseModel.setName(detailModel.getActionName());
                chooseModel.setId(detailModel.getActionId());
                viewModel.setDrama(chooseModel);
                intent.putExtra("postViewModel",viewModel);
                context.startActivity(intent);
            }
        }else {
            // In this branch only user1 counts; user2 goes to formCp like anyone else.
            if (detailModel.getUser1Id() == ActionUserInfoDb.getInstance().getUserId()) {
                startActionPlayActivity();
            } else {
                ((BaseActivity)context).formCp(detailModel);
            }
        }
    }

    private void startActionPlayActivity() {
        Intent intent = new Intent(context, ChatActivity.class);
        // The conversation is looked up by play id, and its last message time is set to now before
        // the chat opens.
        ActionConversation conversation = ActionConversationManager.getInstance().getActionConversation(detailModel.getPlayId());
        conversation.saveLastMessage(System.currentTimeMillis());
        intent.putExtra("playId", detailModel.getPlayId());
        intent.putExtra("toId", detailModel.getOppImId());
        // CLEAR_TOP brings an existing ChatActivity in the task to the top and closes the screens
        // above it, instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity)context).finish();
        // The detail screen has already been finished, so going back from the chat does not return
        // to it.
        context.startActivity(intent);
    }
}
