/*
 * Lets the user pick a story for a drama before publishing it: with a partner user id it creates a
 * paired play and jumps to chat, otherwise it posts a recruitment with optional requirement tags.
 * onCreate reads the intent into fields, requests the story list for the drama and role pair, and
 * builds the views. The list callback rebuilds the views so the count and chosen story reflect the
 * loaded stories. The chosen StoryBaseModel, the free flag and mList are the shared state that
 * createAction and create read when sending, and role swapping, shuffling, the free-story checkbox
 * and the requirement dialog change that state.
 */
package com.talrivan.newaction.activities;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.dramadetail.presenter.DramaDetailPresenter;
import com.talrivan.newaction.legacy.interfaces.DataRequestHandler;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.dialog.ActionSameActorDialog;
import com.talrivan.newaction.widget.dialog.RequireMentAddDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryChooseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra keys; role1Model must be present because its id and name are read without a
     * null check, while the others fall back to null or 0.
     */
    public final static String KEY_ACTION_ID = "actionId";
    public final static String KEY_ACTION_PLAY_ID = "actionPlayId";
    public final static String KEY_ROLE1_MODEL = "role1Model";
    public final static String KEY_ROLE2_MODEL = "role2Model";
    public final static String KEY_USER2_ID = "user2Id";
    public final static String KEY_BIG_ICON = "bigIcon";
    public final static String KEY_DRAMA_DESC = "dramaDesc";
    /**
     * Stories for the current drama and role pair, filled by initStoryResource; an empty list
     * switches the screen to the no-story state.
     */
    private final List<StoryBaseModel> storyBaseModelList = new ArrayList<>();
    /**
     * When true, a successful recruitment refreshes MainActivity's page data and calls
     * refreshDramaDetailActivity instead of refreshMainActivity.
     */
    private boolean restore = false;
    private String drama_desc;
    private String big_icon;
    private ActorModel role1Model;
    private ActorModel role2Model;
    private ImageView big_image;
    private ImageView role1_avatar;
    private CircleImageView role2_avatar;
    private TextView role1_name;
    private TextView role2_name;

    private RelativeLayout role_change;
    private LinearLayout add_requirement;

    private Button create_action;
    private TextView story_title;
    private TextView story_content;
    private TextView story_count;
    private LinearLayout story_change;
    private int actionId;
    /**
     * Partner user id; 0 means an open recruitment through create, any other value creates a
     * paired play with that user.
     */
    private int oppUserId;
    /**
     * Story id chosen by the caller; 0 means a random story is picked on first load.
     */
    private int actionPlayId;
    /**
     * Story currently shown and sent on create, replaced by randomData, the custom-story branch or
     * the empty-list branch.
     */
    private StoryBaseModel storyBaseModel;
    /**
     * -1 means no index has been picked yet, so the first reshuffle may land on any index.
     */
    private int lastRandomData = -1;//上一个随机数据的下标
    /**
     * The three requirement tag boxes, filled in order by addRecruitRequireView.
     */
    private CheckBox[] labelCheckBox;
    private RequireMentAddDialog requireMentAddDialog;
    /**
     * Latest selection returned by the requirement dialog; create sends the ids of its checked
     * entries and the dialog is reloaded from it when reopened.
     */
    private List<RecruitRequirementModel> mList = new ArrayList<>();
    private CheckBox checked_free_story;
    private LinearLayout free_story;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_choose);
        ActionUtils.setWindowStatusBarTransparent(this);
        initTitlebar("", true, true);
        initIOSBack();
        titlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Order matters: the intent fields, above all role1Model, must be set before the story
        // request and the view setup read them.
        getIntentData();
        initStoryResource();
        // Builds the views with whatever the list holds at this point; initStoryResource's
        // callback calls this again once the stories arrive.
        initViews();

    }

    private void initStoryResource() {
        // -1 stands for no opposite role when role2Model is absent.
        int oppRoleId = role2Model != null ? role2Model.getId() : -1;
        // Cleared first so a repeated request does not append to earlier results.
        storyBaseModelList.clear();
        DramaDetailPresenter presenter = new DramaDetailPresenter(this);
        presenter.getStoryListByPlayAndId(actionId, role1Model.getId(), oppRoleId, new DramaDetailPresenter.OnStoryListListener() {
            @Override
            public void onSuccess(List<StoryBaseModel> storyList) {
                storyBaseModelList.addAll(storyList);
                // Rebuild so the count, visibility and selected story use the loaded list.
                initViews();
            }
        });
    }

    private void getIntentData() {
        restore = getIntent().getBooleanExtra("restore", false);
        drama_desc = getIntent().getStringExtra(KEY_DRAMA_DESC);
        big_icon = getIntent().getStringExtra(KEY_BIG_ICON);
        oppUserId = getIntent().getIntExtra(KEY_USER2_ID, 0);
        role1Model = (ActorModel) getIntent().getSerializableExtra(KEY_ROLE1_MODEL);
        role2Model = (ActorModel) getIntent().getSerializableExtra(KEY_ROLE2_MODEL);
        actionId = getIntent().getIntExtra(KEY_ACTION_ID, 0);
        actionPlayId = getIntent().getIntExtra(KEY_ACTION_PLAY_ID, 0);
    }

    private void initViews() {
        // Each call re-finds every view, re-attaches listeners and recomputes the story state,
        // which is what lets it run both from onCreate and after the list loads.
        labelCheckBox = new CheckBox[]{
                (CheckBox) findViewById(R.id.tag1),
                (CheckBox) findViewById(R.id.tag2),
                (CheckBox) findViewById(R.id.tag3)
        };
        checked_free_story = (CheckBox) findViewById(R.id.checked_free_story);
        checked_free_story.setOnCheckedChangeListener(this);
        free_story = (LinearLayout) findViewById(R.id.free_story);
        free_story.setOnClickListener(this);

        add_requirement = (LinearLayout) findViewById(R.id.add_requirement);
        add_requirement.setOnClickListener(this);
        // Requirement tags only apply to an open recruitment, so the entry is hidden when a
        // partner user is set.
        add_requirement.setVisibility(oppUserId == 0 ? View.VISIBLE : View.GONE);
        // An empty list hides all three tag boxes until the dialog returns a selection.
        addRecruitRequireView(new ArrayList<RecruitRequirementModel>());

        create_action = (Button) findViewById(R.id.create_action);
        create_action.setOnClickListener(this);
        if (oppUserId != 0) {
            create_action.setText(R.string.begin_action);
        }

        role_change = (RelativeLayout) findViewById(R.id.role_change);
        role_change.setOnClickListener(this);

        role1_avatar = (ImageView) findViewById(R.id.role1_avatar);
        role2_avatar = (CircleImageView) findViewById(R.id.role2_avatar);
        role1_name = (TextView) findViewById(R.id.role1_name);
        role2_name = (TextView) findViewById(R.id.role2_name);
        big_image = (ImageView) findViewById(R.id.big_image);
        story_count = (TextView) findViewById(R.id.story_count);

        story_change = (LinearLayout) findViewById(R.id.story_change);
        story_change.setOnClickListener(this);

        story_title = (TextView) findViewById(R.id.story_name);
        story_content = (TextView) findViewById(R.id.story_desc);
        story_content.setMovementMethod(new ScrollingMovementMethod());

        // Default count; the custom-story branch below may overwrite it.
        story_count.setText(getString(R.string.story_count, "" + storyBaseModelList.size()));

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        if (title != null && content != null) {
            //传过来的是自定义故事情节
            story_change.setVisibility(View.VISIBLE);
            // The custom story is wrapped in a new model carrying actionPlayId; if the loaded list
            // already holds an equal model by StoryBaseModel's equals it is not counted twice,
            // otherwise the count is one more, e.g. 4 loaded stories show 5.
            storyBaseModel = new StoryBaseModel();
            storyBaseModel.setActionplayid(actionPlayId);
            storyBaseModel.setContent(content);
            storyBaseModel.setTitle(title);
            story_title.setText(storyBaseModel.getTitle());
            story_content.setText(storyBaseModel.getContent());
            if (storyBaseModelList.contains(storyBaseModel)) {
                story_count.setText(getString(R.string.story_count, "" + storyBaseModelList.size()));
            } else {
                story_count.setText(getString(R.string.story_count, "" + (storyBaseModelList.size() + 1)));
            }
        } else {

            if (storyBaseModelList.size() == 0) {
                //没有情节
                free_story.setVisibility(View.GONE);
                // An empty model keeps storyBaseModel non-null for onCheckedChanged and the create
                // calls, which read its fields.
                storyBaseModel = new StoryBaseModel();
                story_change.setVisibility(View.GONE);
                story_title.setText(R.string.no_current_story);
                story_content.setText(drama_desc);
            } else {
                free_story.setVisibility(View.VISIBLE);
                story_change.setVisibility(View.VISIBLE);
                // actionPlayId 0 picks a random story; any other value looks up the story with
                // that id.
                randomData(actionPlayId == 0, true);
            }
        }
        // Draws the role names and avatars from role1Model and role2Model.
        exchangeUIAndData();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate();
        Glide.with(this).load(big_icon).apply(options).into(big_image);
    }

    private void addRecruitRequireView(List<RecruitRequirementModel> recruitRequirementModels) {
        // Null or empty input falls through to an empty list, hiding every tag.
        if (recruitRequirementModels == null || recruitRequirementModels.isEmpty()) {
            recruitRequirementModels = new ArrayList<>();
        }

        List<RecruitRequirementModel> checkedList = new ArrayList<>();
        for (RecruitRequirementModel model : recruitRequirementModels) {
            if (model.isChecked()) {
                checkedList.add(model);
            }
        }
        int checkedSize = checkedList.size();
        // At most three checked requirements show, in list order; with one checked, tag1 shows its
        // name and tag2 and tag3 go INVISIBLE, keeping their space, and a fourth or fifth checked
        // entry is not shown.
        for (int i = 0; i < 3; i++) {
            if (i < checkedSize) {
                labelCheckBox[i].setVisibility(View.VISIBLE);
                labelCheckBox[i].setText(checkedList.get(i).getName());
            } else {
                labelCheckBox[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With random false, selects the story whose actionplayid equals actionPlayId and records its
     * index; with random true, picks 0 for a one-story list, any index when initRandom, otherwise
     * an index different from lastRandomData, returning unchanged on an empty list.
     */
    private void randomData(boolean random, boolean initRandom) {
        if (!random) {
            for (int i = 0; i < storyBaseModelList.size(); i++) {
                StoryBaseModel model = storyBaseModelList.get(i);
                if (model.getActionplayid() == actionPlayId) {
                    storyBaseModel = model;
                    lastRandomData = i;
                    break;
                }
            }
        } else {
            int random_data;
            // A single story is always index 0; checking this first keeps the retry loop below
            // from spinning forever, since no other index exists.
            if (storyBaseModelList.size() == 1) {
                random_data = 0;
            } else if (initRandom) {
                random_data = new Random().nextInt(storyBaseModelList.size());
                lastRandomData = random_data;
            } else {
                if (storyBaseModelList.size() == 0) {
                    return;
                }
                // Redraws until the index differs from the previous one, e.g. with three stories
                // and lastRandomData 1 only 0 or 2 is accepted; with lastRandomData at -1 the
                // first draw is kept.
                do {
                    random_data = new Random().nextInt(storyBaseModelList.size());
                } while (random_data == lastRandomData); // 保证随机数不相同
                lastRandomData = random_data;
            }
            storyBaseModel = storyBaseModelList.get(random_data);
        }
        // Shows whatever storyBaseModel now holds; if no id matched in the lookup branch, the
        // previous model remains.
        story_title.setText(storyBaseModel.getTitle());
        story_content.setText(storyBaseModel.getContent());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.role_change) {
            // Without a second role a swap would move null into role1Model, whose name and avatar
            // exchangeUIAndData reads without a check.
            if (role2Model == null) {
                return;
            }
            swapRoleModel();
            exchangeUIAndData();
        } else if (i == R.id.create_action) {
            createAction();
        } else if (i == R.id.story_change) {
            // Passing false for initRandom forces a story different from the one shown.
            randomData(true, false);
        } else if (i == R.id.add_requirement) {
            addRecruitRequire();
        } else if (i == R.id.free_story) {
            checkFreeStory();
        }
    }

    private void checkFreeStory() {
        // The whole row toggles the checkbox, which in turn triggers onCheckedChanged.
        checked_free_story.setChecked(!checked_free_story.isChecked());
    }

    private void addRecruitRequire() {
        // The first tap only constructs the dialog with its result handler; later taps show it
        // again and reload it with the last selection in mList.
        if (requireMentAddDialog == null) {
            requireMentAddDialog = new RequireMentAddDialog(this, new DataRequestHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int errorNo) {
                }

                @Override
                public void onCallBack(Object... t) {
                    // t[0] is expected to be the requirement list; it becomes mList so create
                    // sends the checked ids and the dialog can be repopulated.
                    List<RecruitRequirementModel> list = (List<RecruitRequirementModel>) t[0];
                    addRecruitRequireView(list);
                    mList = list;
                }
            });
        } else {
            requireMentAddDialog.show();
            requireMentAddDialog.updateList(mList);
        }
    }

    /**
     * 交换角色1和角色2的数据
     */
    private void swapRoleModel() {
        ActorModel actorModel = role1Model;
        role1Model = role2Model;
        role2Model = actorModel;
    }

    /**
     * 交换UI
     */
    private void exchangeUIAndData() {
        role1_name.setText(role1Model.getName());
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate();
        Glide.with(this).load(role1Model.getAvatar()).apply(options).into(role1_avatar);
        // Without a second role the slot shows a fixed self-choose icon and label instead of an
        // avatar, with the border removed.
        if (role2Model == null) {
            role2_avatar.setBorderWidth(0);
            role2_avatar.setImageResource(R.drawable.icon_self_choose);
            role2_name.setText(R.string.opp_self_choose);
        } else {
            Glide.with(this).load(role2Model.getAvatar()).apply(options).into(role2_avatar);
            role2_name.setText(role2Model.getName());
        }
    }

    /**
     * 创建剧目
     */
    private void createAction() {
        // A partner id selects createCp, which pairs the play with that user; otherwise create(0)
        // posts an open recruitment.
        if (oppUserId != 0) {
            //指定与其对戏的创建CP
            int role2Id = role2Model != null ? role2Model.getId() : -1;
            StoryChooseActivity that = this;
            // When free is set the story goes out as id 0 with empty title and content instead of
            // the selected story; the constant 1 matches the one create passes.
            ActionApi.createCp(actionId, role1Model.getId(), role2Id, 1, oppUserId, free ? 0 : storyBaseModel.getActionplayid(), free ? "" : storyBaseModel.getTitle(), free ? "" : storyBaseModel.getContent(), new ActionRequestCallback() {
                @Override
                public void onStart() {
                    showProgress(false);
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int errorNo) {
                    hideProgress();
                }

                @Override
                public void onCallBackOb(JSONObject jsonObject) {
                    MobclickAgent.onEvent(StoryChooseActivity.this, "play_with_friend");
                    try {
                        // The returned userplayid keys both the conversation's last-message time
                        // and the chat screen that opens.
                        int userplayid = jsonObject.getInt("userplayid");
                        ActionConversationManager.getInstance().getActionConversation(userplayid).saveLastMessage(System.currentTimeMillis());
                        Intent intent = new Intent(StoryChooseActivity.this, ChatActivity.class);
                        intent.putExtra("playId", userplayid);
                        if (MainActivity.mainActivity != null) {
                            MainActivity.mainActivity.refreshPageData();
                        }
                        finishAllActivity();
                        startActivity(intent);
                    } catch (JSONException e) {
                        MobclickAgent.reportError(that, e);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            create(0);
        }
    }

    /**
     * Shown when the response reports inlist 1: one button hands the returned details to formCp,
     * the other resubmits through create(1).
     */
    private void createDrama(final ActionDetailModel actionDetailModel) {
        ActionSameActorDialog dialog = new ActionSameActorDialog(this);
        dialog.setBeginActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formCp(actionDetailModel);
            }
        });
        dialog.setGoOnPostClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resubmits with force 1, the only path that sends a nonzero force.
                create(1);
            }

        });
        dialog.updateUI(actionDetailModel);
    }

    private void create(int force) {
        int role2Id = role2Model != null ? role2Model.getId() : -1;

        // Only checked requirement ids are sent; an empty mList sends an empty array.
        JSONArray array = new JSONArray();
        for (RecruitRequirementModel model : mList) {
            if (model.isChecked()) {
                array.put(model.getId());
            }
        }
        StoryChooseActivity that = this;
        ActionApi.createSole(actionId, role1Model.getId(), role2Id, 1, free ? 0 : storyBaseModel.getActionplayid(), free ? "" : storyBaseModel.getTitle(), free ? "" : storyBaseModel.getContent(), force, array, new ActionRequestCallback() {
            @Override
            public void onStart() {
                showProgress(false);
            }

            @Override
            public void onSuccess() {
                hideProgress();
            }

            @Override
            public void onFailure(int errorNo) {
                hideProgress();
            }

            @Override
            public void onCallBackOb(JSONObject jsonObject) {
                MobclickAgent.onEvent(StoryChooseActivity.this, "recruit_success");
                try {
                    int userplayid = jsonObject.getInt("userplayid");
                    // inlist 1 stops here and shows the choice dialog with the parsed details; the
                    // conversation timestamp is only saved in the other branch.
                    if (jsonObject.getInt("inlist") == 1) {
                        JSONObject json = jsonObject.getJSONObject("details");
                        ActionDetailModel actionDetailModel = new ActionDetailModel();
                        actionDetailModel.initWithJsonObject(json);
                        createDrama(actionDetailModel);
                    } else {
                        // restore decides which screens are refreshed after a successful post.
                        if (restore) {
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.refreshPageData();
                            }
                            refreshDramaDetailActivity();
                        } else {
                            refreshMainActivity();
                        }
                        ActionConversationManager.getInstance().getActionConversation(userplayid).saveLastMessage(System.currentTimeMillis());
                    }
                } catch (JSONException e) {
                    // A missing key such as userplayid or inlist lands here and is reported rather
                    // than thrown.
                    MobclickAgent.reportError(that, e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When true, createAction and create send story id 0 with empty title and content; only
     * onCheckedChanged sets it.
     */
    private boolean free = false;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        free = b;
        if (free) {
            // Free mode hides the shuffle and shows the drama description in place of a story,
            // matching the empty-list state.
            story_change.setVisibility(View.GONE);
            story_title.setText(R.string.no_current_story);
            story_content.setText(drama_desc);
        } else {
            // Unchecking restores the selected story; the shuffle stays hidden when there are no
            // stories to switch between.
            story_change.setVisibility(storyBaseModelList.size() == 0 ? View.GONE : View.VISIBLE);
            story_title.setText(storyBaseModel.getTitle());
            story_content.setText(storyBaseModel.getContent());
        }
    }
}
