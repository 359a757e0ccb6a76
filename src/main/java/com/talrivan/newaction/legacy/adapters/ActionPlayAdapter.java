/*
 * Backs a chat-style list of one play's messages. Each row is built for an ActionMessage by its
 * type and direction, filled through a ViewHolder, and decorated with avatar, dress items, role
 * name, check box and timestamp. The rows come from an array snapshot of the play's
 * ActionConversation, and that snapshot is only replaced inside a Handler bound to the main
 * looper; the public refresh, check-mode and select methods just post what-codes to it. Drawing an
 * outgoing message whose status is not yet SENT, FAILED or SENDING starts delivery: the message is
 * marked SENDING, checked through ActionApi, pushed through IMUtilsWebsocket, and saved as SENT
 * under the returned id or as FAILED with a system notice appended. Dress decorations arrive later
 * from two getDressInfo replies, and each reply redraws the list.
 */
package com.talrivan.newaction.legacy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.lazy.library.logging.Logcat;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.BigImageViewActivity;
import com.talrivan.newaction.activities.ChatShareActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.chat.BaseChatActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.im.IMUtilsWebsocket;
import com.talrivan.newaction.im.OpenMessageSendActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.listener.OnMessageLongClickListener;
import com.talrivan.newaction.legacy.listener.VoicePlayClickListener;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.BigImageModel;
import com.talrivan.newaction.mall.ActionMallFragment;
import com.talrivan.newaction.mall.ActionMallVO;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.utils.DateUtils;
import com.talrivan.newaction.utils.DisplayUtil;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.lximage.PhotoManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting context must be a BaseActivity, and several paths also cast it to BaseChatActivity,
 * ChatActivity or Activity, so a feature works only in a host of the matching type.
 */
public class ActionPlayAdapter extends BasicAdapter {

    /**
     * Snapshot of the rows being shown. It is null until the handler first fills it, which makes
     * getCount report 0. Each handler path replaces the whole array, built from the conversation
     * or from a given list.
     */
    public ActionMessage[] messages = null;
    private ActionDetailModel actionDetailModel;
    /**
     * Name and user id shown on every SYSTEM_DRAMA row, set together through setAdder; an id of 0
     * keeps the name from opening a profile.
     */
    public String mAdder = "";
    public int mAdderId;
    /**
     * The same object as the context, cast once and used for runOnUiThread, Glide loads and string
     * lookups.
     */
    private final BaseActivity activity;
    /**
     * Identifies the conversation and is stamped on the system messages this adapter creates.
     */
    private final int playId;

    /**
     * A context that is not a BaseActivity fails here with ClassCastException. The conversation is
     * resolved once by playId; messages stays null and the dress lists stay unset until refresh
     * and setActionDetailModel are called.
     */
    public ActionPlayAdapter(Context context, List<?> objects, int playId, ActionDetailModel actionDetailModel) {
        super(context, objects);
        activity = (BaseActivity) context;
        this.playId = playId;
        conversation = ActionConversationManager.getInstance().getActionConversation(playId);
        this.actionDetailModel = actionDetailModel;
    }

    /**
     * Live message source read by refreshList and the check-mode paths; because the object is
     * kept, messages added to it later appear on the next refresh.
     */
    private final ActionConversation conversation;

