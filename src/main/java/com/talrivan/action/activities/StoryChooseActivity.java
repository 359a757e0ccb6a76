/*
 * Lets the user pick a story for a two-role play, swap the two roles, attach recruit requirements
 * or mark the play as story-free, then submit it. onCreate reads the intent extras, starts an
 * asynchronous story-list request and renders once straight away; when the list arrives, initViews
 * renders everything again. storyBaseModel, free, mList and the two role models are shared state
 * that the click handlers change and the create requests read. With a non-zero oppUserId,
 * submitting creates a play with that user and opens the chat; otherwise it posts a recruit
 * request, which may need a second confirmed submit.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.interfaces.DataRequestHandler;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.models.RecruitRequirementModel;
import com.talrivan.action.models.StoryBaseModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.CircleImageView;
import com.talrivan.action.widget.dialog.ActionSameActorDialog;
import com.talrivan.action.widget.dialog.RequireMentAddDialog;
import com.talrivan.message.manager.ActionConversationManager;
import com.talrivan.newaction.dramadetail.presenter.DramaDetailPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定剧情选择界面
 */
public class StoryChooseActivity extends BaseActivity  implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener {
	
	

	private TextView story_title;
	private TextView story_content;
	private RelativeLayout role_change;
	private ImageView role1_avatar;
	private CircleImageView role2_avatar;
	private TextView role1_name;
	private TextView role2_name;
	private LinearLayout add_requirement;
	private LinearLayout story_change;
	private Button create_action;
	private RequireMentAddDialog requireMentAddDialog;
	private ImageView big_image;
	private TextView story_count;
	/**
	 * The three tag boxes that show checked requirements; initViews rebuilds this array on every
	 * call.
	 */
	private CheckBox[] labelCheckBox;
	private LinearLayout free_story;
	/** 为true时，创建成功后刷新主页和剧情详情页 */
	private boolean restore = false;
	/**
	 * Shown as the story text when no story is available or the free-story box is checked.
	 */
	private String drama_desc;
	/**
	 * Zero means no specified opponent: the add-requirement row is shown and createAction takes
	 * the create(0) path instead of createCp.
	 */
	private int oppUserId;
	/**
	 * role1Model is dereferenced without a null check when loading stories, rendering roles and
	 * creating, so the intent must carry it; role2Model may be null, which renders the self-choose
	 * placeholder and sends role id -1.
	 */
	private ActorModel role1Model;
	private	ActorModel role2Model;
	/**
	 * Story id to preselect; 0 makes the first pick random, and it also becomes the id of a story
	 * built from the title/content extras.
	 */
	private int actionPlayId;
	private List<StoryBaseModel> storyBaseModelList = new ArrayList<StoryBaseModel>();
	private StoryBaseModel storyBaseModel;
	/**
	 * Index of the story last shown, -1 before any pick; the change button draws until it gets a
	 * different index.
	 */
	private int lastRandomData = -1;
	/**
	 * Requirement list last returned by the dialog; create sends the ids of its checked entries.
	 */
	private List<RecruitRequirementModel> mList = new ArrayList<RecruitRequirementModel>();
	private String big_icon;
	private int actionId;
	private CheckBox checked_free_story;
	
