/*
 * Adapts the shared action-play message list to one-by-one messages. Avatars are loaded from each
 * message's own URL and user id, and role names come straight from the message. Text bubbles lose
 * their click handling and get a long press instead. The long press offers deletion only to a user
 * with the new-admin flag or to the message's author. Deletion is passed to the hosting
 * OneByOneDetailActivity, so the context must be that activity.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.ActionPlayAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.userstory.activity.OneByOneDetailActivity;
import com.talrivan.newaction.userstory.datavo.OneByOneMessageListVO;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.List;

public class OneByOneMessageListAdapter extends ActionPlayAdapter {
    public OneByOneMessageListAdapter(Context context, List<?> list, int playId, ActionDetailModel model) {
        super(context,list,playId,model);
    }

    @Override
    protected void handlerAvatar(ActionMessage model, ClickableAvatarView avatar) {
        avatar.load(model.getAvatarUrl(), model.getAvatarUserId());
    }

    @Override
    protected void handlerRoleName(TextView role_name, ActionMessage model) {
        role_name.setText(model.getRoleName());
    }

    public void refreshList(List<OneByOneMessageListVO> list) {
    }

    @Override
    public void handleTextMessage(ActionMessage am, ViewHolder holder) {
        super.handleTextMessage(am, holder);
        // Removes any click listener from the text bubble, leaving the long press as its only
        // gesture.
        holder.txtBg.setOnClickListener(null);
        holder.txtBg.setOnLongClickListener(v -> {
            //根据新旧管理员判断权限
            boolean isAdmin = false;
            boolean isMine = false;
            // Only a new-admin value of exactly 1 grants admin rights.
            if (ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() == 1)
                isAdmin = true;
            if (am.getAvatarUserId() == ActionUserInfoDb.getInstance().getUserId())
                isMine = true;
            if (isAdmin || isMine) {
                // The message id is stored as a string and parsed here, so a non-numeric id throws
                // NumberFormatException.
                showOperateDialog(Integer.parseInt(am.getMsgId()));
            }
            // Returns true in every case, so the long press is consumed even when no dialog is
            // offered.
            return true;
        });

    }

    private void showOperateDialog(int msgId) {
        ActionChooseDialog dialog = new ActionChooseDialog(cxt);
        dialog.setTitle(R.string.operate)
                .addItem(R.string.delete, v -> {
                    deleteOneByOneMessage(msgId);
                }, true);
    }

    /**
     * 删除消息
     */
    private void deleteOneByOneMessage(int msgId) {
        ((OneByOneDetailActivity) cxt).deleteOneByOneMessage(msgId);
    }
}
