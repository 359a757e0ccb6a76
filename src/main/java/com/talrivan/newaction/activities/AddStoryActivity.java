/*
 * Lets the user create or edit a story by picking exactly two roles from a horizontal role list,
 * entering a title and content, choosing tags, and submitting. onCreate reads the intent and then
 * runs initData, initView and requestData in that order. requestData either fetches roles through
 * ActionApi, with the response handled in parseData, or copies the passed roleList and calls
 * refreshUi directly. The two-slot chooseActor array is shared by addActor, delActor, isMax and
 * clickActor, and each slot is mirrored in the avatar and name views at the same index. The submit
 * text is enabled only when both slots are filled and the title and content are non-empty; intent
 * flags then route submission to a VIP edit, a VIP create or the regular call.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.dramacreate.activity.ActionTagActivity;
import com.talrivan.newaction.dramacreate.view.UGCTipsLayout;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.MyRecyclerView;
import com.talrivan.newaction.widget.dialog.NewCompleteDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddStoryActivity extends BaseActivity implements View.OnClickListener {

    private EditText titleEditText;
    private EditText contentEditText;

    /**
     * Horizontal list showing actorList; tapping an item toggles that role in or out of
     * chooseActor.
     */
    private MyRecyclerView mHorizontalScrollView;
    // 演员列表
    private List<ActorModel> actorList;
    /**
     * Built on actorList in refreshUi, or in parseData when actorList was null; clickActor and the
     * item listener call notifyDataSetChanged on it after changing a role's checked flag.
     */
    private RecyclerAdapter mAdapter;
    // 人物头像
    private CircleImageView[] actorImgs;
    // 名字
    private TextView[] nameTextView;
    //姓名
    private String[] defaultName;
    // 选择的人物
    private ActorModel[] chooseActor;
    // 允许选择的最大值
    private final int max = 2;
    // 标签选择
    private ArrayList<ActionTagVo> tagVoList = new ArrayList<>();
    /**
     * Tapping this row opens ActionTagActivity for story tags; tv_tag shows the chosen tags as one
     * joined string.
     */
    private ViewGroup layout_tag;
    private TextView tv_tag;
    // 表演ID
    private int actionId;
    /**
     * Roles passed in by the caller; when empty, requestData fetches the roles from the server
     * instead.
     */
    private ArrayList<ActorModel> roleList;
    //修改时，用的到的字段
    private int storyId;
    /**
     * title, content, roleId1 and roleId2 come from the intent and are only applied in refreshUi
     * when editing (storyId > 0); the role ids are also used for VIP creation.
     */
    private String title;
    private String content;
    private int roleId1;
    private int roleId2;
    private UGCTipsLayout tipsLayout;//tips

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_add);
        tipsLayout = new UGCTipsLayout(this);//tips
        tipsLayout.setShow(UGCTipsLayout.TipsType.剧情.type);//tips

        //判断修改还是添加
        storyId = getIntent().getIntExtra("id", 0);
        // A positive id means an existing story is being edited; the default 0 means a new one.
        if (storyId > 0) {
            initTitlebar(R.string.edit_story_item);
        } else {
            initTitlebar(R.string.add_story_item);
        }
        // 标题
        initRightTitle(R.string.submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag check comes before the branches, so all three submit paths need at least
                // one tag. The button is enabled only when checkData passes, which keeps both
                // chooseActor slots non-null for the getId calls below.
                if (tagVoList.isEmpty()) {
                    ToastUtils.makeToast(R.string.please_choose_tag);
                    return;
                }
                // from_vip_edit is tested first, so if both VIP flags are set the edit path wins.
                if (getIntent().getBooleanExtra("from_vip_edit", false)) {
                    vipEditStory();
                    return;
                }
                if (getIntent().getBooleanExtra("from_vip", false)) {
                    vipCreateStory();
                    return;
                }
                submit();
            }
        });
        // requestData needs roleList from initData and tv_tag and the list view from initView, so
        // it must run after both.
        initData();
        initView();
        requestData();
    }

    /*
     * VIP编辑剧情Privilege
     * */
    private void vipEditStory() {
        // Sends the tags, both role ids, title, content and storyId. On success it returns
        // RESULT_OK to the caller and closes; on failure the screen stays open unchanged.
        ActionApi.editVIPStory(tagVoList, chooseActor[0].getId(), chooseActor[1].getId(), titleEditText.getText().toString(), contentEditText.getText().toString(), storyId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorType) {

            }
        });
    }

    /*
     * VIP制作剧情Privilege
     * */
    private void vipCreateStory() {
        // Same as the VIP edit, except it passes actionId instead of storyId, because no story
        // exists yet.
        ActionApi.createVIPStory(actionId, tagVoList, chooseActor[0].getId(), chooseActor[1].getId(), titleEditText.getText().toString(), contentEditText.getText().toString(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorType) {

            }
        });
    }

    private void initData() {
        // Sized by max (2); slot 0 belongs to me_icon and me_play, and slot 1 to opp_icon and
        // opp_play.
        chooseActor = new ActorModel[max];
        nameTextView = new TextView[]{(TextView) findViewById(R.id.me_play),
                (TextView) findViewById(R.id.opp_play)};
        // Placeholder names, the role string followed by "1" or "2", shown while a slot is empty
        // and restored by delActor.
        defaultName = new String[]{getString(R.string.role) + "1",
                getString(R.string.role) + "2"};
        nameTextView[0].setText(defaultName[0]);
        nameTextView[1].setText(defaultName[1]);
        actorList = new ArrayList<>();

        actionId = getIntent().getIntExtra("actionId", 0);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        roleId1 = getIntent().getIntExtra("roleId1", 0);
        roleId2 = getIntent().getIntExtra("roleId2", 0);

        // getExtras() must be non-null here; a missing roleList extra falls back to an empty list,
        // which makes requestData fetch roles.
        roleList = (ArrayList<ActorModel>) getIntent().getExtras().getSerializable("roleList");
        if (roleList == null) {
            roleList = new ArrayList<>();
        }
        // 去掉全部选项
        ActorModel actorAllModel = new ActorModel();
        actorAllModel.setId(-1);
        // List.remove relies on ActorModel.equals, so this drops only an entry that compares equal
        // to a bare model with id -1.
        roleList.remove(actorAllModel);
        //标签
        tagVoList = (ArrayList<ActionTagVo>) getIntent().getExtras().get("tags");
        if (tagVoList == null) {
            tagVoList = new ArrayList<>();
        }
        // Incoming tags are marked checked, so they appear selected when passed on to the tag
        // picker.
        for (ActionTagVo tagVo : tagVoList) {
            tagVo.checked = true;
        }
    }

    //条件变更时，是否启用右上角按钮
    private void initView() {
        // Taps on the root and scroll layouts are handled in onClick to hide the keyboard.
        LinearLayout layout = (LinearLayout) findViewById(R.id.root_LinearLayout);
        layout.setOnClickListener(this);
        LinearLayout scrollLayout = (LinearLayout) findViewById(R.id.scroll_LinearLayout);
        scrollLayout.setOnClickListener(this);
        CircleImageView iconView1 = (CircleImageView) findViewById(R.id.me_icon);
        iconView1.setOnClickListener(this);
        CircleImageView iconView2 = (CircleImageView) findViewById(R.id.opp_icon);
        iconView2.setOnClickListener(this);

        layout_tag = (ViewGroup) findViewById(R.id.layout_tag);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        layout_tag.setOnClickListener(this);

        // Index order matches chooseActor, nameTextView and defaultName.
        actorImgs = new CircleImageView[]{iconView1, iconView2};

        mHorizontalScrollView = (MyRecyclerView) findViewById(R.id.id_MyRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation((LinearLayoutManager.HORIZONTAL));
        mHorizontalScrollView.setLayoutManager(layoutManager);
        titleEditText = (EditText) findViewById(R.id.title_EditText);
        // Each text change in either field re-evaluates whether submit is enabled.
        titleEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRightBtnStatus();

            }
        });
        contentEditText = (EditText) findViewById(R.id.content_EditText);
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRightBtnStatus();

            }
        });
        // The first evaluation disables submit, since no roles are chosen and both fields start
        // empty.
        updateRightBtnStatus();

    }

    /**
     * Base-class loading hooks; each one only shows or hides the progress indicator.
     */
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

    @Override
    protected void refreshUi() {
        //修改剧情加载数据时，自动勾选默认演员
        if (storyId > 0) {
            // Edit mode: both saved role ids must be found in actorList, otherwise neither is
            // preselected. addActor fills the first free slot, so role1 lands in slot 0 and role2
            // in slot 1.
            ActorModel role1 = getRole(roleId1);
            ActorModel role2 = getRole(roleId2);
            if (role1 != null && role2 != null) {
                role1.setChecked(true);
                role2.setChecked(true);
                addActor(role1);
                addActor(role2);
            }
            // Prefills only when both strings were passed; setSelection puts the cursor at the end
            // of each text.
            if (title != null && content != null) {
                titleEditText.setText(title);
                titleEditText.setSelection(title.length());
                contentEditText.setText(content);
                contentEditText.setSelection(content.length());
            }
            // Recomputes the submit state, because the prefill may already satisfy checkData.
            updateRightBtnStatus();
        }

        // A new VIP story can arrive with two roles preselected; unlike edit mode, it has no title
        // or content prefill.
        if (getIntent().getBooleanExtra("from_vip", false) && storyId <= 0) {
            ActorModel role1 = getRole(roleId1);
            ActorModel role2 = getRole(roleId2);
            if (role1 != null && role2 != null) {
                role1.setChecked(true);
                role2.setChecked(true);
                addActor(role1);
                addActor(role2);
            }
        }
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
                // A checked role is unchecked and its slot freed. An unchecked role is added only
                // while fewer than two are chosen; a third tap shows a limit toast instead.
                ActorModel actor = actorList.get(position);
                if (actor.isChecked()) {
                    actor.setChecked(false);
                    mAdapter.notifyDataSetChanged();
                    delActor(actor);
                } else {
                    if (!isMax()) {
                        actor.setChecked(true);
                        mAdapter.notifyDataSetChanged();
                        addActor(actor);
                    } else {
                        makeToast(R.string.add_story_msg1);
                    }
                }
                updateRightBtnStatus();
            }

        });

    }

    /*
     * 按ID查找角色
     * 
     */
    private ActorModel getRole(int roleId) {
        // Returns the first role whose id matches, or null when none does, for example for the
        // default id 0.
        for (ActorModel actor : actorList) {
            if (actor.getId() == roleId) {
                return actor;
            }
        }
        return null;
    }

    private void delActor(ActorModel actor) {
        // Finds the slot holding this role by equals. Slots are not compacted: clearing slot 0
        // while slot 1 is filled leaves slot 1 in place, and the next addActor fills slot 0.
        int position = -1;
        for (int i = 0; i < chooseActor.length; i++) {
            if (chooseActor[i] != null && chooseActor[i].equals(actor)) {
                position = i;
                break;
            }
        }
        // 未选中该演员时不做处理
        if (position < 0) {
            return;
        }
        // Clears the slot and resets its avatar to the waiting icon and its name to the
        // placeholder.
        chooseActor[position] = null;
        actorImgs[position].setImageResource(R.drawable.icon_recuiting_wait);
        nameTextView[position].setText(defaultName[position]);
    }

    private void addActor(ActorModel actor) {
        // Fills the first empty slot and loads the avatar through Glide; when both slots are full
        // it does nothing, so callers check isMax first.
        for (int i = 0; i < chooseActor.length; i++) {
            if (chooseActor[i] == null) {
                chooseActor[i] = actor;

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.icon_default)
                        .dontAnimate();
                Glide.with(this)
                        .load(actor.getAvatar())
                        .apply(options)
                        .into(actorImgs[i]);

                nameTextView[i].setText(actor.getName());
                return;
            }
        }
    }

    /**
     * Counts the filled slots and returns true only when all max (2) are filled.
     */
    private boolean isMax() {
        int count = 0;
        for (ActorModel actorModel : chooseActor) {
            if (actorModel != null) {
                count++;
            }
        }
        return count == max;
    }

    /**
     * Tapping a filled avatar deselects that role both in the list and in the slot; tapping an
     * empty one shows a hint toast.
     */
    private void clickActor(int position) {
        ActorModel actor = chooseActor[position];
        if (actor != null) {
            actor.setChecked(false);
            mAdapter.notifyDataSetChanged();
            delActor(chooseActor[position]);
        } else {
            makeToast(R.string.choose_role_tips);
        }
    }

    @Override
    protected void requestData() {
        // With no roles passed in, roles are fetched and the response goes to parseData; otherwise
        // the passed roles are copied into actorList and the UI is built at once.
        if (roleList.size() == 0) {

            // 加载角色
            ActionApi.getAllactionRoles(actionId, mHandler);
            if (!tagVoList.isEmpty())
                tv_tag.setText(StringUtils.getTagsStr(tagVoList));
        } else {
            actorList.clear();

            actorList.addAll(roleList);
            if (!tagVoList.isEmpty())
                tv_tag.setText(StringUtils.getTagsStr(tagVoList));
            refreshUi();
        }
    }

    // 发布按钮是否可操作
    private void updateRightBtnStatus() {
        // rightText is the title-bar submit text set up by initRightTitle.
        rightText.setEnabled(checkData());
    }

    // 检查数据
    private boolean checkData() {
        return isMax()
                && !TextUtils.isEmpty(titleEditText.getText().toString())
                && !TextUtils.isEmpty(contentEditText.getText().toString());
    }

    @Override
    protected void parseData(Object object) {
        // Expects a JSONArray of roles and rebuilds actorList from it. An element that fails to
        // parse is skipped and reported through MobclickAgent, and the remaining elements are
        // still added.
        JSONArray array = (JSONArray) object;
        // actorList is null here only after onDestroy clears it; a fresh list and adapter are
        // created before filling.
        if (actorList == null) {
            // 角色列表
            actorList = new ArrayList<>();
            mAdapter = new RecyclerAdapter(this, actorList);
            mHorizontalScrollView.setAdapter(mAdapter);
        }
        actorList.clear();

        for (int i = 0; i < array.length(); i++) {
            ActorModel actor = new ActorModel();
            try {
                actor.initWithJsonObject(array.getJSONObject(i));
                // Fetched roles always start unchecked; refreshUi may check preselected ones
                // afterwards.
                actor.setChecked(false);
                actorList.add(actor);
            } catch (JSONException e) {
                MobclickAgent.reportError(this,e);
                e.printStackTrace();
            }
        }

    }

    private void submit() {
        // The same prefix is used for the progress text and the completion message, so the edit
        // and add wordings stay consistent.
        final String s = getString(storyId > 0 ? R.string.edit_story_item : R.string.add_story_item);
        showProgress(s + getString(R.string.waiting_please));
        // The regular path sends storyId too, which is 0 for a new story.
        ActionApi.ugcdevoteactionplay(actionId, tagVoList, chooseActor[0].getId(),
                chooseActor[1].getId(), titleEditText.getText().toString(), contentEditText.getText().toString(), storyId, new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        hideProgress();
                        // On success, a dialog confirms the submission, and dismissing it closes
                        // the screen without setting a result.
                        final NewCompleteDialog dialog = new NewCompleteDialog(AddStoryActivity.this);
                        dialog.show();
                        dialog.setMsgTxt(s + getString(R.string.waiting_process));
                        dialog.setButtonOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorType) {
                        hideProgress();
                    }
                });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Drops the list and view references once the activity is destroyed.
        actorList = null;
        actorImgs = null;
        nameTextView = null;
        defaultName = null;
    }

    /**
     * Matched in onActivityResult to recognise the tag picker's result.
     */
    private final static int REQUEST_CODE_GET_TAGS = 11001;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.me_icon) {
            clickActor(0);
            updateRightBtnStatus();
        } else if (viewId == R.id.opp_icon) {
            clickActor(1);
            updateRightBtnStatus();
        } else if (viewId == R.id.root_LinearLayout || viewId == R.id.scroll_LinearLayout) {
            ActionUtils.hideKeyBoard(AddStoryActivity.this, contentEditText);
        } else if (viewId == R.id.layout_tag) {
            Intent intent = new Intent(this, ActionTagActivity.class);
            // Asks for story-type tags and passes the current selection, if any, so the picker can
            // show it checked.
            intent.putExtra("param_tag_type", BaseEnums.TagType.剧情标签.type);
            if (tagVoList != null && !tagVoList.isEmpty())
                intent.putExtra("param_checked_tags", tagVoList);
            startActivityForResult(intent, REQUEST_CODE_GET_TAGS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous tag selection stays.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE_GET_TAGS:
                // The picker's result replaces the whole tag list, read from the
                // "param_checked_tag" extra.
                tagVoList = (ArrayList<ActionTagVo>) data.getExtras().get(
                        "param_checked_tag");

                // Joins the tags with "、" and trims the trailing separator: tags A and B give
                // "A、B、" and then "A、B". With no tags the string stays empty and the trim is
                // skipped.
                String tag = "";
                for (ActionTagVo vo : tagVoList) {
                    tag = tag + vo.tag + "、";
                }
                if (tag.length()>1)
                    tag = tag.substring(0,tag.length()-1);
                tv_tag.setText(tag);
                break;
            default:
                break;
        }
    }
}
