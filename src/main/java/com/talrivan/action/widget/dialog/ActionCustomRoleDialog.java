/*
 * Lets the user pick their own role before an action starts. requestData fetches the role list and
 * parses it into ActorModel rows; the role matching role1 is pre-checked, and its index is kept in
 * tempP for MovieLayout. updateMeRole mirrors a toggled role into the me icon and switches the OK
 * button. OK sends the choice to the server, and the callbacks save the detail, refresh the
 * hosting ChatActivity and main page, or open a new chat. The context must be a ChatActivity,
 * since initViews casts it.
 */
package com.talrivan.action.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrivan.action.R;
import com.talrivan.action.activities.ChatActivity;
import com.talrivan.action.activities.MainActivity;
import com.talrivan.action.adapters.ActorChooseAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.manager.ActionDetailDb;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.horizontalscrollview.MovieLayout;
import com.talrivan.message.manager.ActionConversationManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionCustomRoleDialog extends ActionBaseDialog implements View.OnClickListener {
	private MovieLayout actor_choose;
	private ActorChooseAdapter adapter;
	private ImageView roleiconL, meIcon;
	private ActorModel actor;
	private Button okBtn;
	private ActionDetailModel actionDetailModel;
	private ChatActivity actionPlayActivity;
	private RelativeLayout close;
	/**
	 * Index of the pre-checked role, or -1 while none has matched. It keeps its last value across
	 * later requestData calls and is passed again whenever the list is redrawn.
	 */
	int tempP = -1;

	public ActionCustomRoleDialog(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Window window) {
		actionPlayActivity = (ChatActivity) context;
		actor_choose = (MovieLayout) window.findViewById(R.id.actor_choose);
		adapter = new ActorChooseAdapter(context, R.layout.actor_choose_item);
		okBtn = (Button) window.findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
		close = (RelativeLayout) window.findViewById(R.id.close);
		close.setOnClickListener(this);
		roleiconL = (ImageView) window.findViewById(R.id.role_avatar_l);
		meIcon = (ImageView) window.findViewById(R.id.me_icon);
		meIcon.setOnClickListener(this);
		// Back press cannot close this dialog, so leaving goes through the close button, which
		// finishes the host activity.
		dlg.setCancelable(false);
	}

	// Shows the opposing role's avatar and loads the selectable roles
	public void requestData(final ActionDetailModel actionDetailModel) {
		this.actionDetailModel = actionDetailModel;
		ImageLoader.getInstance().displayImage(actionDetailModel.getOppRoleAvatar(), roleiconL,
				ImageLoaderUtils.getOption());
		ActionApi.getAllactionRoles(actionDetailModel.getActionId(), new AsynHttpHandler() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int error) {

			}

			@Override
			public void onCallBackArray(JSONArray jsonArray) {
				List<ActorModel> models = new ArrayList<ActorModel>();
				// A row that fails to parse is logged and skipped. The list may then be shorter
				// than the array, and indices refer to the parsed list.
				for (int i = 0; i < jsonArray.length(); i++) {
					ActorModel actorModel = new ActorModel();
					try {
						actorModel.initWithJsonObject(jsonArray.getJSONObject(i));
						models.add(actorModel);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				adapter.addItem(models);
				// Only roles whose id equals role1 are checked, and with duplicate ids the last
				// match sets tempP. For ids [4, 7, 9] and role1 7, tempP becomes 1.
				for (int i = 0; i < models.size(); i++) {
					ActorModel temp = models.get(i);
					if (temp.getId() == actionDetailModel.getRole1Id()) {
						tempP = i;
						temp.setChecked(true);
					} else {
						temp.setChecked(false);
					}
				}
				actor_choose.setActorAdapter(adapter, tempP, actionPlayActivity);
			}
		});
	}

	public void updateMeRole(ActorModel model) {
		// OK is enabled only while actor is set. This is what lets beginAction read actor without
		// a null check.
		if (model.isChecked()) {
			this.actor = model;
			ImageLoader.getInstance().displayImage(model.getAvatar(), meIcon, ImageLoaderUtils.getOption());
			updateBtnStatus(true);
		} else {
			this.actor = null;
			meIcon.setImageResource(R.drawable.icon_recuiting_wait);
			updateBtnStatus(false);
		}
	}

	@Override
	protected int setDialogWidth() {
		return SCREEN_WIDTH * 9 / 10;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			actionPlayActivity.finish();
			break;

		case R.id.me_icon:
			// With no chosen role there is nothing to clear.
			if (actor == null) {
				return;
			}
			List<ActorModel> temp = adapter.getDatas();
			// An identity comparison finds the exact chosen object in the adapter's data. Only its
			// checked flag is cleared, and the list is redrawn with the same tempP.
			for (ActorModel actorModel : temp) {
				if (actorModel == actor) {
					actorModel.setChecked(false);
					break;
				}
			}
			actor_choose.setActorAdapter(adapter, tempP, actionPlayActivity);
			meIcon.setImageResource(R.drawable.icon_recuiting_wait);
			updateBtnStatus(false);
			break;
		case R.id.ok:
			beginAction();
			break;
		}
	}

	private void beginAction() {
		actionPlayActivity.showProgress();
		// showProgress here is matched by hideProgress in both onSuccess and onFailure.
		ActionApi.ackCreatecp(actor.getId(), actionDetailModel.getPlayId(), 2, new AsynHttpHandler() {

			@Override
			public void onSuccess() {
				actionPlayActivity.hideProgress();
				// The chosen role's avatar is stored on the detail model and saved before
				// loadActionDetails reloads the same play id.
				ActionCustomRoleDialog.this.actionDetailModel.setAvatorR(actor.getAvatar());
				ActionDetailDb.getInstance().save(ActionCustomRoleDialog.this.actionDetailModel);
				actionPlayActivity.loadActionDetails(actionDetailModel.getPlayId());
				dissMiss();
				// The static MainActivity.mainActivity can be null, hence the check before
				// refreshing.
				if (MainActivity.mainActivity != null) {
					MainActivity.mainActivity.refreshPageData();
				}
			}

			@Override
			public void onFailure(int code) {
				dissMiss();
				actionPlayActivity.hideProgress();

			}

			@Override
			public void onCallBackOb(JSONObject jsonObject) {
				// A response without userplayid leaves the current screens as they are.
				if (!jsonObject.has("userplayid")) {
					return;
				}
				Intent intent = new Intent(context, ChatActivity.class);
				try {
					int id = jsonObject.getInt("userplayid");
					intent.putExtra("playId", id);

					intent.putExtra("toId", jsonObject.getString("player1_hx_username"));
					// The current time is recorded as the conversation's last-message time. A play
					// id found in the delete list is then removed from it, and the main page is
					// refreshed.
					ActionConversationManager.getInstance().getActionConversation(id).saveLastMessage(System.currentTimeMillis());
					if (ActionDetailDb.getInstance().getPlayIdDeleteList().contains(id)) {
						ActionDetailDb.getInstance().removePlayIdFromDeleteList(id);
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.refreshPageData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// All activities are finished through the host before the new chat is started from
				// context.
				actionPlayActivity.finishAllActivity();
				context.startActivity(intent);
			}
		});

	}

	private void updateBtnStatus(boolean istrue) {
		okBtn.setEnabled(istrue);
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_custom_role;
	}

	@Override
	protected boolean setCanceledOnTouchOutside() {
		// Outside touches never dismiss the dialog, matching setCancelable(false) in initViews.
		return false;
	}
}