	/**
	 * Mirrors the free-story checkbox; while true, both create calls send story id 0 and empty
	 * title and content.
	 */
	private boolean free = false;
	/**
	 * getIntentData reads the big-icon and drama-desc extras by their literal strings, which match
	 * these two keys.
	 */
	public static final String KEY_BIG_ICON = "bigIcon";
	public static final String KEY_DRAMA_DESC = "dramaDesc";
	public static final String KEY_USER2_ID = "user2Id";
    public static final String KEY_ROLE1_MODEL = "role1Model";
    public static final String KEY_ROLE2_MODEL = "role2Model";
    public static final String KEY_ACTION_ID = "actionId";
    public static final String KEY_ACTION_PLAY_ID = "actionPlayId";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_choose);
		ActionUtils.setWindowStatusBarTransparent(this);
		initTitlebar("", true, true);
        initIOSBack();
		titlebar.setBackgroundColor(getResources().getColor(R.color.transparent));

		// Must run first, because initStoryResource and initViews read the role models, actionId
		// and oppUserId it sets.
		getIntentData();

		initStoryResource();

		// Renders with an empty list, so the no-story or passed-in story appears until the request
		// answers and initViews runs again.
		initViews();
	}

	private void initStoryResource() {
		// -1 is sent when there is no second role.
		int role2Id = -1;
		if(role2Model != null) {
			role2Id = role2Model.getId();
		}
		// Cleared before the request so the callback's addAll cannot duplicate entries.
		storyBaseModelList.clear();
		new DramaDetailPresenter(this).getStoryListByPlayAndId(actionId, role1Model.getId(),
				role2Id, new DramaDetailPresenter.OnStoryListListener() {
					@Override
					public void onSuccess(List<StoryBaseModel> storyBaseModels) {
						storyBaseModelList.addAll(storyBaseModels);
						// Re-renders the whole screen with the loaded list; only success is
						// handled, so on failure the first render stays.
						initViews();
					}
				});
	}


	/**
	 * 获取传入的数据
	 */
	private void getIntentData() {
		restore = getIntent().getBooleanExtra("restore", false);
		drama_desc = getIntent().getStringExtra("dramaDesc");
		big_icon = getIntent().getStringExtra("bigIcon");
		oppUserId = getIntent().getIntExtra(KEY_USER2_ID, 0);
		role1Model = (ActorModel) getIntent().getSerializableExtra(KEY_ROLE1_MODEL);
		role2Model = (ActorModel) getIntent().getSerializableExtra(KEY_ROLE2_MODEL);
		actionId = getIntent().getIntExtra(KEY_ACTION_ID, 0);
		actionPlayId = getIntent().getIntExtra(KEY_ACTION_PLAY_ID,0);
	}

	private void initViews() {
		labelCheckBox = new CheckBox[]{
				(CheckBox)findViewById(R.id.tag1),
				(CheckBox)findViewById(R.id.tag2),
				(CheckBox)findViewById(R.id.tag3)
		};
        this.checked_free_story = (CheckBox) findViewById(R.id.checked_free_story);
        checked_free_story.setOnCheckedChangeListener(this);
		free_story = (LinearLayout) findViewById(R.id.free_story);
		free_story.setOnClickListener(this);
		add_requirement = (LinearLayout) findViewById(R.id.add_requirement);
		add_requirement.setOnClickListener(this);
		// Requirements apply only to open recruiting, so the row is hidden when an opponent is
		// already given.
		add_requirement.setVisibility(oppUserId == 0 ? View.VISIBLE : View.GONE);
        // Passing an empty list hides all three tag boxes.
        addRecruitRequireView(new ArrayList<RecruitRequirementModel>());


		create_action = (Button) findViewById(R.id.create_action);
		create_action.setOnClickListener(this);
		if(oppUserId != 0) {
			create_action.setText(R.string.begin_action);
		}
		role_change = (RelativeLayout) findViewById(R.id.role_change);
		role_change.setOnClickListener(this);
		role1_avatar = (ImageView) findViewById(R.id.role1_avatar);
		role2_avatar = (CircleImageView) findViewById(R.id.role2_avatar);
		role1_name = (TextView) findViewById(R.id.role1_name);
		role2_name = (TextView) findViewById(R.id.role2_name);
		big_image = (ImageView) findViewById(R.id.big_image);
		story_count  = (TextView) findViewById(R.id.story_count);
		story_change = (LinearLayout) findViewById(R.id.story_change);
		story_change.setOnClickListener(this);
		story_title = (TextView) findViewById(R.id.story_name);
		story_content = (TextView) findViewById(R.id.story_desc);
		story_content.setMovementMethod(new ScrollingMovementMethod());
		// First count, overwritten below when a passed-in story is not in the list.
		story_count.setText(getString(R.string.story_count, ""+storyBaseModelList.size())); //剧情总数显示

		// 传入了指定剧情时，直接显示该剧情内容
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		// Uses the explicit story from the extras; if no equal StoryBaseModel is in the list, it
		// counts as one more, e.g. 4 loaded stories display 5.
		if(title != null && content != null) {
			story_change.setVisibility(View.VISIBLE);
			storyBaseModel = new StoryBaseModel();
			storyBaseModel.setActionplayid(actionPlayId);
			storyBaseModel.setContent(content);
			storyBaseModel.setTitle(title);
			story_title.setText(storyBaseModel.getTitle());
			story_content.setText(storyBaseModel.getContent());
			if(storyBaseModelList.contains(storyBaseModel)) {
				story_count.setText(getString(R.string.story_count, ""+storyBaseModelList.size())); //剧情总数显示
			}else {
				story_count.setText(getString(R.string.story_count, ""+(storyBaseModelList.size()+1))); //剧情总数显示
			}
		}else if(storyBaseModelList.size() == 0) {
			//没有相关剧情，直接显示无标题剧情
			free_story.setVisibility(View.GONE);
			// A blank story keeps storyBaseModel non-null for onCheckedChanged and the create
			// calls.
			storyBaseModel = new StoryBaseModel();
			story_change.setVisibility(View.GONE);
			story_title.setText(R.string.no_current_story); //没有剧情标题
			story_content.setText(drama_desc);
		}else {
			free_story.setVisibility(View.VISIBLE);
			story_change.setVisibility(View.VISIBLE);
			// With actionPlayId 0 a random story is shown; otherwise the story with that id is
			// looked up.
			randomData(actionPlayId == 0,true);
		}

		exchangeUIAndData();
		ImageLoader.getInstance().displayImage(big_icon, big_image);
	}

    /**
     * 显示likeUsers列表中已选中的要求，最多三个
     */
    private void addRecruitRequireView(List<RecruitRequirementModel> likeUsers) {
        // Null or empty input leaves all three boxes hidden.
        if(likeUsers == null || likeUsers.isEmpty()) {
            likeUsers = new ArrayList<RecruitRequirementModel>();
        }
        List<RecruitRequirementModel> likeUsersTemp = new ArrayList<RecruitRequirementModel>();
        for(RecruitRequirementModel recruitRequirementModel : likeUsers) {
            if(recruitRequirementModel.isChecked())
                likeUsersTemp.add(recruitRequirementModel);
        }
        int size = likeUsersTemp.size();

        // Only the first three checked requirements get a box, e.g. 5 checked shows tags 1-3;
        // unused boxes turn INVISIBLE, not GONE, so they keep their space.
        for(int i = 0;i<3;i++) {
            if (i < size) {
                labelCheckBox[i].setVisibility(View.VISIBLE);
                labelCheckBox[i].setText(likeUsersTemp.get(i).getName());
            } else {
                labelCheckBox[i].setVisibility(View.INVISIBLE);
            }
        }
    }

	private void randomData(boolean isRandom,boolean isFirst) {
		int randomData;
		// Linear search; the first match wins and its index is kept so a later change avoids it.
		if(!isRandom) {
			//选择与actionPlayId对应的剧情
			for(int i=0;i<storyBaseModelList.size();i++){
				if(storyBaseModelList.get(i).getActionplayid() == actionPlayId) {
					lastRandomData = i;
					storyBaseModel = storyBaseModelList.get(i);
					break;
				}
			}
		}else {
			// With one story, both first display and the change button show index 0.
			if(storyBaseModelList.size() == 1) {
				randomData = 0;
			}else {
				if(isFirst) {
					randomData = new Random().nextInt(storyBaseModelList.size());
					lastRandomData = randomData;
				}else {
					// Callers reach this only with a non-empty list, since story_change is hidden
					// otherwise.
					if(storyBaseModelList.size() == 0 ) {
						return;
					}
					// E.g. with 3 stories and last index 1, this redraws until it gets 0 or 2.
					do {
						randomData = new Random().nextInt(storyBaseModelList.size());
					}while(randomData == lastRandomData);
					lastRandomData = randomData;
				}
			}
			storyBaseModel = storyBaseModelList.get(randomData);
		}
		story_title.setText(storyBaseModel.getTitle());
		story_content.setText(storyBaseModel.getContent());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.free_story:
				checkFreeStory();
				break;
			case R.id.add_requirement: //添加要求
				addRecruitRequire();
				break;
			case R.id.role_change:  //角色交换
				// Nothing to swap while the second slot is the self-choose placeholder.
				if(role2Model  == null) {
					return;
				}
				swapRoleModel();
				exchangeUIAndData();
				break;
			case R.id.story_change: //剧情变换
				randomData(true,false);
				break;
			case R.id.create_action: //创建剧情副本
				createAction();
				break;
		}
	}

	/**
	 * 选择无标题剧情
	 */
	private void checkFreeStory() {
		// Toggling the box fires onCheckedChanged, which updates free and the story text.
		this.checked_free_story.setChecked(!this.checked_free_story.isChecked());
	}

	/**
	 * 点击添加要求
	 */
	private void addRecruitRequire() {
		// The first click only builds the dialog; later clicks show it and pass mList, the list
		// its callback last returned.
		if(requireMentAddDialog == null) {
			requireMentAddDialog = new RequireMentAddDialog(this, new DataRequestHandler() {
				@Override
				public void onSuccess() { }
				@Override
				public void onStart() {}
				@Override
				public void onFailure(int failureState) {}
				@Override
				public void onCallBack(Object... datum) {
					// datum[0] is the requirement list; it refreshes the tag boxes and is kept for
					// create.
					List<RecruitRequirementModel> mList = (List<RecruitRequirementModel>) datum[0];
					addRecruitRequireView(mList);
					StoryChooseActivity.this.mList = mList;
				}
			});
		}else {
			requireMentAddDialog.show();
			requireMentAddDialog.updateList(mList);
		}
	}

	/**
	 * 交换角色
	 */
	private void swapRoleModel() {
		ActorModel temModel = role1Model;
		role1Model = role2Model;
		role2Model = temModel;
	}

	private void exchangeUIAndData() {
		// Role one is always present; role two falls back to the self-choose icon with no border.
		role1_name.setText(role1Model.getName());
		ImageLoader.getInstance().displayImage(role1Model.getAvatar(), role1_avatar,ImageLoaderUtils.getOption());
		if (role2Model == null) {
			role2_avatar.setBorderWidth(0);
			role2_avatar.setImageResource(R.drawable.icon_self_choose);
			role2_name.setText(R.string.opp_self_choose);
		} else {
			ImageLoader.getInstance().displayImage(role2Model.getAvatar(), role2_avatar, ImageLoaderUtils.getOption());
			role2_name.setText(role2Model.getName());
		}

	}

	private void createAction() {
		if(oppUserId != 0) {
			int role2Id = -1;
			if(role2Model != null) {
				role2Id = role2Model.getId();
			}
			// free replaces the chosen story with id 0 and empty texts; the response's userplayid
			// names the new play.
			ActionApi.createCp(actionId, role1Model.getId(), role2Id, 1, oppUserId,
					free ? 0: storyBaseModel.getActionplayid(), free ?  "" : storyBaseModel.getTitle(),
					free ?  "" : storyBaseModel.getContent(), new AsynHttpHandler() {
				@Override
				public void onStart() {
					showProgress(false);
				}
				@Override
				public void onSuccess() {
				}
				@Override
				public void onCallBackOb(JSONObject response) {
					MobclickAgent.onEvent(StoryChooseActivity.this, "play_with_friend");
					try {
						int playid = response.getInt("userplayid");
						// Records the current time as the play's last-message time before the chat
						// opens.
						ActionConversationManager.getInstance().getActionConversation(playid).saveLastMessage(
								System.currentTimeMillis());
						Intent intent = new Intent(StoryChooseActivity.this, ChatActivity.class);
						intent.putExtra("playId", playid);
						if(MainActivity.mainActivity!=null){
							MainActivity.mainActivity.refreshPageData();
						}
						// Other activities are finished before ChatActivity starts, so Back does
						// not return to this screen.
						finishAllActivity();
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				@Override
				public void onFailure(int failureState) {
					hideProgress();
				}
			});
		}
		else {
			// No opponent: the play is posted as a recruit with allow 0.
			create(0);
		}
	}

	/**
	 * Shows details of an existing play the server reported; the begin button goes to formCp, and
	 * continuing resubmits with allow 1.
	 */
	private void createDrama(final ActionDetailModel actionDetailModel) {
		ActionSameActorDialog actionSameActorDialog = new ActionSameActorDialog(this);
		actionSameActorDialog.setBeginActionClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				formCp(actionDetailModel);
			}
		});
		actionSameActorDialog.setGoOnPostClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				create(1);
			}
		});
		actionSameActorDialog.updateUI(actionDetailModel);
	}

	private void create(int allow) {
		int role2Id = -1;
		if(role2Model != null) {
			role2Id = role2Model.getId();
		}
		// Only checked requirement ids are sent, e.g. checked ids 3 and 7 give [3,7].
		JSONArray idArray = new JSONArray();
		for(RecruitRequirementModel recruitRequirementModel : mList) {
			if(recruitRequirementModel.isChecked()) {
				idArray.put(recruitRequirementModel.getId());
			}
		}
		ActionApi.createSole(actionId, role1Model.getId(), role2Id, 1,
				free ? 0: storyBaseModel.getActionplayid(), free ? "" : storyBaseModel.getTitle(),
				free ? "" : storyBaseModel.getContent(),allow,idArray,new AsynHttpHandler() {
					@Override
					public void onStart() {
						showProgress(false);
					}
					@Override
					public void onSuccess() {
						hideProgress();
					}
					@Override
					public void onCallBackOb(JSONObject response) {
						MobclickAgent.onEvent(StoryChooseActivity.this, "recruit_success");
						try {
							int playid = response.getInt("userplayid");
							int inlist = response.getInt("inlist");

							// inlist 1 means the server returned details for the user to confirm,
							// so nothing is refreshed yet.
							if(inlist == 1) {
								//是否是插剧本并且同一角色
								JSONObject details = response.getJSONObject("details");
								ActionDetailModel actionDetailModel = new ActionDetailModel();
								actionDetailModel.initWithJsonObject(details);
								createDrama(actionDetailModel);
							}else {
								// restore refreshes both the main page and the drama detail page;
								// otherwise refreshMainActivity is called.
								if(restore) {
									if(MainActivity.mainActivity!=null) {
										MainActivity.mainActivity.refreshPageData();
									}
									refreshDramaDetailActivity();
								}else {
									refreshMainActivity();
								}
								ActionConversationManager.getInstance().getActionConversation(playid).saveLastMessage(
										System.currentTimeMillis());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int failureState) {
						hideProgress();
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		this.free = b;
		if(b) {
			story_change.setVisibility(View.GONE);
		    story_title.setText(R.string.no_current_story); //没有剧情标题
            story_content.setText(drama_desc);
		}else {
			story_change.setVisibility(storyBaseModelList.size() == 0 ? View.GONE : View.VISIBLE);
			story_title.setText(storyBaseModel.getTitle());
			story_content.setText(storyBaseModel.getContent());
		}
	}
}
