/*
 * Lets the user pick which role to play in an action before it starts. initViews casts the context
 * to ChatActivity, so the dialog must be created from that screen. requestData then loads the
 * opposite role's avatar, fetches all roles, marks the one matching role1Id and hands the list to
 * the MovieLayout. Selection changes come back through updateMeRole, which keeps the chosen
 * ActorModel in actor and enables OK only while one is set. OK sends the choice through
 * beginAction, whose callbacks either reload the current chat or finish all screens and open a new
 * chat.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能： 选择自己扮演的角色
 * 
 */
public class ActionCustomRoleDialog extends ActionBaseDialog implements
		View.OnClickListener {
	private ImageView roleiconL;
	private ImageView meIcon;
	private MovieLayout actor_choose;
	private Button okBtn;
	private RelativeLayout close;
	private ActorChooseAdapter adapter;
	private ActionDetailModel actionDetailModel;
	/**
	 * Index of the preselected role in the adapter list, passed to the MovieLayout. It is -1 until
	 * a role matches and is not reset between requestData calls.
	 */
	int tempP = -1;
	private ChatActivity actionPlayActivity;
	private ActorModel actor;

	public ActionCustomRoleDialog(Context cxt) {
		super(cxt);
	}

	protected int setContentView() {
		return R.layout.dialog_action_custom_role;
	}

	protected void initViews(Window win) {
		actionPlayActivity = (ChatActivity)context;
		actor_choose = (MovieLayout) win.findViewById(R.id.actor_choose);
		adapter = new ActorChooseAdapter(context, R.layout.actor_choose_item);
		okBtn = (Button) win.findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
		close = (RelativeLayout) win.findViewById(R.id.close);
		close.setOnClickListener(this);
		roleiconL = (ImageView) win.findViewById(R.id.role_avatar_l);
		meIcon = (ImageView) win.findViewById(R.id.me_icon);
		meIcon.setOnClickListener(this);
		// Back cannot dismiss this dialog, and touching outside cannot either, so leaving goes
		// through the close button, which finishes the whole activity.
		dlg.setCancelable(false);
	}

	public void requestData(final ActionDetailModel actionDetailModel) {
		this.actionDetailModel = actionDetailModel;
		Glide.with(context).load(actionDetailModel.getOppRoleAvatar())
				.apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconL);
		ActionApi.getAllactionRoles(actionDetailModel.getActionId(), new ActionRequestCallback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(int code) {
			}

			@Override
			public void onCallBackArray(JSONArray array) {
				List<ActorModel> list = new ArrayList<ActorModel>();
				// A role whose JSON fails to parse is skipped, which shifts later indexes down: if
				// entry 1 of 3 fails, entry 2 becomes index 1.
				for (int i = 0; i < array.length(); i++) {
					ActorModel model = new ActorModel();
					try {
						model.initWithJsonObject(array.getJSONObject(i));
						list.add(model);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				adapter.addItemList(list);
				for (int i = 0; i < list.size(); i++) {
					ActorModel actorModel = list.get(i);
					// The list holds the same objects the adapter was given, so flags set here
					// show in the adapter. For example, ids 5, 7 and 9 with role1Id 7 give tempP
					// 1, with only that role checked.
					if (actorModel.getId() == actionDetailModel.getRole1Id()) {
						tempP = i;
						actorModel.setChecked(true);
						continue;
					}else{
						actorModel.setChecked(false);
					}
				}
				actor_choose.setActorAdapter(adapter,tempP,actionPlayActivity);
			}
		});
	}

	public void updateMeRole(ActorModel model) {
		// Only this method sets actor, and OK is enabled only while it is set; beginAction relies
		// on that when it reads actor.
		if (model.isChecked()) {
			actor = model;
			Glide.with(context).load(model.getAvatar())
					.apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(meIcon);
			updateBtnStatus(true);
		} else {
			actor = null;
			meIcon.setImageResource(R.drawable.icon_recuiting_wait);
			updateBtnStatus(false);
		}
	}

	protected int setDialogWidth() {
		return SCREEN_WIDTH * 9 / 10;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.me_icon) {
			if(actor == null){
				return;
			}
			List<ActorModel> data = adapter.getData();
			for (ActorModel model : data) {
				// The comparison is by identity, so only the exact object stored by updateMeRole
				// is unchecked before the list is redrawn with the original preselection.
				if(model == actor){
					model.setChecked(false);
					break;
				}
			}
			actor_choose.setActorAdapter(adapter,tempP,actionPlayActivity);
			meIcon.setImageResource(R.drawable.icon_recuiting_wait);
			updateBtnStatus(false);
		} else if (id == R.id.ok) { // 开始约拍
			beginAction();
		} else if (id == R.id.close) {
			actionPlayActivity.finish();
		}
	}

	private void beginAction() {
		actionPlayActivity.showProgress();
		// The progress indicator stays visible until onSuccess or onFailure hides it.
		ActionApi.ackCreatecp(actor.getId(), actionDetailModel.getPlayId(), 2, new ActionRequestCallback() {
			@Override
			public void onSuccess() {
				actionPlayActivity.hideProgress();
				// On success, the chosen actor's avatar is written into the detail model and saved
				// before the chat reloads the details.
				actionDetailModel.setAvatorR(actor.getAvatar());
				ActionDetailDb.getInstance().save(actionDetailModel);
				actionPlayActivity.loadActionDetails(actionDetailModel.getPlayId());
				ActionCustomRoleDialog.this.dissMiss();
				if(MainActivity.mainActivity != null) {
					MainActivity.mainActivity.refreshPageData();
				}
			}

			@Override
			public void onFailure(int code) {
				// On failure, the dialog closes and the progress indicator goes away, with no
				// message shown here.
				ActionCustomRoleDialog.this.dissMiss();
				actionPlayActivity.hideProgress();
			}

			@Override
			public void onCallBackOb(JSONObject sObj) {

				// If the reply has no "userplayid", nothing is done and the current screens stay
				// open.
				if (!sObj.has("userplayid"))
					return;
				Intent intent = new Intent(context, ChatActivity.class);
				try {
					int playId = sObj.getInt("userplayid");
					intent.putExtra("playId", sObj.getInt("userplayid"));
					intent.putExtra("toId", sObj.getString("player1_hx_username"));
					ActionConversationManager.getInstance().getActionConversation(playId)
							.saveLastMessage(System.currentTimeMillis()); // 更新最后信息的时间

					// When the play ID had been deleted, it is also taken off the delete list and
					// the main page is refreshed if it exists.
					if(ActionDetailDb.getInstance().getPlayIdDeleteList().contains(playId)) {// 已经删掉就重新添加一下
						ActionDetailDb.getInstance().removePlayIdFromDeleteList(playId);
						if(MainActivity.mainActivity != null) {
							MainActivity.mainActivity.refreshPageData();
						}
					}
				} catch (JSONException e) {
					// A JSONException is only printed, and the chat screen is still opened below,
					// possibly without its extras.
					e.printStackTrace();
				}
				// All open activities are finished, and then the new chat is started from the same
				// context.
				actionPlayActivity.finishAllActivity();
				context.startActivity(intent);
			}
		});
	}

	private void updateBtnStatus(boolean enabled) {
		okBtn.setEnabled(enabled);
	}

	@Override
	protected boolean setCanceledOnTouchOutside() {
		return false;
	}
}