    /**
     * 更新ui消息列表
     */
    public void refresh() {
        // Skips the call if a refresh is already queued; the queued one reads the conversation
        // when it runs, so it still picks up whatever changed since.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * 刷新分享界面
     */
    public void refreshShareList(List<ActionMessage> messages) {
        // While one share refresh is pending, a later call is dropped, so the list carried by the
        // first pending message is the one that gets shown.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_SHARE_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_SHARE_LIST);
        msg.obj = messages;
        handler.sendMessage(msg);
    }

    /**
     * 进入多选模式
     */
    public void enterCheckMode() {
        if (handler.hasMessages(HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE);
        handler.sendMessage(msg);
    }

    /**
     * 退出多选模式
     */
    public void exitCheckMode() {
        if (handler.hasMessages(HANDLER_MESSAGE_EXIT_CHECK_MODE)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_EXIT_CHECK_MODE);
        handler.sendMessage(msg);
    }

    /**
     * 刷新ui并且跳转到最后一条消息
     */
    public void refreshSelectLast() {
        // Not deduplicated. Both messages go to the same main-looper queue in order, so the array
        // is rebuilt before SELECT_LAST checks its length and scrolls.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    /**
     * What-codes for the handler below; each public entry point posts one of these, so the
     * snapshot and check flags are only changed on the main thread.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    private static final int HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE = 3;
    private static final int HANDLER_MESSAGE_EXIT_CHECK_MODE = 4;
    private static final int HANDLER_MESSAGE_REFRESH_SHARE_LIST = 5;
    private static final int HANDLER_MESSAGE_ALL_SELECT = 6;

    /**
     * 把列表滚动到position
     */
    public void refreshSeekTo(int position) {
        // The refresh is queued ahead of the seek, so setSelection runs against the rebuilt array;
        // the position is not checked against its length.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * The flags travel as arg1 and arg2 (1 true, 0 false) and are decoded in allSelectPostion; a
     * call made while one is pending is dropped even if its flags differ.
     */
    public void allSelect(boolean needSelectMe, boolean isAllSelect) {
        if (handler.hasMessages(HANDLER_MESSAGE_ALL_SELECT)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_ALL_SELECT);
        msg.arg1 = needSelectMe ? 1 : 0;
        msg.arg2 = isAllSelect ? 1 : 0;
        handler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so every case runs on the UI thread whichever thread posted it;
     * several cases cast cxt to activity types, so the host decides which what-codes may safely be
     * posted.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    Logcat.d("okhttp", "refresh");
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Relies on messages already being set; on the refreshSelectLast path the
                    // refresh queued first guarantees this, and an empty list skips the scroll.
                    BaseChatActivity chatActivity = (BaseChatActivity) cxt;
                    if (messages.length > 0) {
                        chatActivity.scrollListViewToBottom();
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = msg.arg1;
                    BaseChatActivity baseChatActivity = (BaseChatActivity) cxt;
                    if (messages.length > 0)
                        baseChatActivity.setSelection(position);
                    break;
                case HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE:
                    changeToCheckMode();
                    break;
                case HANDLER_MESSAGE_EXIT_CHECK_MODE:
                    changeToNormalMode();
                    break;
                case HANDLER_MESSAGE_REFRESH_SHARE_LIST:
                    refreshShare((List<ActionMessage>) msg.obj);
                    break;
                case HANDLER_MESSAGE_ALL_SELECT:
                    allSelectPostion(msg.arg1 != 0, msg.arg2 != 0);
                    break;
            }
        }

        private void refreshShare(List<ActionMessage> messages) {
            // Replaces the snapshot with the caller's list rather than the conversation's, so a
            // later refreshList switches back to the conversation's messages.
            ActionPlayAdapter.this.messages = messages.toArray(new ActionMessage[messages.size()]);
            notifyDataSetChanged();
            // Only these two hosts are scrolled back to the first row; with any other host the
            // data changes without a scroll.
            if (cxt instanceof ChatShareActivity) {
                ChatShareActivity chatActivity = (ChatShareActivity) cxt;
                if (ActionPlayAdapter.this.messages.length > 0) {
                    chatActivity.setSelection(0);
                }
            } else if (cxt instanceof UserStoryDetailActivity) {
                UserStoryDetailActivity chatActivity = (UserStoryDetailActivity) cxt;
                if (ActionPlayAdapter.this.messages.length > 0) {
                    chatActivity.setSelection(0);
                }
            }
        }

        private void refreshList() {
            // Copies the conversation's current list into a fresh array, so the adapter reads a
            // fixed snapshot while the conversation keeps changing.
            messages = ActionPlayAdapter.this.conversation.getAMessageList()
                    .toArray(new ActionMessage[ActionPlayAdapter.this.conversation.getAMessageList().size()]);
            // Button states are computed before the redraw, so the activity's buttons and the rows
            // reflect the same snapshot.
            updateBtnStatus();
            notifyDataSetChanged();
        }

        // Only a ChatActivity in check mode is updated. The first flag is true when any row is
        // unchecked. The second is true when some ME row is checked or some ACTOR row is
        // unchecked; other speakers are ignored. With [ACTOR checked, ME unchecked] the first flag
        // is true and the second false, and ticking the ME row flips both.
        private void updateBtnStatus() {
            if (cxt instanceof ChatActivity) {
                ChatActivity chatActivity = (ChatActivity) cxt;
                if (chatActivity.isInCheckMode) {
                    boolean hasChecked = false;
                    for (int i = 0; i < messages.length; i++) {
                        if (!messages[i].isChecked()) {
                            hasChecked = true;
                            break;
                        }
                    }
                    chatActivity.updateAllCheckBtnStatus(hasChecked);
                    boolean hasChecked2 = false;
                    for (int i = 0; i < messages.length; i++) {
                        if (messages[i].getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
                            if (messages[i].isChecked()) {
                                hasChecked2 = true;
                                break;
                            }
                        } else if (messages[i].getWhoSpeak() == ActionMessage.WhoSpeak.ACTOR) {
                            if (!messages[i].isChecked()) {
                                hasChecked2 = true;
                                break;
                            }
                        }
                    }
                    chatActivity.updateAllCheckSpeakBtnStatus(hasChecked2);

                }
            }
        }

        // Flags every message as being in check mode and leaves its checked state as it was; the
        // click listeners that toggle the ticks are attached during the redraw that follows.
        private void changeToCheckMode() {
            messages = ActionPlayAdapter.this.conversation.getAMessageList()
                    .toArray(new ActionMessage[ActionPlayAdapter.this.conversation.getAMessageList().size()]);
            for (int i = 0; i < messages.length; i++) {
                messages[i].setInCheckMode(true);
            }
            notifyDataSetChanged();
        }

        // Clears both the mode and every tick, so entering check mode again starts with nothing
        // selected.
        private void changeToNormalMode() {
            messages = ActionPlayAdapter.this.conversation.getAMessageList()
                    .toArray(new ActionMessage[ActionPlayAdapter.this.conversation.getAMessageList().size()]);
            for (int i = 0; i < messages.length; i++) {
                messages[i].setInCheckMode(false);
                messages[i].setChecked(false);
            }
            notifyDataSetChanged();
        }

        // With needSelectMe, ACTOR rows take isAllSelect, while every other row is cleared when
        // isAllSelect is true and left as it is when false; without it, every row takes
        // isAllSelect. Example: [ACTOR unchecked, ME checked] with needSelectMe becomes [checked,
        // unchecked] when isAllSelect is true and [unchecked, checked] when it is false.
        private void allSelectPostion(boolean needSelectMe, boolean isAllSelect) {
            messages = ActionPlayAdapter.this.conversation.getAMessageList()
                    .toArray(new ActionMessage[ActionPlayAdapter.this.conversation.getAMessageList().size()]);
            for (int i = 0; i < messages.length; i++) {
                messages[i].setInCheckMode(true);
                if (needSelectMe) {
                    if (messages[i].getWhoSpeak() == ActionMessage.WhoSpeak.ACTOR) {
                        messages[i].setChecked(isAllSelect);
                    } else {
                        if (isAllSelect) {
                            messages[i].setChecked(false);
                        } else {
                            // Reassigns the current value, leaving these rows unchanged.
                            messages[i].setChecked(messages[i].isChecked());
                        }
                    }
                } else {
                    messages[i].setChecked(isAllSelect);
                }

            }
            updateBtnStatus();
            notifyDataSetChanged();
        }

    };

    public int getCount() {
        // Reports no rows until the handler has built the first snapshot.
        return messages == null ? 0 : messages.length;
    }

    public ActionMessage getItem(int position) {
        // A position past the end returns null instead of throwing, which getItemViewType turns
        // into the none type; a negative position still indexes the array and throws.
        if (messages != null && position < messages.length) {
            return messages[position];
        } else {
            return null;
        }
    }

    /**
     * Holds every view a row might use. Only the fields for the row's type are looked up and the
     * rest stay null, which is why status, pb and avatar are null-checked before use.
     */
    public class ViewHolder {
        public ProgressBar pb;
        public ImageView status;
        public ImageView image;
        public ImageView imageFrame;
        public TextView txt;
        public ClickableAvatarView avatar;
        public LinearLayout txtBg;
        public LinearLayout voice_bg;
        public TextView voice_second;
        public ImageView voice_iv;
        public TextView drama_adder;
        public TextView drama_content;
        public LinearLayout drama_layout;
        public TextView text_system;
        public TextView re_edit;
        public ViewGroup layoutGiftMessage;
        public ImageView img_gift;
        public TextView tv_gift_title;
        public TextView tv_gift_sub_title;
        public CheckBox checkMode;
        public ImageView touxiangkuang;
        public ImageView avatar_tail;
        public ImageView avatar_head;
        public ImageView guajian;
    }

    /**
     * A convertView is passed back only for a position whose getItemViewType matches, so a reused
     * holder was filled for the same type and direction. Code -1 equals Android's ignore type, so
     * those rows are not kept for reuse.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final ActionMessage message = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = createViewByMessage(message);
            // Dress views are looked up for every type; layouts without them leave these fields
            // null, but they are only used below when the row also has an avatar.
            holder.guajian = (ImageView) view.findViewById(R.id.guajian);
            holder.touxiangkuang = (ImageView) view.findViewById(R.id.touxiangkuang);
            holder.avatar_head = (ImageView) view.findViewById(R.id.avatar_head);
            holder.avatar_tail = (ImageView) view.findViewById(R.id.avatar_tail);

            if (message.getType() == ActionMessage.Type.TXT) {
                holder.txtBg = (LinearLayout) view.findViewById(R.id.txt_bg);
                holder.txt = (TextView) view.findViewById(R.id.txt);
                holder.pb = (ProgressBar) view
                        .findViewById(R.id.pb_sending);
                holder.status = (ImageView) view
                        .findViewById(R.id.msg_status);
                holder.avatar = (ClickableAvatarView) view
                        .findViewById(R.id.avatar);
            } else if (message.getType() == ActionMessage.Type.IMAGE) {
                holder.image = (ImageView) view.findViewById(R.id.item_image);
                holder.imageFrame = (ImageView) view.findViewById(R.id.item_image_frame);
                holder.pb = (ProgressBar) view
                        .findViewById(R.id.pb_sending);
                holder.status = (ImageView) view
                        .findViewById(R.id.msg_status);
                holder.avatar = (ClickableAvatarView) view
                        .findViewById(R.id.avatar);
            } else if (message.getType() == ActionMessage.Type.VOICE) {
                holder.pb = (ProgressBar) view
                        .findViewById(R.id.pb_sending);
                holder.status = (ImageView) view
                        .findViewById(R.id.msg_status);
                holder.voice_iv = (ImageView) view.findViewById(R.id.voice_iv);
                holder.voice_bg = (LinearLayout) view.findViewById(R.id.voice_bg);
                holder.voice_second = (TextView) view.findViewById(R.id.voice_second);
                holder.avatar = (ClickableAvatarView) view
                        .findViewById(R.id.avatar);
            } else if (message.getType() == ActionMessage.Type.DRAMA) {
                holder.drama_content = (TextView) view.findViewById(R.id.drama_content);
                holder.drama_adder = (TextView) view.findViewById(R.id.drama_adder);
                holder.drama_layout = (LinearLayout) view.findViewById(R.id.drama_layout);
            } else if (message.getType() == ActionMessage.Type.SYSTEM) {
                holder.text_system = (TextView) view.findViewById(R.id.text_system);
                holder.re_edit = (TextView) view.findViewById(R.id.re_edit);
            } else if (message.getType() == ActionMessage.Type.SYSTEM_DRAMA) {
                holder.drama_content = (TextView) view.findViewById(R.id.drama_content);
                holder.drama_adder = (TextView) view.findViewById(R.id.drama_adder);
                holder.drama_layout = (LinearLayout) view.findViewById(R.id.drama_layout);
            } else if (message.getType() == ActionMessage.Type.GIFT) {
                holder.pb = (ProgressBar) view
                        .findViewById(R.id.pb_sending);
                holder.status = (ImageView) view
                        .findViewById(R.id.msg_status);
                holder.tv_gift_title = (TextView) view.findViewById(R.id.tv_gift_title);
                holder.tv_gift_sub_title = (TextView) view.findViewById(R.id.tv_gift_subtitle);
                holder.img_gift = (ImageView) view.findViewById(R.id.img_gift);
                holder.avatar = (ClickableAvatarView) view
                        .findViewById(R.id.avatar);
                holder.layoutGiftMessage = (ViewGroup) view.findViewById(R.id.layout_gift_message);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Only TXT, IMAGE, VOICE and GIFT holders get an avatar, so avatar and dress decoration
        // apply to those rows alone.
        if (holder.avatar != null) {
            handlerAvatar(message, holder.avatar);
            handlerDress(message,holder.touxiangkuang,holder.guajian,holder.avatar_head,holder.avatar_tail);
        }

        switch (message.getType()) {
            // 根据消息type显示item
            case IMAGE: // 图片
                handleImageMessage(message, holder);
                break;
            case TXT: // 文本
                handleTextMessage(message, holder);
                break;
            case VOICE: // 语音
                handleVoiceMessage(message, holder);
                break;
            case DRAMA:
                handleDramaMessage(message, holder);
                break;
            case SYSTEM:
                handleSystemMessage(message, holder);
                break;
            case SYSTEM_DRAMA:
                handleSystemDramaMessage(message, holder);
                break;
            case GIFT:
                handlerGiftMessage(message, holder);
                break;
            default:
                break;
        }

        // The header parts are found by id on the row itself, so layouts without a role name,
        // check box or me_speak label skip them; any exception here is printed and the row is
        // still returned.
        try {
            TextView role_name = (TextView) view.findViewById(R.id.role_name);
            if (role_name != null) {
                if (actionDetailModel != null) {
                    // Received rows show the partner's role name and all others the user's own;
                    // without a model the label is left untouched.
                    role_name.setText(message.direct == ActionMessage.Direct.RECEIVE ?
                            actionDetailModel.getOppRolename() : actionDetailModel.getMeRolename());
                }
            }
            // Hook for subclasses, empty here; it can receive null when the layout has no
            // role_name.
            handlerRoleName(role_name, message);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
            TextView me_speak = (TextView) view.findViewById(R.id.me_speak);
            if (me_speak != null) {
                me_speak.setVisibility(message.getWhoSpeak() == ActionMessage.WhoSpeak.ME ? View.VISIBLE : View.INVISIBLE);
            }
            if (checkBox != null) {
                checkBox.setChecked(message.isChecked());
                // Visibility follows the activity's check-mode flag, while the tick follows the
                // message's own checked field.
                checkBox.setVisibility(((BaseActivity) cxt).isInCheckMode
                        ? View.VISIBLE : View.GONE);
            }
            // The first row always shows its time. A later row shows it only when DateUtils does
            // not find it close enough to the row above, so a run of quick messages shares one
            // timestamp.
            if (position == 0) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                ActionMessage prevMessage = getItem(position - 1);
                if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
            // Runs after the timestamp decision so a subclass can override it; empty here.
            setTimeGone(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Received rows use the partner's dress list and all other rows the user's own, and nothing
     * happens until actionDetailModel is set. A null or empty list hides all four decoration
     * views. Glide rejects a destroyed activity, so each posted load checks isDestroyed first.
     */
    private void handlerDress(ActionMessage message, ImageView touxiangkuang, ImageView guajian, ImageView avatar_head, ImageView avatar_tail) {
        if(actionDetailModel!=null){
            if (message.getDirect() == ActionMessage.Direct.RECEIVE) {
                if(oppDressList==null||oppDressList.isEmpty()){
                    touxiangkuang.setVisibility(View.INVISIBLE);
                    guajian.setVisibility(View.INVISIBLE);
                    avatar_head.setVisibility(View.INVISIBLE);
                    avatar_tail.setVisibility(View.INVISIBLE);
                    return;
                }
                // Items whose type matches none of the four mall types are skipped; several items
                // of one type load into the same view one after another.
                for (ActionMallVO vo : oppDressList) {
                    if (vo.getType() == ActionMallFragment.MallType.头像框.type) {
                        touxiangkuang.setVisibility(View.VISIBLE);
                        activity.runOnUiThread(() -> {
                            if (!activity.isDestroyed()) Glide.with(activity).load(vo.getIcon()).into(touxiangkuang);
                        });
                    } else if (vo.getType() == ActionMallFragment.MallType.挂件.type) {
                        activity.runOnUiThread(() -> {
                            if (!activity.isDestroyed()) Glide.with(activity).load(vo.getIcon()).into(guajian);
                        });
                        guajian.setVisibility(View.VISIBLE);
                    } else if (vo.getType() == ActionMallFragment.MallType.头饰.type) {
                        activity.runOnUiThread(() -> {
                            if (!activity.isDestroyed()) Glide.with(activity).load(vo.getIcon()).into(avatar_head);
                        });
                        avatar_head.setVisibility(View.VISIBLE);
                    } else if (vo.getType() == ActionMallFragment.MallType.尾巴.type) {
                        activity.runOnUiThread(() -> {
                            if (!activity.isDestroyed()) Glide.with(activity).load(vo.getIcon()).into(avatar_tail);
                        });
                        avatar_tail.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if(meDressList!=null&&!meDressList.isEmpty()){
                    for (ActionMallVO vo : meDressList) {
                        if (vo.getType() == ActionMallFragment.MallType.头像框.type) {
                            touxiangkuang.setVisibility(View.VISIBLE);
                            activity.runOnUiThread(() -> {
                                if (!activity.isDestroyed()) Glide.with(activity).load(vo.getIcon()).into(touxiangkuang);
                            });
                        } else if (vo.getType() == ActionMallFragment.MallType.挂件.type) {
                            activity.runOnUiThread(() -> {
                                if (!activity.isDestroyed()) Glide.with(activity).load(vo.getIcon()).into(guajian);
                            });
                            guajian.setVisibility(View.VISIBLE);
                        } else if (vo.getType() == ActionMallFragment.MallType.头饰.type) {
                            activity.runOnUiThread(() -> {
                                if (!activity.isDestroyed()) Glide.with(activity).load(vo.getIcon()).into(avatar_head);
                            });
                            avatar_head.setVisibility(View.VISIBLE);
                        } else if (vo.getType() == ActionMallFragment.MallType.尾巴.type) {
                            activity.runOnUiThread(() -> {
                                if (!activity.isDestroyed()) Glide.with(activity).load(vo.getIcon()).into(avatar_tail);
                            });
                            avatar_tail.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    touxiangkuang.setVisibility(View.INVISIBLE);
                    guajian.setVisibility(View.INVISIBLE);
                    avatar_head.setVisibility(View.INVISIBLE);
                    avatar_tail.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    protected void handlerRoleName(TextView viewById, ActionMessage message) {

    }

    /**
     * The body is JSON that Gson maps to GiftItemVo, and a body it cannot parse makes fromJson
     * throw. The subtitle shows ten times the gift's price.
     */
    protected void handlerGiftMessage(ActionMessage message, ViewHolder holder) {
        Gson gson = new Gson();

        GiftItemVo giftItemVo = gson.fromJson(message.getMsgbody(),
                new TypeToken<GiftItemVo>() {
                }.getType());
        holder.tv_gift_title.setText(giftItemVo.name);
        holder.tv_gift_sub_title.setText("收礼人票房+" + giftItemVo.price * 10);

        Glide.with(activity).load(giftItemVo.img).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(holder.img_gift);
        holder.layoutGiftMessage.setOnLongClickListener(new OnMessageLongClickListener(cxt,ActionPlayAdapter.this,message,holder,conversation));
        updateSendStatus(message, holder);
    }

    /**
     * The width grows by 2 dp for each second above one, starting from a 75 dp base, and is
     * converted with the display density: 1 s gives 75 dp, 10 s gives 93 dp and 60 s gives 193 dp.
     * The context must be an Activity to reach the window manager.
     */
    public static int calculateWidth(int seconds, Context context) {
        Activity context_ = (Activity) context;
        DisplayMetrics metric = new DisplayMetrics();
        context_.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = (seconds - 1) * 2 + 75;
        return DisplayUtil.dip2px(width, metric.density);
    }

    protected void setTimeGone(TextView timestamp) {

    }

    /**
     * Received rows load the partner's role avatar with the partner's id; all others load the
     * user's role avatar with the id from ActionUserInfoDb. Without a model the view is left
     * untouched.
     */
    protected void handlerAvatar(ActionMessage message, ClickableAvatarView avatar) {
        if (actionDetailModel != null) {
            if (message.getDirect() == ActionMessage.Direct.RECEIVE) {
                avatar.load(actionDetailModel.getOppRoleAvatar(), actionDetailModel.getOppUserId());
            } else {
                avatar.load(actionDetailModel.getMeRoleAvatar(), getMeId());
            }
        }
    }

    public int getMeId() {
        // Reads the logged-in user's id from the local user store on every call.
        return ActionUserInfoDb.getInstance().getUserId();
    }

    /**
     * The re-edit link appears only on the retraction notice, matched against the current
     * localized string, and only when the original text was kept; clicking it hands that text back
     * to the host BaseChatActivity.
     */
    protected void handleSystemMessage(ActionMessage message, ViewHolder holder) {
        holder.text_system.setText(message.getMsgbody());
        if (message.getMsgbody().equals(activity.getString(R.string.you_have_retract_a_message))
                && message.getMessageBeforeRetract() != null
                && !message.getMessageBeforeRetract().isEmpty()) {
            holder.re_edit.setVisibility(View.VISIBLE);
            holder.re_edit.setOnClickListener(v -> {
                ((BaseChatActivity) cxt).reEditMessage(message.getMessageBeforeRetract());
            });
        } else {
            holder.re_edit.setVisibility(View.GONE);
        }

    }

    /**
     * 文本消息
     *
     * @param message
     * @param holder
     */
    public void handleTextMessage(final ActionMessage message, final ViewHolder holder) {
        // ActionUtils builds the styled text from the body, the direction and who spoke.
        SpannableStringBuilder span = ActionUtils.getChatMessage(cxt, message.getMsgbody(), message.getDirect(), message.getWhoSpeak());
        holder.txt.setText(span, TextView.BufferType.SPANNABLE);
        handlerMeSpeakUi(message, holder.txtBg, null);
        //控制上限长度
        int screenWidth = ActionCache.getInstance().getScreenWidth();
        // The bubble text wraps at half the cached screen width.
        holder.txt.setMaxWidth(screenWidth / 2);
        holder.txtBg.setOnLongClickListener(new OnMessageLongClickListener(cxt,ActionPlayAdapter.this,message, holder,conversation));
        updateSendStatus(message, holder);

        // The toggle listener is attached only while the message is in check mode; each click
        // flips its tick and posts a deduplicated refresh, which also updates the select-all
        // buttons.
        if (message.isInCheckMode()) {
            holder.txtBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    message.setChecked(!message.isChecked());
                    refresh();
                }
            });
        }
    }

    /**
     * Picks one of four backgrounds from two choices: whether the ME speaker wrote the message,
     * and its direction. Text rows pass a null voice_iv, so only the background changes for them.
     */
    private void handlerMeSpeakUi(ActionMessage message, LinearLayout txtBg, ImageView voice_iv) {
        if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
            //设置本角背景
            txtBg.setBackgroundResource(message.getDirect() ==
                    ActionMessage.Direct.RECEIVE ? R.drawable.bg_message_receive_userspeak : R.drawable.bg_message_sent_userspeak);
            if (voice_iv != null) {
                voice_iv.setImageResource(message.getDirect() == ActionMessage.Direct.RECEIVE ? R.drawable.icon_receive_voice_userspeak_3 : R.drawable.icon_sent_voice);
            }
        } else {
            //设置普通背景
            txtBg.setBackgroundResource(message.getDirect() ==
                    ActionMessage.Direct.RECEIVE ? R.drawable.bg_message_receive : R.drawable.bg_message_sent);
            //设置普通音符
            if (voice_iv != null) {
                voice_iv.setImageResource(message.getDirect() == ActionMessage.Direct.RECEIVE ? R.drawable.icon_receive_voice : R.drawable.icon_sent_voice);
            }
        }
    }


    /**
     * 处理图片消息
     *
     * @param message
     * @param holder
     */
    protected void handleImageMessage(final ActionMessage message, final ViewHolder holder) {
        // Opens the full-screen viewer with a one-item list under the "urls" extra; the message
        // body serves as the image address, and the message id goes along with it.
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(cxt, BigImageViewActivity.class);
                ArrayList<BigImageModel> urls = new ArrayList<>();
                BigImageModel bigImageModel = new BigImageModel();
                bigImageModel.setMsgId(message.getMsgId());
                bigImageModel.setUrl(message.getMsgbody());
                urls.add(bigImageModel);
                intent.putExtra("urls", urls);
                cxt.startActivity(intent);
            }
        });
        holder.imageFrame.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // PhotoManager sizes the view from the message's stored size before loading, so the row
        // has its final size while the picture is still loading.
        RelativeLayout.LayoutParams imageLayoutParam = PhotoManager.getImageLayoutParam(cxt, layoutParams, message.getSize());
        holder.image.setLayoutParams(imageLayoutParam);

        // Setting a placeholder first replaces a recycled row's old picture at once; Glide then
        // shows its own placeholder until the body loads.
        holder.image.setImageResource(R.drawable.icon_loading_image);
        Glide.with(cxt).load(message.getMsgbody()).apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate()).into(holder.image);
        updateSendStatus(message, holder);
        holder.image.setOnLongClickListener(new OnMessageLongClickListener(cxt,ActionPlayAdapter.this,message, holder,conversation));
    }


    protected void handleVoiceMessage(final ActionMessage message, final ViewHolder holder) {
        LinearLayout.LayoutParams lpVoiceBg = (LinearLayout.LayoutParams) holder.voice_bg.getLayoutParams();
        // The length is cast to int, so any fraction of a second is dropped before the width is
        // computed.
        lpVoiceBg.width = calculateWidth((int) (message.getLength()), cxt);
        holder.voice_bg.setLayoutParams(lpVoiceBg);
        holder.voice_second.setText(message.getLength() + cxt.getString(R.string.seconds));
        handlerMeSpeakUi(message, holder.voice_bg, holder.voice_iv);
        updateSendStatus(message, holder);

        Activity context = (Activity) cxt;
        // The play listener receives the icon, the seconds label and this adapter, along with the
        // message.
        holder.voice_bg.setOnClickListener(new VoicePlayClickListener(context, message, holder.voice_iv, holder.voice_second, this));
        // Received clips show the theme color until listened to and gray afterwards; sent clips
        // are always gray.
        if (message.getDirect() == ActionMessage.Direct.RECEIVE) {
            holder.voice_second.setTextColor(message.islistened() ? cxt.getResources().getColor(R.color.font_color_gray_dark) : cxt.getResources().getColor(R.color.color_theme));
        } else {
            holder.voice_second.setTextColor(cxt.getResources().getColor(R.color.font_color_gray_dark));
        }


        holder.voice_bg.setOnLongClickListener(new OnMessageLongClickListener(cxt,ActionPlayAdapter.this,message, holder,conversation));

    }

    /**
     * Reads actionDetailModel without a null check; the adder line names the user's role for sent
     * drama messages and the partner's role otherwise.
     */
    public void handleDramaMessage(final ActionMessage message, final ViewHolder holder) {
        if (message.getDirect() == ActionMessage.Direct.SEND) {
            holder.drama_adder.setText(actionDetailModel.getMeRolename() + " " + cxt.getString(R.string.who_add_drama));
        } else {
            holder.drama_adder.setText(actionDetailModel.getOppRolename() + " " + cxt.getString(R.string.who_add_drama));
        }
        holder.drama_content.setText(message.getMsgbody());
        holder.drama_layout.setOnLongClickListener(new OnMessageLongClickListener(cxt,ActionPlayAdapter.this,message, holder,conversation));
        updateSendStatus(message, holder);

        if (message.isInCheckMode()) {
            holder.drama_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    message.setChecked(!message.isChecked());
                    refresh();
                }
            });
        }
    }

