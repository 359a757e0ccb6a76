/*
 * Lets the user add or edit a story for an action by picking exactly two roles into fixed slots,
 * entering a title and content, and choosing tags, then submitting through one of three ActionApi
 * calls. initData seeds the state from intent extras. requestData then either copies the passed
 * roleList into actorList and calls refreshUi at once, or requests the roles, which parseData
 * turns into actorList. chooseActor holds the two picked slots. Every change to the slots, the
 * title or the content goes through updateRightBtnStatus, which enables submit only when all of
 * them are filled, and tags come back from ActionTagActivity through onActivityResult.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.adapters.RecyclerAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.CircleImageView;
import com.talrivan.action.widget.MyRecyclerView;
import com.talrivan.action.widget.dialog.NewCompleteDialog;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.dramacreate.activity.ActionTagActivity;
import com.talrivan.newaction.dramacreate.view.UGCTipsLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddStoryActivity extends BaseActivity implements OnClickListener {
	/**
	 * Initial story text passed in for editing; refreshUi copies it and title into the editors
	 * only when both are non-null.
	 */
	private String				content;
	private EditText			contentEditText;
	/**
	 * Labels for an empty slot, built as the role string plus 1 or 2; delActor restores them when
	 * a slot is cleared.
	 */
	private String[]			defaultName;
	private CircleImageView[]	actorImgs;
	/**
	 * Roles offered in the horizontal list; the adapter and getRole both read it, and the slots
	 * hold these same objects.
	 */
	private List<ActorModel>	actorList;

	/**
	 * Action the story belongs to; it is sent with the create and regular submit calls and used to
	 * fetch roles when none were passed in.
	 */
	private int					actionId;

	private TextView[]			nameTextView;
	private String				title;
	private EditText			titleEditText;
	private RecyclerAdapter		mAdapter;

	/**
	 * Sizes chooseActor and is the count isMax compares against; actorImgs, nameTextView and
	 * defaultName have two entries each, so a larger value would let addActor index past them.
	 */
	private int					max				= 2;
	private MyRecyclerView		mHorizontalScrollView;
	/**
	 * Picked roles by slot: index 0 is the me_icon slot and index 1 the opp_icon slot. Picks fill
	 * the first free slot, so a removed slot 0 is refilled next even while slot 1 is taken.
	 */
	private ActorModel[]		chooseActor;

	private UGCTipsLayout		tipsLayout;
	private ArrayList<ActorModel>	roleList;
	/**
	 * Role ids to preselect; refreshUi looks them up in actorList in edit mode and in the VIP
	 * create flow.
	 */
	private int					roleId1;
	private int					roleId2;
	/**
	 * Story id from the intent; a value above 0 switches the title, the submit message and
	 * refreshUi into edit mode, and it is sent with both edit calls.
	 */
	private int					id;
	private ViewGroup layout_tag;
	/**
	 * Chosen tags; the submit handler stops with a toast while this is empty.
	 */
	private ArrayList<ActionTagVo> tagVoList = new ArrayList<ActionTagVo>();
	private TextView tv_tag;
	private static final int REQUEST_CODE_GET_TAGS = 11001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_add);
		tipsLayout = new UGCTipsLayout(this);
		tipsLayout.setShow(UGCTipsLayout.TipsType.剧情.type);
		id = getIntent().getIntExtra("id", 0);
		initTitlebar(id > 0 ? R.string.edit_story_item : R.string.add_story_item);
		initRightTitle(R.string.submit , new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tags are checked here rather than in checkData, so the button can be enabled and
				// still stop when no tag is chosen.
				if (tagVoList.isEmpty()) {
					ToastUtils.makeToast(R.string.please_choose_tag);
				}else{
				// The edit flag is tested before the create flag, so an intent carrying both edits
				// the existing story.
				if(getIntent().getBooleanExtra("from_vip_edit", false)){
					vipEditStory();
				}else if(getIntent().getBooleanExtra("from_vip",false)){
					vipCreateStory();
				}else{
					submit();
				}
				}
			}
		});
		// initData creates chooseActor, which updateRightBtnStatus in initView reads, and
		// requestData needs roleList from initData and tv_tag from initView, so this order
		// matters.
		initData();
		initView();
		requestData();
	}

	/**
	 * Reads both slots directly, relying on the button being enabled only once checkData holds. On
	 * success the caller gets RESULT_OK and the screen closes; on failure the form stays open
	 * unchanged.
	 */
	private void vipEditStory() {
		ActionApi.editVIPStory(tagVoList,
				chooseActor[0].getId(),
				chooseActor[1].getId(), titleEditText.getText().toString(), contentEditText.getText()
				.toString(), id, new AsynHttpHandler() {

					@Override
					public void onSuccess() {
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailure(int failureCode) {
					}
				});

	}
	
	/**
	 * Same inputs as vipEditStory but keyed by actionId and with no story id; success returns
	 * RESULT_OK and closes.
	 */
	private void vipCreateStory(){
		ActionApi.createVIPStory(actionId, tagVoList, chooseActor[0].getId(), chooseActor[1].getId(), titleEditText.getText().toString(),
				contentEditText.getText().toString(), new AsynHttpHandler() {
					
					@Override
					public void onSuccess() {
						setResult(RESULT_OK);
						finish();
					}
					
					@Override
					public void onFailure(int failureCode) {
					}
				});
	}

	/**
	 * Copies intent extras into fields and sets the empty slot labels; a missing roleList or tags
	 * extra becomes an empty list.
	 */
	private void initData() {
		chooseActor = new ActorModel[max];
		nameTextView = new TextView[2];
		nameTextView[0] = (TextView) findViewById(R.id.me_play);
		nameTextView[1] = (TextView) findViewById(R.id.opp_play);
		defaultName = new String[2];
		defaultName[0] = getString(R.string.role) + "1";
		defaultName[1] = getString(R.string.role) + "2";
		nameTextView[0].setText(defaultName[0]);
		nameTextView[1].setText(defaultName[1]);
		actorList = new ArrayList<ActorModel>();
		actionId = getIntent().getIntExtra("actionId", 0);
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		roleId1 = getIntent().getIntExtra("roleId1", 0);
		roleId2 = getIntent().getIntExtra("roleId2", 0);

		roleList = getIntent().getExtras().getParcelableArrayList("roleList");
		if (roleList == null) {
			roleList = new ArrayList<ActorModel>();
		}
		// Removes the first entry equal, by ActorModel.equals, to a model with id -1, so it is not
		// offered for selection.
		ActorModel actor = new ActorModel();
		actor.setId(-1);
		if (roleList.contains(actor)) {
			roleList.remove(actor);
		}
		tagVoList = (ArrayList<ActionTagVo>) getIntent().getExtras().get("tags");
		if (tagVoList == null) {
			tagVoList = new ArrayList<ActionTagVo>();
		}
		// Passed-in tags are marked checked; onClick forwards this same list to ActionTagActivity.
		for (ActionTagVo temp : tagVoList) {
			temp.checked = true;
		}
	}

	/**
	 * The final updateRightBtnStatus sets the starting button state, since no text watcher has
	 * fired yet.
	 */
	private void initView() {
		((LinearLayout) findViewById(R.id.root_LinearLayout)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.scroll_LinearLayout)).setOnClickListener(this);
		CircleImageView me_icon = (CircleImageView) findViewById(R.id.me_icon);
		me_icon.setOnClickListener(this);
		CircleImageView opp_icon = (CircleImageView) findViewById(R.id.opp_icon);
		opp_icon.setOnClickListener(this);
		layout_tag = (ViewGroup) findViewById(R.id.layout_tag);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		layout_tag.setOnClickListener(this);
		actorImgs = new CircleImageView[2];
		actorImgs[0] = me_icon;
		actorImgs[1] = opp_icon;
		mHorizontalScrollView = (MyRecyclerView) findViewById(R.id.id_MyRecyclerView);
		// Roles are laid out in one horizontal row.
		LinearLayoutManager ll = new LinearLayoutManager(this);
		ll.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHorizontalScrollView.setLayoutManager(ll);
		titleEditText = (EditText) findViewById(R.id.title_EditText);
		titleEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRightBtnStatus();
			}
		});
		contentEditText = (EditText) findViewById(R.id.content_EditText);
		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRightBtnStatus();
			}
		});

		updateRightBtnStatus();
	}

	@Override
	protected void loading() {
		showProgress();
	}

	@Override
	protected void loadingOK() {
		hideProgress();
	}

	@Override
	protected void loadError() {
		hideProgress();
	}

	/**
	 * In edit mode, and in VIP create mode, roleId1 and roleId2 are preselected only when both are
	 * found in actorList. It then binds a new adapter over actorList whose item taps move a role
	 * in or out of the slots.
	 */
	@Override
	protected void refreshUi() {
		if (id > 0) {
			ActorModel actorModel1 = getRole(roleId1);
			ActorModel actorModel2 = getRole(roleId2);
			if (actorModel1 != null && actorModel2 != null) {
				actorModel1.setChecked(true);
				actorModel2.setChecked(true);
				addActor(actorModel1);
				addActor(actorModel2);
			}
			if (title != null && content != null) {
				titleEditText.setText(title);
				titleEditText.setSelection(title.length());
				contentEditText.setText(content);
				contentEditText.setSelection(content.length());
			}
			// Runs even without prefilled text, so preselected roles alone still refresh the
			// button state.
			updateRightBtnStatus();
		}
		if (getIntent().getBooleanExtra("from_vip",false)) {
			if (id <= 0) {
				ActorModel actorModel1 = getRole(roleId1);
				ActorModel actorModel2 = getRole(roleId2);
				if (actorModel1 != null && actorModel2 != null) {
					actorModel1.setChecked(true);
					actorModel2.setChecked(true);
					addActor(actorModel1);
					addActor(actorModel2);
				}
			}
		}
		// A new adapter is created on every call, replacing any earlier one.
		mAdapter = new RecyclerAdapter(this, actorList);
		mHorizontalScrollView.setAdapter(mAdapter);
		mHorizontalScrollView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {

			@Override
			public void onChange(View view, int position) {

			}
		});

		mAdapter.setOnItemClickLitener(new RecyclerAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// 是演员
				ActorModel actorModel = actorList.get(position);
				// A checked role is unchecked and its slot freed. An unchecked one fills the first
				// free slot unless both are taken, in which case add_story_msg1 is shown.
				if (actorModel.isChecked()) {
					actorModel.setChecked(false);
					mAdapter.notifyDataSetChanged();
					delActor(actorModel);
				} else {
					if (!isMax()) {
						actorModel.setChecked(true);
						mAdapter.notifyDataSetChanged();
						addActor(actorModel);
					} else {
						makeToast(R.string.add_story_msg1);
					}
				}
				updateRightBtnStatus();
			}
		});
	}

	/**
	 * Linear search by id; null when nothing matches, which makes refreshUi skip preselection.
	 */
	private ActorModel getRole(int ActorId) {
		for (ActorModel actor : actorList) {
			if (actor.getId() == ActorId) {
				return actor;
			}
		}
		return null;
	}

	/**
	 * Finds the slot holding actor by equals, empties it and restores the wait icon and default
	 * label; a role in no slot is ignored.
	 */
	private void delActor(ActorModel actor) {
		int position = -1;
		for (int i = 0; i < chooseActor.length; i++) {
			if (chooseActor[i] != null) {
				if (chooseActor[i].equals(actor)) {
					position = i;
					break;
				}
			}
		}
		if (position == -1) {
			return;
		}
		chooseActor[position] = null;
		actorImgs[position].setImageResource(R.drawable.icon_recuiting_wait);
		nameTextView[position].setText(defaultName[position]);
	}

	/**
	 * Example: slots [A, B], delActor(A) gives [null, B], then addActor(C) gives [C, B] with C's
	 * avatar and name shown in slot 0.
	 */
	private void addActor(ActorModel actor) {
		int position = -1;
		for (int i = 0; i < chooseActor.length; i++) {
			if (chooseActor[i] == null) {
				position = i;
				break;
			}
		}
		// no free slot left
		if (position == -1) {
			return;
		}
		chooseActor[position] = actor;
		ImageLoader.getInstance().displayImage(actor.getAvatar(), actorImgs[position], ImageLoaderUtils.getOption());
		nameTextView[position].setText(actor.getName());
	}

	/**
	 * Counts filled slots; true only when all max slots hold a role.
	 */
	private boolean isMax() {
		int temp = 0;
		for (ActorModel actor : chooseActor) {
			if (actor != null) {
				temp++;
			}
		}
		return temp == max;
	}

	/**
	 * A filled slot is cleared and its role unchecked in the list; an empty slot shows
	 * choose_role_tips.
	 */
	private void clickActor(int position) {
		if (chooseActor[position] != null) {
			chooseActor[position].setChecked(false);
			mAdapter.notifyDataSetChanged();
			delActor(chooseActor[position]);
		} else {
			makeToast(R.string.choose_role_tips);
		}
	}

	/**
	 * With no passed roles it requests all roles of actionId through mHandler and does not call
	 * refreshUi here. Otherwise it copies roleList into actorList and calls refreshUi at once. The
	 * tag label is set from any passed tags in both branches.
	 */
	@Override
	protected void requestData() {
		if (roleList.size() == 0) {
			ActionApi.getAllactionRoles(actionId, mHandler);
			if (!tagVoList.isEmpty()) {
				tv_tag.setText(StringUtils.getTagsStr(tagVoList));
			}
		} else {
			actorList.clear();
			actorList.addAll(roleList);
			if (!tagVoList.isEmpty()) {
				tv_tag.setText(StringUtils.getTagsStr(tagVoList));
			}
			refreshUi();
		}
	}

	private void updateRightBtnStatus() {
		rightText.setEnabled(checkData());
	}

	/**
	 * Both slots must be filled and title and content must be non-empty; tags are checked
	 * separately in the submit handler.
	 */
	private boolean checkData() {
		return isMax() && !TextUtils.isEmpty(titleEditText.getText().toString()) && !TextUtils.isEmpty(contentEditText.getText().toString());
	}

	/**
	 * Casts obj to a JSONArray of role objects. actorList is cleared first, so a repeated response
	 * replaces the list rather than appending. An entry that fails to parse is logged and skipped,
	 * and a null actorList, as onDestroy leaves it, is recreated with a new adapter.
	 */
	@Override
	protected void parseData(Object obj) {
		JSONArray array = (JSONArray) obj;
		if (actorList == null) {
			actorList = new ArrayList<ActorModel>();
			mAdapter = new RecyclerAdapter(this, actorList);
			mHorizontalScrollView.setAdapter(mAdapter);
		}
		actorList.clear();
		for (int i = 0; i < array.length(); i++) {
			ActorModel actorVo = new ActorModel();
			try {
				actorVo.initWithJsonObject(array.getJSONObject(i));
				actorVo.setChecked(false);
				actorList.add(actorVo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Regular add or edit path: shows a progress message built from the add or edit string. On
	 * success a NewCompleteDialog appears whose button closes the screen; on failure only the
	 * progress is hidden. Unlike the VIP paths, no result code is set.
	 */
	private void submit() {
		final String msg = getString(id > 0 ? R.string.edit_story_item : R.string.add_story_item);
		showProgress(msg + getString(R.string.waiting_please));
		ActionApi.ugcdevoteactionplay(actionId, tagVoList, chooseActor[0].getId(), chooseActor[1].getId(), titleEditText.getText().toString(),
				contentEditText.getText().toString(), id, new AsynHttpHandler() {
					@Override
					public void onSuccess() {
						hideProgress();
						final NewCompleteDialog dialog = new NewCompleteDialog(AddStoryActivity.this);
						dialog.show();
						dialog.setMsgTxt(msg + getString(R.string.waiting_process));
						dialog.setButtonOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								finish();
							}
						});
					}

					@Override
					public void onFailure(int failureCode) {
						hideProgress();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// parseData recreates actorList if it runs after this.
		actorList = null;
		actorImgs = null;
		nameTextView = null;
		defaultName = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sends the current tags as pre-checked; the chosen list returns in onActivityResult under
		// REQUEST_CODE_GET_TAGS.
		case R.id.layout_tag:
			Intent intent = new Intent(this, ActionTagActivity.class);
			intent.putExtra("param_tag_type", BaseEnums.TagType.剧情标签.type);
			if (tagVoList != null && !tagVoList.isEmpty()) {
				intent.putExtra("param_checked_tags", tagVoList);
			}
			startActivityForResult(intent, REQUEST_CODE_GET_TAGS);
			break;
		// Taps on the background hide the keyboard.
		case R.id.root_LinearLayout:
		case R.id.scroll_LinearLayout:
			ActionUtils.hideKeyBoard(this, contentEditText);
			break;
		// The button state is rechecked because clearing a slot makes isMax false.
		case R.id.me_icon:
			clickActor(0);
			updateRightBtnStatus();
			break;
		case R.id.opp_icon:
			clickActor(1);
			updateRightBtnStatus();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns leave the current tags and label unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_GET_TAGS:
			// The returned list replaces tagVoList completely. Example: tags a and b build a、b、,
			// and dropping the last character gives a、b; an empty list clears the label.
			tagVoList = (ArrayList<ActionTagVo>) data.getExtras().get("param_checked_tag");
			String strTagName = "";
			for (ActionTagVo temp : tagVoList) {
				strTagName += temp.tag+"、";
			}
			if (strTagName.length() > 1) {
				strTagName = strTagName.substring(0, strTagName.length() - 1);
			}
			tv_tag.setText(strTagName);
			break;
		default:
			break;
		}
	}
}
