package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.manager.DraftsManger;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.AcplayModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.widget.ViewHolder;

/**
 * 展示聊天消息
 */
public class AcPlayAdapter extends CommonAdapter<AcplayModel> {

    public AcPlayAdapter(Context ctx, int layoutId) {
        super(ctx, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AcplayModel model) {
        if (model == null) {
            return;
        }
        if (model.getActorL().isEmpty()) {
            holder.setText(R.id.role_name, mContext.getString(R.string.opp_self_choose));
        } else {
            holder.setText(R.id.role_name, model.getActorL());
        }
        if (model.getAvatorL().isEmpty()) {
            holder.setImageResource(R.id.role_avatar, R.drawable.icon_self_recruiting);
        } else {
            holder.setImageForUrl(R.id.role_avatar, model.getAvatorL());
        }
        holder.setImageForUrl(R.id.me_role_avatar,
                model.getAvatorR());
        TextView mNickname = holder.getView(R.id.nickname);
        TextView mLatestMessage = holder.getView(R.id.latest_message);
        TextView mUnreadCount = holder.getView(R.id.unread_count);
        if (TextUtils.isEmpty(model.getNicknameL())) {
            mNickname.setText("- " + mContext.getString(R.string.recruiting));
        } else {
            mNickname.setText("- " + model.getNicknameL());
        }
        ActionConversation conversation = ActionConversationManager.getInstance()
                .getActionConversation(model.getPlayId());
        ActionMessage latestMessage = conversation.getLatestMessage();
        String txt = DraftsManger.getInstance().getTxt(model.getPlayId());
        if (latestMessage == null) {
            mUnreadCount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(txt)) {
                mLatestMessage.setText(
                        SmileUtils.getDraftsText(mContext, txt));
            } else {
                mLatestMessage
                        .setText(ActionUtils.getMessageDigest(latestMessage, (mContext)));
            }
        } else {
            if (!TextUtils.isEmpty(txt)) {
                mLatestMessage.setText(
                        SmileUtils.getDraftsText(mContext, txt));
            } else {
                String time = DateTimeUtil.getLatestTime(latestMessage.getMsgTime() / 1000);
                if (latestMessage.getType() == ActionMessage.Type.TXT) {
                    mLatestMessage.setText(SmileUtils.getSmiledText(mContext,
                            "[" + time + "] " + latestMessage.getMsgbody()),
                            TextView.BufferType.SPANNABLE);
                } else {
                    mLatestMessage.setText("[" + time + "] " + ActionUtils.getMessageDigest(
                            latestMessage, (mContext)));
                }
            }
            mUnreadCount.setVisibility(
                    conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);

            if (conversation.getUnreadMsgCount() > 99) {
                mUnreadCount.setText("99+");
            } else {
                mUnreadCount.setText(conversation.getUnreadMsgCount() + "");
            }
        }
    }

}