    public void handleSystemDramaMessage(final ActionMessage message, final ViewHolder holder) {
        // Every SYSTEM_DRAMA row shows the same adder, set through setAdder.
        holder.drama_adder.setText(mAdder);
        holder.drama_adder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An id of 0 means no adder is known, so the click does nothing.
                if (mAdderId != 0) {
                    Intent intent = new Intent(cxt, UserInfoActivity.class);
                    intent.putExtra("userid", mAdderId);
                    cxt.startActivity(intent);
                }
            }
        });
        holder.drama_content.setText(message.getMsgbody());
        holder.drama_layout.setOnLongClickListener(new OnMessageLongClickListener(cxt,ActionPlayAdapter.this,message, holder,conversation));
        updateSendStatus(message, holder);
        if (message.isInCheckMode()) {
            holder.drama_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    message.setChecked(!message.isChecked());
                    refresh();
                }
            });
        }
    }

    /**
     * 消息加载状态view
     *
     * @param message
     * @param holder
     */
    private synchronized void updateSendStatus(final ActionMessage message, final ViewHolder holder) {

        // 发送消息
        if (message.direct == ActionMessage.Direct.SEND) {
            // 更新发送消息状态
            switch (message.status) {
                // Only outgoing rows reach this switch. SENT hides both indicators, FAILED shows
                // the status icon as a retry button, SENDING shows the progress bar, and any other
                // status, such as CREATE for a new message, starts delivery right here during
                // drawing.
                case SENT:  //已发送
                    if (holder.status != null) {
                        holder.status.setVisibility(View.GONE);
                    }
                    if (holder.pb != null)
                        holder.pb.setVisibility(View.GONE);
                    break;
                case FAILED:
                    if (holder.pb != null) {
                        holder.pb.setVisibility(View.GONE);
                    }
                    if (holder.status != null) {
                        holder.status.setVisibility(View.VISIBLE);
                        // Retry stamps the user's role name on the message and reruns the checks
                        // in beforeSend; the status stays FAILED until that path sets a new one.
                        holder.status.setOnClickListener(view -> {
                            message.setNickName(actionDetailModel.getMeRolename());
                            beforeSend(message, holder);
                        });
                    }
                    break;
                case SENDING:
                    if (holder.status != null) {
                        holder.status.setVisibility(View.GONE);
                    }
                    if (holder.pb != null)
                        holder.pb.setVisibility(View.VISIBLE);
                    break;
                default:
                    // onSending comes first: it stores SENDING and triggers a redraw, so the next
                    // getView for this row lands in the SENDING case instead of starting another
                    // send.
                    onSending(holder, message);
                    beforeSend(message, holder);
                    break;
            }
        }
    }


    /**
     * Preconditions for sending. When someOneExit() is true the send fails at once with a notice.
     * Otherwise the server's reply decides: isDefriend 0 with canSendMessage 1 sends; isDefriend 0
     * with any other value fails and offers the dialog; isDefriend 1 fails with the blocked
     * notice; other isDefriend values leave the message as it is. A reply missing either key, or a
     * failed request, also fails the send.
     */
    private synchronized void beforeSend(final ActionMessage message, final ViewHolder holder) {
        if (holder.status != null) {
            holder.status.setVisibility(View.GONE);
        }
        if (actionDetailModel.someOneExit()) {
            sendMsgFailed(message, holder, "有人已退出对戏，无法发送消息");
        } else {
            ActionApi.isDefriend(actionDetailModel.getOppUserId(), new ActionRequestCallback() {
                @Override
                public void onCallBackOb(JSONObject jsonObject) {
                    try {
                        int isDefriend = jsonObject.getInt("isDefriend");
                        int canSendMessage = jsonObject.getInt("canSendMessage");
                        if (isDefriend == 0) {
                            if (canSendMessage == 1) {
                                sendMessageAsync(message, holder);
                            } else {
                                sendMsgFailed(message, holder, "发送失败");
                                showSendMessageDialog();
                            }
                        } else if (isDefriend == 1) {
                            sendMsgFailed(message, holder, "对方已把你拉黑了(ノ￣▽￣)");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendMsgFailed(message, holder, "发送失败");
                    }
                }

                @Override
                public void onFailure(int code) {
                    sendMsgFailed(message, holder, "发送失败");
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    private void showSendMessageDialog() {
        // Offers a jump to OpenMessageSendActivity; the cancel button has no action.
        new ActionDialog(cxt)
                .setBigTitle(R.string.issue)
                .setContentRes(R.string.cant_send_message)
                .setCancelClickListener(R.string.no_see, null)
                .setOkClickListener(R.string.go_to_see, view -> {
                    Intent intent = new Intent(cxt, OpenMessageSendActivity.class);
                    cxt.startActivity(intent);
                });
    }

    /**
     * Marks the message FAILED under the current IM user as owner and saves it. It then appends a
     * local system row carrying the error text and posts a refresh that scrolls to the bottom, so
     * the notice is in view.
     */
    private void sendMsgFailed(ActionMessage message, ViewHolder holder, String error) {
        if (holder.status != null) {
            holder.status.setVisibility(View.GONE);
        }
        if (holder.pb != null) {
            holder.pb.setVisibility(View.GONE);
        }
        message.setOwnerId(ActionCache.getInstance().getIMUserName());
        message.setStatus(ActionMessage.Status.FAILED);
        ActionConversationManager.getInstance().saveMessage(message);
        updateSendedView(message, holder);
        createSystemMessageForSendFailed(error);
        refreshSelectLast();
    }

    /**
     * Builds a local SYSTEM row shown as received and addressed to the user. An EMMessage is
     * created only to take a fresh message id and is not sent here. The time is the local clock
     * minus ActionCache's diff time. Its status is CREATE, but because the direction is RECEIVE,
     * updateSendStatus never tries to send it.
     */
    public ActionMessage createSystemMessageForSendFailed(String body) {
        ActionMessage actionMessage = new ActionMessage();
        //消息作为发给我的处理
        actionMessage.setToId(ActionCache.getInstance().getIMUserName());
        actionMessage.setType(ActionMessage.Type.SYSTEM);
        actionMessage.setDirect(ActionMessage.Direct.RECEIVE);
        EMMessage message = EMMessage.createTxtSendMessage(body, actionMessage.getToId());
        actionMessage.setMsgId(message.getMsgId());
        actionMessage.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        actionMessage.setStatus(ActionMessage.Status.CREATE);
        actionMessage.setChatType(ActionMessage.ChatType.Chat);
        actionMessage.setPlayId(playId);
        actionMessage.setOwnerId(ActionCache.getInstance().getIMUserName());
        actionMessage.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        actionMessage.setMsgbody(body);
        // Added to the conversation and stored, so the next refresh shows it.
        ActionConversationManager.getInstance().getActionConversation(playId).addAMessage(actionMessage);
        ActionConversationManager.getInstance().saveMessage(actionMessage);
        return actionMessage;
    }

    /**
     * 异步发送逻辑
     *
     * @param holder
     * @param message
     */
    public synchronized void sendMessageAsync(final ActionMessage message, final ViewHolder holder) {

        if (holder.status != null) {
            holder.status.setVisibility(View.GONE);
        }
        if (holder.pb != null)
            holder.pb.setVisibility(View.GONE);
        // The owner and SENDING status are persisted before the network call, so the stored record
        // reflects the attempt even if the send fails.
        message.setOwnerId(ActionCache.getInstance().getIMUserName());
        ActionConversationManager.getInstance().saveMessage(message);
        onSending(holder, message);
        // Returns the server-side id on success or null on failure; the null case below marks the
        // message FAILED and redraws it so the retry icon appears.
        String messageIdNew = IMUtilsWebsocket.sendMessage(message);
        if (messageIdNew == null) {
            ToastUtils.makeToast("发送失败");
            message.setStatus(ActionMessage.Status.FAILED);
            onSendFailed(holder, message);
            ActionConversationManager.getInstance().saveMessage(message);
        } else {
            Logcat.d("okhttp", "messageIdNew=" + messageIdNew);
            updateSendedView(message, holder);
            onSendSuccess(holder, message, messageIdNew);
        }
    }

    private synchronized void onSendFailed(ViewHolder holder, ActionMessage message) {
        Logcat.d("okhttp", "send failed");
        message.setStatus(ActionMessage.Status.FAILED);
        updateSendedView(message, holder);
        ActionConversationManager.getInstance().saveMessage(message);
    }

    private synchronized void onSendSuccess(ViewHolder holder, ActionMessage message, String messageIdNew) {
        Logcat.d("okhttp", "send success");
        //把message的msgId更新为发送后返回的id
        String msgId = message.getMsgId();
        message.setStatus(ActionMessage.Status.SENT);
        message.setMsgId(String.valueOf(messageIdNew));
        ActionConversationManager.getInstance().updateMsgId(msgId, message);
        ActionConversationManager.getInstance().saveMessage(message);
        updateSendedView(message, holder);
    }

    private void onSending(ViewHolder holder, ActionMessage message) {
        // Stores SENDING and redraws; updateSendStatus depends on this to show progress instead of
        // sending again.
        message.setStatus(ActionMessage.Status.SENDING);
        updateSendedView(message, holder);
        ActionConversationManager.getInstance().saveMessage(message);
    }

    /**
     * Scans the Hyphenate conversation with the recipient for a message whose temp_msg_id
     * attribute equals this message's id. On a match it copies that message's id and, for image or
     * voice bodies, its remote URL into the body. The passed message is changed in place and
     * returned.
     */
    private ActionMessage updateMsgId(ActionMessage message) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getToId());
        List<EMMessage> allMessages = conversation.getAllMessages();
        for (EMMessage tempMessage : allMessages) {
            if (tempMessage.getStringAttribute("temp_msg_id", null) != null) {
                if (tempMessage.getStringAttribute("temp_msg_id", null).equals(message.getMsgId())) {
                    message.setMsgId(tempMessage.getMsgId());
                    EMMessageBody tempMessageBody = tempMessage.getBody();
                    if (tempMessageBody instanceof EMImageMessageBody) {
                        message.setMsgbody(((EMImageMessageBody) tempMessageBody).getRemoteUrl());
                    }
                    if (tempMessageBody instanceof EMVoiceMessageBody) {
                        message.setMsgbody(((EMVoiceMessageBody) tempMessageBody).getRemoteUrl());
                    }
                }
            }
        }
        return message;
    }

    /**
     * Both arguments are unused and the whole list redraws; runOnUiThread lets callers on any
     * thread trigger it, and cxt must be an Activity.
     */
    private void updateSendedView(final ActionMessage message, final ViewHolder holder) {
        ((Activity) cxt).runOnUiThread(() -> notifyDataSetChanged());
    }

    /**
     * Picks the layout by type and, for TXT, IMAGE, VOICE, VIDEO and GIFT, also by direction;
     * drama and system drama share one layout, and unknown types get an empty received row.
     * Inflating with a null parent means the root's XML layout params are not applied.
     */
    private View createViewByMessage(ActionMessage message) {
        switch (message.getType()) {
            case TXT:
                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.item_received_message, null) : mInflater.inflate(R.layout.item_sent_message, null);
            case IMAGE:
                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.item_received_picture, null) : mInflater.inflate(R.layout.item_sent_picture, null);
            case VOICE:
                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.row_received_voice, null) : mInflater.inflate(R.layout.row_sent_voice, null);
            case VIDEO:
                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.row_received_video, null) : mInflater.inflate(R.layout.row_sent_video, null);
            case DRAMA:
                return mInflater.inflate(R.layout.item_drama_message, null);
            case SYSTEM:
                return mInflater.inflate(R.layout.item_system_message, null);
            case SYSTEM_DRAMA:
                return mInflater.inflate(R.layout.item_drama_message, null);
            case GIFT:
                return message.direct == ActionMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.item_received_gift, null) : mInflater.inflate(R.layout.item_sent_gift, null);
            default:
                return mInflater.inflate(R.layout.item_received_none, null);
        }
    }

    /**
     * View type codes returned by getItemViewType; each pairs a message type with a direction, so
     * a recycled row always comes from a matching layout.
     */
    private static final int MESSAGE_TYPE_RECV_NONE = -1;
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_VOICE = 4;
    private static final int MESSAGE_TYPE_RECV_VOICE = 5;
    private static final int MESSAGE_TYPE_SYSTEM = 6;
    private static final int MESSAGE_TYPE_DRAMA = 7;
    private static final int MESSAGE_TYPE_SYSTEM_DRAMA = 8;
    private static final int MESSAGE_TYPE_RECV_GIFT = 9;
    private static final int MESSAGE_TYPE_SENT_GIFT = 10;

    @Override
    public int getViewTypeCount() {
        // Declares more types than the codes use; ListView only needs every non-negative code
        // returned to be below this count, and the highest used is 10.
        return 14;
    }

    @Override
    public int getItemViewType(int position) {
        ActionMessage message = getItem(position);
        if (message == null) {
            return MESSAGE_TYPE_RECV_NONE;
        }
        if (message.getType() == ActionMessage.Type.TXT) {
            return message.direct == ActionMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
        if (message.getType() == ActionMessage.Type.IMAGE) {
            return message.direct == ActionMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        }
        if (message.getType() == ActionMessage.Type.VOICE) {
            return message.direct == ActionMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        }
        if (message.getType() == ActionMessage.Type.SYSTEM) {
            return MESSAGE_TYPE_SYSTEM;
        }
        if (message.getType() == ActionMessage.Type.DRAMA) {
            return MESSAGE_TYPE_DRAMA;
        }
        if (message.getType() == ActionMessage.Type.SYSTEM_DRAMA) {
            return MESSAGE_TYPE_SYSTEM_DRAMA;
        }
        if (message.getType() == ActionMessage.Type.GIFT) {
            return message.direct == ActionMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_GIFT : MESSAGE_TYPE_SENT_GIFT;
        }

        // VIDEO and any other unlisted type fall back to -1, so those rows are always inflated
        // fresh.
        return MESSAGE_TYPE_RECV_NONE;
    }

    public ActionDetailModel getActionDetailModel() {
        return this.actionDetailModel;
    }

    /**
     * Replacing the model also fires both dress requests, which read the model's partner id, so
     * the new model must not be null.
     */
    public void setActionDetailModel(ActionDetailModel actionDetailModel) {
        this.actionDetailModel = actionDetailModel;
        updateDressInfo();
    }

    public void chatShare(boolean needTopDesc, String selectedAdder1) {
        boolean hasChecked = false;
        for (int i = 0; i < messages.length; i++) {
            // hasChecked is overwritten on each pass and the loop stops at the first ticked row,
            // so afterwards it is true only if some row is ticked.
            hasChecked = messages[i].isChecked();
            if (hasChecked) {
                break;
            }
        }
        // With needTopDesc the share page opens even when nothing is ticked.
        if (!needTopDesc && !hasChecked) {
            Toast.makeText(cxt, R.string.check_at_least_one, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(cxt, ChatShareActivity.class);
        shareIntent.putExtra("needTopDesc", needTopDesc);
        // The whole snapshot is sent, ticked or not, together with the model and the adder name.
        shareIntent.putExtra("messages", messages);
        shareIntent.putExtra("actionDetailModel", actionDetailModel);
        shareIntent.putExtra("adder", selectedAdder1);
        cxt.startActivity(shareIntent);
        //返回时自动退出多选
        ((ChatActivity) cxt).exitCheckMode();
    }

    public void setAdder(String addNickname, int toId) {
        // Both values are read when SYSTEM_DRAMA rows are drawn, so a redraw is needed to show a
        // new adder.
        mAdder = addNickname;
        mAdderId = toId;
    }

    /**
     * Both lists are null until the matching getDressInfo reply arrives; handlerDress treats null
     * like an empty list and hides the decorations.
     */
    private List<ActionMallVO> oppDressList;
    private List<ActionMallVO> meDressList;

    /**
     * Two independent requests, one per user. Replies can arrive in either order, and each stores
     * its list and redraws, so rows gain the partner's and the user's dress items separately.
     */
    public void updateDressInfo() {
        ActionApi.getDressInfo( actionDetailModel.getOppUserId(), new ModelCallback<ActionMallVO>(activity, new TypeToken<List<ActionMallVO>>() {
        }.getType()) {
            @Override
            public void onResponse(List<ActionMallVO> response) {
                setOppDress(response);
                notifyDataSetChanged();
            }
        });
        ActionApi.getDressInfo( getMeId(), new ModelCallback<ActionMallVO>(activity, new TypeToken<List<ActionMallVO>>() {
        }.getType()) {
            @Override
            public void onResponse(List<ActionMallVO> response) {
                setMeDress(response);
                notifyDataSetChanged();

            }
        });
    }

    private void setMeDress(List<ActionMallVO> response) {
        this.meDressList = response;
    }

    private void setOppDress(List<ActionMallVO> response) {
        this.oppDressList = response;
    }

}
