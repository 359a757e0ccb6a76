/*
 * Adapts one play's chat messages to a list view, choosing a row layout from each message's type
 * and direction and binding its text, image, voice, gift, drama or system content. The public
 * refresh and mode-change methods post codes to a main-looper Handler, which rebuilds the shared
 * messages array (most cases from the conversation looked up by play id) and calls
 * notifyDataSetChanged. Check mode is kept as flags on each ActionMessage, which row clicks toggle
 * and the handler reads back to update the host activity's select buttons. Binding a sent row that
 * has no send status yet starts a send: a block check against the server, then the IM send, with
 * every status change saved through ActionConversationManager and redrawn on the UI thread. Avatar
 * frame and pendant images come from two dress lists that updateDressInfo fetches and stores.
 */
package com.talrivan.action.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.lazy.library.logging.Logcat;
import com.talrivan.action.R;
import com.talrivan.action.activities.BigImageViewActivity;
import com.talrivan.action.activities.ChatActivity;
import com.talrivan.action.activities.ChatShareActivity;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.base.BaseChatActivity;
import com.talrivan.action.base.BasicAdapter;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.listener.OnMessageLongClickListener;
import com.talrivan.action.listener.VoicePlayClickListener;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.models.BigImageModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.utils.DateUtils;
import com.talrivan.action.utils.DisplayUtil;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.dialog.ActionDialog;
import com.talrivan.action.widget.lximage.PhotoManager;
import com.talrivan.action.widget.lximage.photoview.ImageUtils;
import com.talrivan.message.db.ActionConversation;
import com.talrivan.message.db.ActionMessage;
import com.talrivan.message.db.ActionMessage.ChatType;
import com.talrivan.message.db.ActionMessage.Direct;
import com.talrivan.message.db.ActionMessage.Status;
import com.talrivan.message.db.ActionMessage.Type;
import com.talrivan.message.db.ActionMessage.WhoSpeak;
import com.talrivan.message.manager.ActionConversationManager;
import com.talrivan.newaction.appstart.callback.ModelCallBack;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.im.IMUtils;
import com.talrivan.newaction.im.OpenMessageSendActivity;
import com.talrivan.newaction.mall.ActionMallFragment;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.wallet.vo.ActionMallVO;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionPlayAdapter extends BasicAdapter {
	private ActionConversation conversation;
	/**
	 * Null until the first handler refresh or share refresh, so getCount reports 0 until then.
	 * Each refresh swaps in a new array copied from a list rather than editing this one in place.
	 */
	public ActionMessage[] messages = null;
	private BaseActivity activity;
	private ActionDetailModel actionDetailModel;

    /**
     * Row view type codes returned by getItemViewType. -1 is the value AdapterView treats as
     * ITEM_VIEW_TYPE_IGNORE, so rows given it are not recycled.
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

	/**
	 * Handler "what" codes; each public refresh or mode method posts one of these instead of
	 * touching the list directly.
	 */
	private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
	private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
	private static final int HANDLER_MESSAGE_SEEK_TO = 2;
	private static final int HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE = 3;
	private static final int HANDLER_MESSAGE_EXIT_CHECK_MODE = 4;
	private static final int HANDLER_MESSAGE_REFRESH_SHARE_LIST = 5;
	private static final int HANDLER_MESSAGE_ALL_SELECT = 6;

	/**
	 * Keys the conversation lookup in the constructor and is stamped onto system messages created
	 * for failed sends.
	 */
	private int playId;
	/**
	 * Shown on SYSTEM_DRAMA rows; an id of 0 turns the tap on that name into a no-op.
	 */
	public String mAdder = "";
	public int mAdderId;

	/**
	 * Both lists stay null until the updateDressInfo callbacks arrive; handlerDress hides the
	 * frame and pendant while a list is null or empty.
	 */
	private List<ActionMallVO> meDressList;
	private List<ActionMallVO> oppDressList;

	/**
	 * The context is cast to BaseActivity here, so a context of any other type throws
	 * ClassCastException. The conversation is looked up once and reused by every later refresh.
	 */
	public ActionPlayAdapter(Context context, List<?> list, int playId, ActionDetailModel actionDetailModel) {
		super(context, list);
		this.activity = (BaseActivity) context;
		this.playId = playId;
		conversation = ActionConversationManager.getInstance().getActionConversation(playId);
		this.actionDetailModel = actionDetailModel;
	}

	/**
	 * If an all-select request is still queued, this call is dropped together with its arguments.
	 * For example, allSelect(true, true) followed by allSelect(false, false) before the handler
	 * runs leaves only the first to take effect.
	 */
	public void allSelect(boolean isActor, boolean isAllSelect) {
		if (handler.hasMessages(HANDLER_MESSAGE_ALL_SELECT)) {
			return;
		}
		Message handlerMsg = handler.obtainMessage(HANDLER_MESSAGE_ALL_SELECT);
		// Message only carries ints here, so the two booleans travel as 1 or 0 and are turned back
		// into booleans with != 0 in the handler.
		handlerMsg.arg1 = isActor ? 1 : 0;
		handlerMsg.arg2 = isAllSelect ? 1 : 0;
		handler.sendMessage(handlerMsg);
	}

	public void enterCheckMode() {
		if (handler.hasMessages(HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE)) {
			return;
		}
		Message handlerMsg = handler.obtainMessage(HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE);
		handler.sendMessage(handlerMsg);
	}

	public void exitCheckMode() {
		if (handler.hasMessages(HANDLER_MESSAGE_EXIT_CHECK_MODE)) {
			return;
		}
		Message handlerMsg = handler.obtainMessage(HANDLER_MESSAGE_EXIT_CHECK_MODE);
		handler.sendMessage(handlerMsg);
	}

	/**
	 * A pending share refresh makes this call return early, so the newer list is discarded rather
	 * than replacing the queued one.
	 */
	public void refreshShareList(List<ActionMessage> list) {
		if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_SHARE_LIST)) {
			return;
		}
		Message handlerMsg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_SHARE_LIST);
		handlerMsg.obj = list;
		handler.sendMessage(handlerMsg);
	}

	/**
	 * Repeated calls while a refresh is queued collapse into that single rebuild and redraw.
	 */
	public void refresh() {
		if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
			return;
		}
		Message handlerMsg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
		handler.sendMessage(handlerMsg);
	}

	/**
	 * Bound to the main looper, so the messages array is replaced and notifyDataSetChanged runs on
	 * the UI thread whichever thread posted the code.
	 */
	@SuppressWarnings("unchecked")
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message message) {
			switch (message.what) {
			case HANDLER_MESSAGE_REFRESH_LIST:
				Logcat.d("okhttp", "refresh");
				refreshList();
				break;
            case HANDLER_MESSAGE_SELECT_LAST:
                // Casts cxt to BaseChatActivity; the scroll is skipped while the list is empty.
                BaseChatActivity baseChatActivity = (BaseChatActivity) cxt;
                if (messages.length > 0) {
                    baseChatActivity.scrollListViewToBottom();
                }
                break;
			case HANDLER_MESSAGE_SEEK_TO:
				int position = message.arg1;
                // message.arg1 holds the row position given to refreshSeekTo.
                BaseChatActivity baseChatActivity2 = (BaseChatActivity) cxt;
                if (messages.length > 0) {
                	baseChatActivity2.setSelection(position);
                }
				break;
			case HANDLER_MESSAGE_CHANGE_TO_CHECK_MODE:
				changeToCheckMode();
				break;
			case HANDLER_MESSAGE_EXIT_CHECK_MODE:
				changeToNormalMode();
				break;
			case HANDLER_MESSAGE_REFRESH_SHARE_LIST:
				refreshShare((List<ActionMessage>) message.obj);
				break;
			// Last case, so it needs no break.
			case HANDLER_MESSAGE_ALL_SELECT:
				allSelectPostion(message.arg1 != 0, message.arg2 != 0);
			}
		}

		// Uses the list it is given rather than the conversation, then moves a ChatShareActivity
		// or UserStoryDetailActivity host to the top row when there is at least one message.
		private void refreshShare(List<ActionMessage> list) {
			messages = list.toArray(new ActionMessage[list.size()]);
			notifyDataSetChanged();
            if (cxt instanceof ChatShareActivity) {
                ChatShareActivity chatShareActivity = (ChatShareActivity) cxt;
                if (messages.length > 0) {
                    chatShareActivity.setSelection(0);
                }
            } else if (cxt instanceof UserStoryDetailActivity) {
                UserStoryDetailActivity userStoryDetailActivity = (UserStoryDetailActivity) cxt;
                if (messages.length > 0) {
					userStoryDetailActivity.setSelection(0);
				}
			}
		}

		// Copies the conversation list into a new array, then updates the check-mode buttons
		// before redrawing so they match the new rows.
		private void refreshList() {
			messages = conversation.getAMessageList().toArray(new ActionMessage[conversation.getAMessageList().size()]);
			updateBtnStatus();
			notifyDataSetChanged();
		}

		// Only acts when the host is a ChatActivity in check mode. The first flag is true as soon
		// as one message is unchecked. The second is true when some ME message is checked or some
		// ACTOR message is unchecked, so it is false only when every ACTOR message is checked and
		// no ME message is. Example: [ACTOR checked, ME unchecked] gives false, while [ACTOR
		// checked, ME checked] gives true.
		private void updateBtnStatus() {
			if (cxt instanceof ChatActivity) {
				ChatActivity chatActivity = (ChatActivity) cxt;
				if (chatActivity.isInCheckMode) {
					boolean isAllSelectedFlag = false;
					for (int i = 0; i < messages.length; i++) {
						if (messages[i].isChecked() == false) {
							isAllSelectedFlag = true;
							break;
						}
					}
					chatActivity.updateAllCheckBtnStatus(isAllSelectedFlag);
					boolean isAllActorSpeakSelectedFlag = false;
					for (int i = 0; i < messages.length; i++) {
						if (messages[i].getWhoSpeak() == WhoSpeak.ME) {
							if (messages[i].isChecked()) {
								isAllActorSpeakSelectedFlag = true;
								break;
							}
						} else if (messages[i].getWhoSpeak() == WhoSpeak.ACTOR) {
							if (messages[i].isChecked() == false) {
								isAllActorSpeakSelectedFlag = true;
								break;
							}
						}
					}
					chatActivity.updateAllCheckSpeakBtnStatus(isAllActorSpeakSelectedFlag);
				}
			}
		}

		// Reloads from the conversation, so messages added since the last refresh also enter check
		// mode.
		private void changeToCheckMode() {
			messages = conversation.getAMessageList().toArray(new ActionMessage[conversation.getAMessageList().size()]);
			for (int i = 0; i < messages.length; i++) {
				messages[i].setInCheckMode(true);
			}
			notifyDataSetChanged();
		}

		// Leaving check mode also clears every checked flag, so a later entry starts with nothing
		// selected.
		private void changeToNormalMode() {
			messages = conversation.getAMessageList().toArray(new ActionMessage[conversation.getAMessageList().size()]);
			for (int i = 0; i < messages.length; i++) {
				messages[i].setInCheckMode(false);
				messages[i].setChecked(false);
			}
			notifyDataSetChanged();
		}

		// With isActor set, ACTOR messages take isAllSelect; other messages are unchecked when
		// isAllSelect is true and keep their state otherwise. Without isActor, every message takes
		// isAllSelect. Example: isActor true and isAllSelect true on [ACTOR, ME checked] gives
		// [checked, unchecked].
		private void allSelectPostion(boolean isActor, boolean isAllSelect) {
			messages = conversation.getAMessageList().toArray(new ActionMessage[conversation.getAMessageList().size()]);
			for (int i = 0; i < messages.length; i++) {
				messages[i].setInCheckMode(true);
				if (isActor) {
					if (messages[i].getWhoSpeak() == WhoSpeak.ACTOR) {
						messages[i].setChecked(isAllSelect);
					} else {
						if (isAllSelect) {
							messages[i].setChecked(false);
						} else {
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

	public int getMeId() {
		return ActionUserInfoDb.getInstance().getUserId();
	}

	/**
	 * Sent without the duplicate check. Both codes go to the same looper in this order, so the
	 * array is rebuilt before the scroll reads its length.
	 */
	public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
	}

	/**
	 * The refresh is queued ahead of the seek, so the position is applied to the rebuilt list.
	 */
	public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        android.os.Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
		msg.arg1 = position;
        handler.sendMessage(msg);
	}

    @Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	/**
	 * Returns null for a null array or a position at or past the end; getItemViewType handles that
	 * null, while getView dereferences the result directly.
	 */
	@Override
	public ActionMessage getItem(int position) {
		if (messages == null || position >= messages.length) {
			return null;
		}
        return messages[position];
	}

	/**
	 * Inflated without a parent. VIDEO gets its own layouts here, but getView binds no holder
	 * fields for it and getItemViewType reports -1 for it. Any type not listed falls back to the
	 * empty received layout.
	 */
	private View createViewByMessage(ActionMessage message) {
		switch (message.getType()) {
		case TXT:
			return message.direct == Direct.RECEIVE ? mInflater.inflate(R.layout.item_received_message, null)
					: mInflater.inflate(R.layout.item_sent_message, null);
		case IMAGE:
			return message.direct == Direct.RECEIVE ? mInflater.inflate(R.layout.item_received_picture, null)
					: mInflater.inflate(R.layout.item_sent_picture, null);
		case VOICE:
			return message.direct == Direct.RECEIVE ? mInflater.inflate(R.layout.row_received_voice, null)
					: mInflater.inflate(R.layout.row_sent_voice, null);
		case DRAMA:
			return mInflater.inflate(R.layout.item_drama_message, null);
		case SYSTEM:
			return mInflater.inflate(R.layout.item_system_message, null);
		case SYSTEM_DRAMA:
			return mInflater.inflate(R.layout.item_drama_message, null);
		case GIFT:
			return message.direct == Direct.RECEIVE ? mInflater.inflate(R.layout.item_received_gift, null)
					: mInflater.inflate(R.layout.item_sent_gift, null);
		case VIDEO:
			return message.direct == Direct.RECEIVE ? mInflater.inflate(R.layout.row_received_video, null)
					: mInflater.inflate(R.layout.row_sent_video, null);
		default:
			return mInflater.inflate(R.layout.item_received_none, null);
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ActionMessage message = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createViewByMessage(message);
			holder.guajian = (ImageView) convertView.findViewById(R.id.guajian);
			holder.touxiangkuang = (ImageView) convertView.findViewById(R.id.touxiangkuang);
			if (message.getType() == Type.TXT) {
				holder.txtBg = (LinearLayout) convertView.findViewById(R.id.txt_bg);
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.status = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.avatar = (ClickableAvatarView) convertView.findViewById(R.id.avatar);
			} else if (message.getType() == Type.IMAGE) {
				holder.image = (ImageView) convertView.findViewById(R.id.item_image);
				holder.imageFrame = (ImageView) convertView.findViewById(R.id.item_image_frame);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.status = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.avatar = (ClickableAvatarView) convertView.findViewById(R.id.avatar);
			} else if (message.getType() == Type.VOICE) {
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.status = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.voice_iv = (ImageView) convertView.findViewById(R.id.voice_iv);
				holder.voice_bg = (LinearLayout) convertView.findViewById(R.id.voice_bg);
				holder.voice_second = (TextView) convertView.findViewById(R.id.voice_second);
				holder.avatar = (ClickableAvatarView) convertView.findViewById(R.id.avatar);
			} else if (message.getType() == Type.DRAMA) {
				holder.drama_content = (TextView) convertView.findViewById(R.id.drama_content);
				holder.drama_adder = (TextView) convertView.findViewById(R.id.drama_adder);
				holder.drama_layout = (LinearLayout) convertView.findViewById(R.id.drama_layout);
			} else if (message.getType() == Type.SYSTEM) {
				holder.text_system = (TextView) convertView.findViewById(R.id.text_system);
				holder.re_edit = (TextView) convertView.findViewById(R.id.re_edit);
			} else if (message.getType() == Type.SYSTEM_DRAMA) {
				holder.drama_content = (TextView) convertView.findViewById(R.id.drama_content);
				holder.drama_adder = (TextView) convertView.findViewById(R.id.drama_adder);
				holder.drama_layout = (LinearLayout) convertView.findViewById(R.id.drama_layout);
			} else if (message.getType() == Type.GIFT) {
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.status = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.tv_gift_title = (TextView) convertView.findViewById(R.id.tv_gift_title);
				holder.tv_gift_sub_title = (TextView) convertView.findViewById(R.id.tv_gift_subtitle);
				holder.img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
				holder.avatar = (ClickableAvatarView) convertView.findViewById(R.id.avatar);
				holder.layoutGiftMessage = (ViewGroup) convertView.findViewById(R.id.layout_gift_message);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only TXT, IMAGE, VOICE and GIFT holders look up an avatar, so only those rows get an
		// avatar and dress images.
		if (holder.avatar != null) {
			handlerAvatar(message, holder.avatar);
			handlerDress(message, holder.touxiangkuang, holder.guajian);
		}

		switch (message.getType()) {
		case TXT:
			handleTextMessage(message, holder);
			break;
		case IMAGE:
			handleImageMessage(message, holder);
			break;
		case VOICE:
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
		}

		// An exception anywhere in the role name, check box or timestamp steps is printed and the
		// row is still returned.
		try {
			TextView role_name = (TextView) convertView.findViewById(R.id.role_name);
			// Received rows show the opponent's role name and sent rows show the user's own;
			// skipped while no detail model is set.
			if (role_name != null && actionDetailModel != null) {
				role_name.setText(
						message.direct == Direct.RECEIVE ? actionDetailModel.getOppRolename() : actionDetailModel.getMeRolename());
			}
			handlerRoleName(role_name, message);
			// 是否显示时间
			CheckBox checkMode = (CheckBox) convertView.findViewById(R.id.checkbox);
			// The check box is looked up on each bind rather than kept in the holder; its
			// visibility follows the host activity's isInCheckMode.
			TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
			TextView me_speak = (TextView) convertView.findViewById(R.id.me_speak);
			if (me_speak != null) {
				me_speak.setVisibility(message.getWhoSpeak() == WhoSpeak.ME ? View.VISIBLE : View.INVISIBLE);
			}
			if (checkMode != null) {
				checkMode.setChecked(message.isChecked());
				checkMode.setVisibility(((BaseActivity) cxt).isInCheckMode ? View.VISIBLE : View.GONE);
			}
			// The first row always shows its time. Any later row hides it when
			// DateUtils.isCloseEnough judges its time close to the previous row's, and shows it
			// otherwise.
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
			// Called after the visibility is decided, so an override can hide the timestamp
			// whatever the rule above chose.
			setTimeGone(timestamp);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Received rows use the opponent's list and sent rows the user's own. Items matching the 头像框
	 * type load into touxiangkuang and items matching 挂件 into guajian; when several items share a
	 * type, the last one loaded wins. The ImageUtils.isDestroy check applies only to the user's
	 * own list.
	 */
	private void handlerDress(ActionMessage message, ImageView touxiangkuang, ImageView guajian) {
		if (actionDetailModel != null) {
			if (message.getDirect() == Direct.RECEIVE) {
				if (oppDressList != null && !oppDressList.isEmpty()) {
					for (ActionMallVO vo : oppDressList) {
						if (vo.getType() == ActionMallFragment.MallType.头像框.type) {
							touxiangkuang.setVisibility(View.VISIBLE);
							// runOnUiThread runs the block at once when already on the UI thread
							// and posts it otherwise.
							activity.runOnUiThread(() -> {
								Glide.with(activity).load(vo.getIcon()).into(touxiangkuang);
							});
						} else if (vo.getType() == ActionMallFragment.MallType.挂件.type) {
							activity.runOnUiThread(() -> {
								Glide.with(activity).load(vo.getIcon()).into(guajian);
							});
							guajian.setVisibility(View.VISIBLE);
						}
					}
				} else {
					touxiangkuang.setVisibility(View.INVISIBLE);
					guajian.setVisibility(View.INVISIBLE);
				}
			} else {
				if (meDressList != null && !meDressList.isEmpty()) {
					for (ActionMallVO vo : meDressList) {
						if (vo.getType() == ActionMallFragment.MallType.头像框.type) {
							if (ImageUtils.isDestroy(activity)) continue;
							touxiangkuang.setVisibility(View.VISIBLE);
							activity.runOnUiThread(() -> {
								Glide.with(activity).load(vo.getIcon()).into(touxiangkuang);
							});
						} else if (vo.getType() == ActionMallFragment.MallType.挂件.type) {
							if (ImageUtils.isDestroy(activity)) continue;
							activity.runOnUiThread(() -> {
								Glide.with(activity).load(vo.getIcon()).into(guajian);
							});
							guajian.setVisibility(View.VISIBLE);
						}
					}
				} else {
					touxiangkuang.setVisibility(View.INVISIBLE);
					guajian.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * No-op hook a subclass can override to change the role name after getView has set it.
	 */
	protected void handlerRoleName(TextView roleNameTextView, ActionMessage message) {
	}

	/**
	 * The message body is parsed with Gson as a GiftItemVo JSON object. The subtitle shows price
	 * times 10, so a price of 5 reads as +50.
	 */
	protected void handlerGiftMessage(final ActionMessage msg, ViewHolder holder) {
		GiftItemVo giftItemVo = new Gson().fromJson(msg.getMsgbody(), new TypeToken<GiftItemVo>() {
		}.getType());
		holder.tv_gift_title.setText(giftItemVo.name );
		holder.tv_gift_sub_title.setText("收礼人票房+" + giftItemVo.price * 10 );
		ImageLoader.getInstance().displayImage(giftItemVo.img, holder.img_gift, ImageLoaderUtils.getOption());
		holder.layoutGiftMessage.setOnLongClickListener(
				new OnMessageLongClickListener(this.cxt, this, msg, holder, conversation));
		updateSendStatus(msg, holder);
	}

	/**
	 * Received rows load the opponent's role avatar and user id; sent rows load the user's own
	 * role avatar with the id from ActionUserInfoDb.
	 */
	protected void handlerAvatar(ActionMessage message, ClickableAvatarView avatar) {
		if (actionDetailModel != null) {
			if (message.getDirect() == Direct.RECEIVE) {
				avatar.load(actionDetailModel.getOppRoleAvatar(), actionDetailModel.getOppUserId());
			} else {
				avatar.load(actionDetailModel.getMeRoleAvatar(), getMeId());
			}
		}
	}

	/**
	 * No-op hook called at the end of getView's timestamp step.
	 */
	protected void setTimeGone(TextView timestampTextView) {

	}

	/**
	 * The re-edit link shows only when the body equals the retract notice string and a non-empty
	 * text from before the retraction is stored; tapping it hands that text to the host
	 * BaseChatActivity. The GONE branch matters because a recycled view may still show the link
	 * from an earlier row.
	 */
	protected void handleSystemMessage(final ActionMessage message, final ViewHolder holder) {
		holder.text_system.setText(message.getMsgbody());
		if (message.getMsgbody().equals(activity.getString(R.string.you_have_retract_a_message)) && message.getMessageBeforeRetract() != null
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
	 * Caps the text at half the cached screen width, so 1080 pixels gives a 540 pixel bubble. The
	 * toggle click is attached only in check mode, and it calls refresh so updateBtnStatus sees
	 * the new flag.
	 */
	public void handleTextMessage(final ActionMessage message, final ViewHolder holder) {
		SpannableStringBuilder span = ActionUtils.getChatMessage(cxt, message.getMsgbody(), message.getDirect(), message.getWhoSpeak());
		holder.txt.setText(span, BufferType.SPANNABLE);
		handlerMeSpeakUi(message, holder.txtBg, null);
		int screenWidth = ActionCache.getInstance().getScreenWidth();
		holder.txt.setMaxWidth(screenWidth * 1 / 2);
		holder.txtBg.setOnLongClickListener(new OnMessageLongClickListener(this.cxt, this, message, holder, conversation));
		updateSendStatus(message, holder);
		if (message.isInCheckMode()) {
			holder.txtBg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					message.setChecked(!message.isChecked());
					refresh();
				}
			});
		}
	}

	/**
	 * Background follows who speaks and direction; playImg is null for text rows, which skips the
	 * voice icon step.
	 */
	private void handlerMeSpeakUi(ActionMessage message, LinearLayout txtBg, ImageView playImg) {
		WhoSpeak whoSpeak = message.getWhoSpeak();
		if (whoSpeak == WhoSpeak.ME) {
			txtBg.setBackgroundResource(message.getDirect() == Direct.RECEIVE ? R.drawable.bg_message_receive_userspeak : R.drawable.bg_message_sent_userspeak);
			if (playImg != null) {
				playImg.setImageResource(message.getDirect() == Direct.RECEIVE ? R.drawable.icon_receive_voice_userspeak_3 : R.drawable.icon_sent_voice);
			}
		} else {
			txtBg.setBackgroundResource(message.getDirect() == Direct.RECEIVE ? R.drawable.bg_message_receive : R.drawable.bg_message_sent);
			if (playImg != null) {
				playImg.setImageResource(message.getDirect() == Direct.RECEIVE ? R.drawable.icon_receive_voice : R.drawable.icon_sent_voice);
			}
		}
	}

	/**
	 * A tap opens BigImageViewActivity with a one-element list under "urls" holding this message's
	 * id and body. The loading placeholder is set before the load starts, so a recycled row does
	 * not keep showing the earlier image.
	 */
	protected void handleImageMessage(final ActionMessage message, final ViewHolder holder) {
		holder.image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, BigImageViewActivity.class);
				ArrayList<BigImageModel> modelList = new ArrayList<>();
				BigImageModel bigImageModel = new BigImageModel();
				bigImageModel.setMsgId(message.getMsgId());
				bigImageModel.setUrl(message.getMsgbody());
				modelList.add(bigImageModel);
				intent.putExtra("urls", modelList);
				cxt.startActivity(intent);
			}
		});
		holder.imageFrame.setVisibility(View.GONE);
		RelativeLayout.LayoutParams imageLayoutParam = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		// PhotoManager sizes the view from the message's stored size before the image loads.
		imageLayoutParam = PhotoManager.getImageLayoutParam(cxt, imageLayoutParam, message.getSize());
		holder.image.setLayoutParams(imageLayoutParam);
		holder.image.setImageResource(R.drawable.icon_loading_image);
		if (message.getMsgbody().startsWith("http://") || message.getMsgbody().startsWith("https://")) {
			ImageLoader.getInstance().displayImage(message.getMsgbody(), holder.image, ImageLoaderUtils.getOption());
		} else {
			ImageLoader.getInstance().displayImage("file://" + message.getMsgbody(), holder.image, ImageLoaderUtils.getOption());
		}
		updateSendStatus(message, holder);
		holder.image.setOnLongClickListener(new OnMessageLongClickListener(this.cxt, this, message, holder, conversation));
	}

	protected void handleVoiceMessage(final ActionMessage message, final ViewHolder holder) {
		ViewGroup.LayoutParams params = holder.voice_bg.getLayoutParams();
		// The voice background must sit in a LinearLayout, or this cast throws.
		LinearLayout.LayoutParams linParam = (LinearLayout.LayoutParams) params;
		linParam.width = calculateWidth((int) message.getLength(), cxt);
		holder.voice_bg.setLayoutParams(linParam);
		holder.voice_second.setText(message.getLength() + cxt.getString(R.string.seconds));
		handlerMeSpeakUi(message, holder.voice_bg, holder.voice_iv);
		updateSendStatus(message, holder);
		// The click listener needs an Activity, so cxt is cast here.
		Activity activity = (Activity) this.cxt;
		holder.voice_bg.setOnClickListener(new VoicePlayClickListener(activity, message, holder.voice_iv, holder.voice_second,
				this));
		// Received clips that have not been listened to use the theme color; heard and sent clips
		// use dark gray.
		if (message.getDirect() == Direct.RECEIVE) {
			holder.voice_second.setTextColor(message.islistened() ? cxt.getResources().getColor(R.color.font_color_gray_dark)
					: cxt.getResources().getColor(R.color.color_theme));
		} else {
			holder.voice_second.setTextColor(cxt.getResources().getColor(R.color.font_color_gray_dark));
		}

		holder.voice_bg.setOnLongClickListener(new OnMessageLongClickListener(this.cxt, this, message, holder, conversation));
	}

	/**
	 * Reads role names from actionDetailModel without a null check, so the model must be set
	 * before drama rows are bound.
	 */
	public void handleDramaMessage(final ActionMessage message, final ViewHolder holder) {
		if (message.getDirect() == Direct.SEND) {
			holder.drama_adder.setText(actionDetailModel.getMeRolename() + " " + cxt.getString(R.string.who_add_drama));
		} else {
			holder.drama_adder.setText(actionDetailModel.getOppRolename() + " " + cxt.getString(R.string.who_add_drama));
		}

		holder.drama_content.setText(message.getMsgbody());
		holder.drama_layout.setOnLongClickListener(new OnMessageLongClickListener(this.cxt, this, message, holder, conversation));
		updateSendStatus(message, holder);
		if (message.isInCheckMode()) {
			holder.drama_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					message.setChecked(!message.isChecked());
					refresh();
				}
			});
		}
	}

	/**
	 * Shows the name and id set by setAdder, not the message's own sender.
	 */
	public void handleSystemDramaMessage(final ActionMessage message, final ViewHolder holder) {
		holder.drama_adder.setText(mAdder);
		holder.drama_adder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAdderId != 0) {
					Intent intent = new Intent(cxt, UserInfoActivity.class);
					intent.putExtra("userid", mAdderId);
					cxt.startActivity(intent);
				}
			}
		});
		holder.drama_content.setText(message.getMsgbody());

		holder.drama_layout.setOnLongClickListener(new OnMessageLongClickListener(this.cxt, this, message, holder, conversation));
		updateSendStatus(message, holder);
		if (message.isInCheckMode()) {
			holder.drama_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					message.setChecked(!message.isChecked());
					refresh();
				}
			});
		}
	}

	/**
	 * Starts at 75dp for a one-second clip and adds 2dp per extra second, then converts with the
	 * screen density. Example: 10 seconds gives 75 + 2 * 9 = 93dp, which is about 279 pixels at
	 * density 3; a length of 0 gives 73dp.
	 */
	public static int calculateWidth(int length, Context cxt) {
		Activity mainPage = (Activity) cxt;
		DisplayMetrics dm = new DisplayMetrics();
		mainPage.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int minItemWidth = 75;
		// 2dp wider for every second beyond the first
		return DisplayUtil.dip2px(minItemWidth + 2 * (length - 1), dm.density);
	}

	/**
	 * Only sent messages are handled. SENT hides both indicators, FAILED shows the status icon as
	 * a retry button, and SENDING shows the progress bar. Any other status starts a send right
	 * from binding; onSending sets SENDING first, so a redraw while the request is in flight does
	 * not start it again.
	 */
	private synchronized void updateSendStatus(final ActionMessage message, final ViewHolder holder) {
		if (message.direct == ActionMessage.Direct.SEND) {
			switch (message.status) {
			case SENT:
				if (holder.status != null) {
					holder.status.setVisibility(View.GONE);
				}
				if (holder.pb != null) {
					holder.pb.setVisibility(View.GONE);
				}
				break;
			case FAILED:
				if (holder.pb != null) {
					holder.pb.setVisibility(View.GONE);
				}
				if (holder.status != null) {
					holder.status.setVisibility(View.VISIBLE);
					// A retry resets the nickname to the user's role name and goes back through
					// the block check.
					holder.status.setOnClickListener(v -> {
						message.setNickName(actionDetailModel.getMeRolename());
						beforeSend(message, holder);
					});
				}
				break;
			case SENDING:
				if (holder.status != null) {
					holder.status.setVisibility(View.GONE);
				}
				if (holder.pb != null) {
					holder.pb.setVisibility(View.VISIBLE);
				}
				break;
			default:
				onSending(holder, message);
				beforeSend(message, holder);
				break;
			}
		}
	}

	/**
	 * A send is refused locally when someone has left the play. Otherwise the server is asked
	 * about blocking: isDefriend 0 with canSendMessage 1 sends, isDefriend 0 with any other
	 * canSendMessage fails and builds the dialog, and isDefriend 1 fails. Any other isDefriend
	 * value runs neither branch, leaving the message's status as it was.
	 */
	private synchronized void beforeSend(final ActionMessage message, final ViewHolder holder) {
		if (holder.status != null) {
			holder.status.setVisibility(View.GONE);
		}
		if (actionDetailModel.someOneExit()) {
			sendMsgFailed(message, holder, "有人已退出对戏，无法发送消息");
			return;
		}
		ActionApi.isDefriend(actionDetailModel.getOppUserId(), new AsynHttpHandler() {
			@Override
			public void onCallBackOb(JSONObject obj) {
				try {
					int isDefriend = obj.getInt("isDefriend");
					int canSendMessage = obj.getInt("canSendMessage");
					if (isDefriend == 0) {
						if (canSendMessage == 1) {
							sendMsgInBackground(message, holder);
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
			public void onFailure(int returnCode) {
				sendMsgFailed(message, holder, "发送失败");
			}

			@Override
			public void onSuccess() {

			}
		});
	}

	/**
	 * The confirm button opens OpenMessageSendActivity; the cancel button has no listener.
	 */
	private void showSendMessageDialog() {
		new ActionDialog(cxt).setBigTitle(R.string.issue).setContentRes(R.string.cant_send_message)
				.setCancelClickListener(R.string.no_see, null)
				.setOkClickListener(R.string.go_to_see, v -> {
					Intent intent = new Intent(cxt, OpenMessageSendActivity.class);
					cxt.startActivity(intent);
				});
	}

	/**
	 * Marks the message FAILED and saves it, then adds a system row holding the reason text, then
	 * queues a refresh and scroll to the last row so that row appears.
	 */
	private void sendMsgFailed(ActionMessage message, ViewHolder holder, String text) {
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
		createSystemMessageForSendFailed(text);
		refreshSelectLast();
	}

	/**
	 * The row is a received SYSTEM message addressed to the current IM user. Its id is borrowed
	 * from a newly created EMMessage, and its time is the current time minus the cached time
	 * difference. It is both added to the in-memory conversation and saved, so the next
	 * refreshList includes it.
	 */
	public ActionMessage createSystemMessageForSendFailed(String text) {
		ActionMessage message = new ActionMessage();
		message.setToId(ActionCache.getInstance().getIMUserName());
		message.setType(ActionMessage.Type.SYSTEM);
		message.setDirect(Direct.RECEIVE);
		EMMessage emMessage = EMMessage.createTxtSendMessage(text, message.getToId());
		message.setMsgId(emMessage.getMsgId());
		message.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
		message.setStatus(Status.CREATE);
		message.setChatType(ChatType.Chat);
		message.setPlayId(playId);
		message.setOwnerId(ActionCache.getInstance().getIMUserName());
		message.setWhoSpeak(WhoSpeak.ME);
		message.setMsgbody(text);
		ActionConversationManager.getInstance().getActionConversation(playId).addAMessage(message);
		ActionConversationManager.getInstance().saveMessage(message);
		return message;
	}

	/**
	 * Saves the message with its owner id, marks it SENDING, then sends it. IMUtils.sendMessage
	 * returns the new message id, or null when the send fails; null marks the message FAILED and
	 * saves it again.
	 */
	public synchronized void sendMsgInBackground(final ActionMessage message, final ViewHolder holder) {
		if (holder.status != null) {
			holder.status.setVisibility(View.GONE);
		}
		if (holder.pb != null) {
			holder.pb.setVisibility(View.GONE);
		}
		message.setOwnerId(ActionCache.getInstance().getIMUserName());
		ActionConversationManager.getInstance().saveMessage(message);
		onSending( holder, message);
		String messageId =  IMUtils.sendMessage(message);
		if (messageId == null) {
			ToastUtils.makeToast("发送失败");
			message.setStatus(ActionMessage.Status.FAILED);
			onSendFailed(holder, message);
			ActionConversationManager.getInstance().saveMessage(message);
		} else {
			Logcat.d("okhttp", "messageIdNew=" + messageId);
			updateSendedView(message, holder);
			onSendSuccess(holder, message, messageId);
		}
	}

	/**
	 * Sets FAILED, redraws and saves; sendMsgInBackground calls this after already setting the
	 * same status.
	 */
	private synchronized void onSendFailed(ViewHolder holder, ActionMessage message) {
		Logcat.d("okhttp", "send failed");
		message.setStatus(ActionMessage.Status.FAILED);
		updateSendedView(message, holder);
		ActionConversationManager.getInstance().saveMessage(message);
	}

	/**
	 * The local id is read before it is overwritten, so updateMsgId on the manager can find the
	 * stored record by its old id and move it to the returned one.
	 */
	private synchronized void onSendSuccess(ViewHolder holder, ActionMessage message, String messageId) {
		Logcat.d("okhttp", "send success");
		String msgId = message.getMsgId();
		message.setStatus(ActionMessage.Status.SENT);
		message.setMsgId(String .valueOf(messageId));
		ActionConversationManager.getInstance().updateMsgId(msgId, message);
		ActionConversationManager.getInstance().saveMessage(message);
		updateSendedView(message, holder);

	}

	/**
	 * Saving SENDING before the send begins means a redraw during the send shows the progress bar
	 * instead of starting another send.
	 */
	private void onSending(ViewHolder holder, ActionMessage message) {
		message.setStatus(ActionMessage.Status.SENDING);
		updateSendedView(message, holder);
		ActionConversationManager.getInstance().saveMessage(message);
	}

	/**
	 * Searches the IM conversation for a message whose temp_msg_id attribute equals this message's
	 * id, then copies that message's id and, for image or voice bodies, its remote URL into this
	 * message.
	 */
	private ActionMessage updateMsgId(ActionMessage message) {
		for (EMMessage i : EMClient.getInstance().chatManager().getConversation(message.getToId()).getAllMessages()) {
			if (i.getStringAttribute("temp_msg_id", null) != null && i.getStringAttribute("temp_msg_id", null)
					.equals(message.getMsgId())) {
				message.setMsgId(i.getMsgId());
				if (i.getBody() instanceof EMImageMessageBody) {
					message.setMsgbody(((EMImageMessageBody) i.getBody()).getRemoteUrl());
				}
				if (i.getBody() instanceof EMVoiceMessageBody) {
					message.setMsgbody(((EMVoiceMessageBody) i.getBody()).getRemoteUrl());
				}
			}
		}
		return message;
	}

	/**
	 * Both arguments are ignored; the whole list is redrawn, posted to the UI thread because the
	 * send callbacks may arrive on another thread.
	 */
	private void updateSendedView(ActionMessage message, ViewHolder holder) {
		Activity activity = (Activity) cxt;
		activity.runOnUiThread(() -> notifyDataSetChanged());
	}

	/**
	 * Each type code chosen here decides which recycled views getView may receive, so it has to
	 * stay in step with createViewByMessage and the holder branches in getView.
	 */
	@Override
	public int getItemViewType(int position) {
		ActionMessage message = getItem(position);
        if (message == null) {
            return MESSAGE_TYPE_RECV_NONE;
        }
        if (message.getType() == Type.TXT) {
			return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
		} else if (message.getType() == Type.IMAGE) {
			return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
		} else if (message.getType() == Type.VOICE) {
			return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
		} else if (message.getType() == Type.SYSTEM) {
			return MESSAGE_TYPE_SYSTEM;
		} else if (message.getType() == Type.DRAMA) {
			return MESSAGE_TYPE_DRAMA;
		} else if (message.getType() == Type.SYSTEM_DRAMA) {
			return MESSAGE_TYPE_SYSTEM_DRAMA;
		} else if (message.getType() == Type.GIFT) {
			return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_GIFT : MESSAGE_TYPE_SENT_GIFT;
		}
		return MESSAGE_TYPE_RECV_NONE;
	}

	/**
	 * Must stay greater than the largest code from getItemViewType, currently 10.
	 */
	@Override
	public int getViewTypeCount() {
		return 14;
	}

    /**
     * Also fetches both dress lists, so setting a model triggers two network requests.
     */
    public void setActionDetailModel(ActionDetailModel actionDetailModel) {
		this.actionDetailModel = actionDetailModel;
		updateDressInfo();
	}

	public ActionDetailModel getActionDetailModel() {
		return this.actionDetailModel;
	}

	/**
	 * Needs at least one checked message unless a top description is wanted. The whole array,
	 * checked and unchecked, goes to ChatShareActivity, after which the host, which must be a
	 * ChatActivity, leaves check mode.
	 */
	public void chatShare(boolean needTopDesc, String adder) {
		boolean isAnyThingSelect = false;
		for (int i = 0; i < messages.length; i++) {
			if (messages[i].isChecked()) {
				isAnyThingSelect = true;
				break;
			}
		}
		if (!isAnyThingSelect && !needTopDesc) {
            Toast.makeText(cxt, R.string.check_at_least_one, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(cxt, ChatShareActivity.class);
            intent.putExtra("needTopDesc", needTopDesc);
            intent.putExtra("messages", messages);
            intent.putExtra("actionDetailModel", actionDetailModel);
            intent.putExtra("adder", adder);
            cxt.startActivity(intent);
            ((ChatActivity) cxt).exitCheckMode();
		}

	}

	/**
	 * The new name and id show up on the next bind, such as after refresh.
	 */
	public void setAdder(String mAdder, int mAdderId) {
		this.mAdder = mAdder;
		this.mAdderId = mAdderId;
	}

	/**
	 * Two independent requests whose replies may arrive in either order; each reply stores its
	 * list and redraws. actionDetailModel must already be set.
	 */
	public void updateDressInfo() {
		ActionApi.getDressInfo(actionDetailModel.getOppUserId(), new ModelCallBack<ActionMallVO>(activity, new TypeToken<List<ActionMallVO>>() {
		}.getType()) {
			@Override
			public void onResponse(List<ActionMallVO> responseContent) {
				setOppDress(responseContent);
                notifyDataSetChanged();
            }
		});
		ActionApi.getDressInfo(getMeId(), new ModelCallBack<ActionMallVO>(activity, new TypeToken<List<ActionMallVO>>() {
		}.getType()) {
			@Override
			public void onResponse(List<ActionMallVO> responseContent) {
				setMeDress(responseContent);
                notifyDataSetChanged();
            }
		});
	}

	private void setMeDress(List<ActionMallVO> meDressList) {
		this.meDressList = meDressList;
	}

	private void setOppDress(List<ActionMallVO> oppDressList) {
		this.oppDressList = oppDressList;
	}

	/**
	 * Fields are filled per message type in getView; any field not used by a row's type stays
	 * null.
	 */
	public class ViewHolder {
		public TextView text_system;
		public TextView re_edit;
		public ImageView image;
		public ImageView imageFrame;
		public TextView voice_second;
		public TextView txt;
		public TextView drama_content;
		public TextView drama_adder;
		public ImageView voice_iv;
		public ImageView status;
		public ProgressBar pb;
		public ClickableAvatarView avatar;
		public LinearLayout txtBg;
		public LinearLayout voice_bg;
		public LinearLayout drama_layout;
		public CheckBox checkMode;
		public ImageView touxiangkuang;
		public ImageView guajian;
		// 礼物信息
		public TextView tv_gift_title;
		public TextView tv_gift_sub_title;
		public ImageView img_gift;
        public ViewGroup layoutGiftMessage;
	}

}
