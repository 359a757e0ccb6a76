/*
 * Builds a recruit post in a RecruitPostViewModel: drama, both roles, story, optional VIP avatars
 * and image, tags and reward. After each change the view is refreshed from the model. Choices come
 * from picker activities launched with RecruitPostConstant request codes and are merged in
 * onActivityResult. A new drama clears the roles and story, and a new role clears the story. The
 * title-bar button checks canPost, copies tags and reward from the view and sends the model with
 * ActionApi.createRecruit. The reply either opens a same-actor dialog that can resend with isSame
 * 1, or caches the model and refreshes the main screen, opening chat when a user was invited.
 */
package com.talrivan.newaction.recruite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.commons.tags.TagsPresenter;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.recruite.activity.RoleSelectActivity;
import com.talrivan.newaction.recruite.activity.SelectStoryActivity;
import com.talrivan.newaction.recruite.view.RecruitPostView;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;
import com.talrivan.newaction.vip.activity.MyVipImageListActivity;
import com.talrivan.newaction.vip.activity.MyVipRoleListActivity;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;
import com.talrivan.newaction.vip.vo.VipStoryVo;
import com.talrivan.newaction.widget.dialog.ActionSameActorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitPostActivity extends BaseActivity implements RecruitPostView.OnRecruitPostViewListener{

    /**
     * Read from the "userId" extra. 0 means an ordinary post, any other value invites that user.
     * It is sent with createRecruit and decides whether chat opens after posting.
     */
    private int userId;

    protected RecruitPostViewModel viewModel;
    /**
     * The initializer is overwritten in onCreate by the "needUseLast" extra, which defaults to
     * false.
     */
    private boolean needUseLast = true;
    protected RecruitPostView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_recruite);
        initTitlebar(R.string.post_action);
        initRightTitle(R.string.post, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postRecruit(0);
            }
        });

        // The view must exist before the model is chosen, since the update calls below use it.
        view = new RecruitPostView(this);

        view.setListener(this);

        // 邀请对戏
        userId = getIntent().getIntExtra("userId", 0);
        // A non-zero userId switches the title and button text to invite mode.
        if (userId != 0) {
            titleText.setText("邀请对戏");
            rightText.setText("确定");
        }
        // When true, the model is the recruit that ActionCache saved after the last post.
        // Otherwise it comes from the "postViewModel" extra, if present.
        needUseLast = getIntent().getBooleanExtra("needUseLast", false);
        if (needUseLast) {
            viewModel = ActionCache.getInstance().getRecuit();
        } else {
            if (getIntent().getSerializableExtra("postViewModel") != null) {
                viewModel = (RecruitPostViewModel) getIntent().getSerializableExtra("postViewModel");
            }
        }
        // A fresh model needs no view refresh; a restored one refreshes every section except tags,
        // which wait for the tag list to load.
        if (viewModel == null) {
            viewModel = new RecruitPostViewModel();
        } else {
            view.updateDrama(viewModel);
            view.updateMeRole(viewModel);
            view.updateOppRole(viewModel);
            view.updateStory(viewModel);
            view.updateActionImage(viewModel);
        }

        // Loads the tag list asynchronously; tag-dependent view state is filled in its callback.
        requestData();
    }

    /**
     * isSame is 0 from the title button and 1 from the same-actor dialog's continue button. Both
     * go through canPost.
     */
    protected void postRecruit(int isSame) {
        if (!canPost()) {
            return;
        }
        // Tags and reward are copied only when the adapter and its data exist; otherwise the model
        // keeps its earlier values, such as those restored from the cache.
        if (view.addDialogAdapter != null && view.addDialogAdapter.getData() != null) {
            viewModel.setCheckedTagList(view.addDialogAdapter.getData());
            viewModel.setRewardAmount(view.getRewardAmount());
        }

        // Only onCallBackOb acts on the reply; the failure and plain success callbacks do nothing
        // here.
        ActionApi.createRecruit(isSame, userId, viewModel, new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject response) {
                onRecruitCreate(response);
            }

            @Override
            public void onFailure(int failure) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * "userplayid" is the created play id. "inlist" equal to 1 means the server returned
     * "details", which feed the same-actor dialog with nothing cached. Any other value takes the
     * post-completed path.
     */
    private void onRecruitCreate(JSONObject response) {
        try {
            int actionplayid = response.getInt("userplayid");
            boolean inList = (response.getInt("inlist") == 1);
            if (inList) {
                JSONObject details = response.getJSONObject("details");
                ActionDetailModel detailModel = new ActionDetailModel();
                detailModel.initWithJsonObject(details);
                createDrama(detailModel);
            } else {
                // Saving here lets a later launch with needUseLast restore this same post.
                ActionCache.getInstance().saveRecruit(viewModel);
                if (userId != 0) {
                    refreshMainActivityForAct();
                } else {
                    refreshMainActivity();
                }
                // Stamps the current time as the last message of the new play's conversation.
                ActionConversationManager.getInstance().getActionConversation(actionplayid).saveLastMessage(System.currentTimeMillis());
                if (userId != 0) {
                    toChatActivity(actionplayid);
                }
            }
        } catch (JSONException e) {
            // A missing or mistyped key is printed and swallowed; no step after the failing read
            // runs.
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the main page, calls finishAllActivity, then opens chat with the play id as the
     * "playId" extra.
     */
    private void toChatActivity(int actionplayid) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("playId", actionplayid);
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.refreshPageData();
        }
        finishAllActivity();
        startActivity(intent);
    }

    /**
     * "Begin" hands the returned detail model to formCp. "Continue" re-runs postRecruit(1), which
     * repeats canPost and resends with isSame 1. Both listeners are set before updateUI is called.
     */
    private void createDrama(final ActionDetailModel actionDetailModel) {
        ActionSameActorDialog dialog = new ActionSameActorDialog(this);
        dialog.setBeginActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formCp(actionDetailModel);
            }
        });
        dialog.setGoOnPostClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postRecruit(1);
            }
        });
        dialog.updateUI(actionDetailModel);
    }

    /**
     * Checks run in this order: drama, my role, then a regular or VIP story. The first missing one
     * shows a toast and blocks posting. The opponent role is not required.
     */
    protected boolean canPost() {
        if (viewModel.getDrama() == null) {
            makeToast("请选择剧本");
            return false;
        }
        if (viewModel.getMeRole() == null) {
            makeToast(R.string.choose_your_role_first);
            return false;
        }
        if (viewModel.getStory() == null && viewModel.getVipStory() == null) {
            makeToast(R.string.choose_story);
            return false;
        }
        return true;
    }

    @Override
    protected void requestData() {
        loadRequirementTagList();
    }

    /**
     * A null tag result becomes an empty list so the view always gets one. Tags are pre-checked
     * only when restoring from the cache and the cached recruit has at least one checked tag.
     */
    private void loadRequirementTagList() {
        TagsPresenter presenter = new TagsPresenter(this);
        presenter.getTags(BaseEnums.TagType.对戏标签.type, new TagsPresenter.TagGetListener() {
            @Override
            public void onGetTagSuccess(List<TagVo> tagVos) {
                List<TagVo> list = tagVos == null ? new ArrayList<TagVo>() : tagVos;
                viewModel.setTagList(list);
                view.updateTagList(viewModel);
                if (needUseLast && ActionCache.getInstance().getRecuit() != null && ActionCache.getInstance().getRecuit().getCheckedTagList() != null && ActionCache.getInstance().getRecuit().getCheckedTagList().size() > 0) {
                    view.checkTags(viewModel);
                }
            }
        });
    }

    @Override
    public void onSelectDrama() {
        // Opens the library in choose mode; the chosen drama returns under
        // REQUEST_CODE_SELECT_DRAMA.
        Intent intent = new Intent(this, DramaLibraryActivity.class);
        intent.putExtra("only_library", true);
        intent.putExtra("isChooseDrama", true);
        startActivityForResult(intent, RecruitPostConstant.REQUEST_CODE_SELECT_DRAMA);
    }

    /**
     * A drama is required first because the role picker needs its id and name. The opponent's id,
     * if any, goes under PARAM_CURRENT_OPP_ROLE_ID.
     */
    @Override
    public void onChooseMeAvatar() {
        if (viewModel.getDrama() == null) {
            makeToast(R.string.choose_drama_first);
            return;
        }
        Intent intent = new Intent(this, RoleSelectActivity.class);
        if (viewModel.getOppRole() != null) {
            intent.putExtra(RecruitPostConstant.PARAM_CURRENT_OPP_ROLE_ID, viewModel.getOppRole().getId());
        }
        intent.putExtra(RecruitPostConstant.PARAM_DRAMA_ID, viewModel.getDrama().getId());
        intent.putExtra(RecruitPostConstant.PARAM_DRAMA_NAME, viewModel.getDrama().getName());
        startActivityForResult(intent, RecruitPostConstant.REQUEST_CODE_SELECT_ME_ROLE);
    }

    /**
     * The same PARAM_CURRENT_OPP_ROLE_ID key carries my role's id here, so the key always holds
     * the role on the other side.
     */
    @Override
    public void onChooseOppAvatar() {
        if (viewModel.getDrama() == null) {
            makeToast(R.string.choose_drama_first);
            return;
        }
        Intent intent = new Intent(this, RoleSelectActivity.class);
        intent.putExtra(RecruitPostConstant.PARAM_DRAMA_ID, viewModel.getDrama().getId());
        intent.putExtra(RecruitPostConstant.PARAM_DRAMA_NAME, viewModel.getDrama().getName());
        if (viewModel.getMeRole() != null) {
            intent.putExtra(RecruitPostConstant.PARAM_CURRENT_OPP_ROLE_ID, viewModel.getMeRole().getId());
        }
        startActivityForResult(intent, RecruitPostConstant.REQUEST_CODE_SELECT_OPP_ROLE);
    }

    /**
     * Swaps VIP avatars along with roles so each avatar stays with its role. The story is left
     * unchanged.
     */
    @Override
    public void onExchangeRole() {
        ActorModel meRole = viewModel.getMeRole();
        ActorModel oppRole = viewModel.getOppRole();
        MyVipRoleListVo myAvatar = viewModel.getMyVipRoleAvatar();
        MyVipRoleListVo oppAvatar = viewModel.getOppVipRoleAvatar();
        viewModel.setMyVipRoleAvatar(oppAvatar);
        viewModel.setOppVipRoleAvatar(myAvatar);
        viewModel.setMeRole(oppRole);
        viewModel.setOppRole(meRole);
        view.updateMeRole(viewModel);
        view.updateOppRole(viewModel);
    }

    /**
     * Needs a drama and my role. It sends role1 and, if set, role2, plus a list of the one or two
     * chosen roles. The result returns under REQUEST_CODE_INPUT_ONE_BY_ONE.
     */
    @Override
    public void onChooseStory() {
        if (viewModel.getDrama() == null) {
            makeToast(R.string.choose_drama_first);
            return;
        }
        if (viewModel.getMeRole() == null) {
            makeToast(R.string.choose_your_role_first);
            return;
        }
        Intent intent = new Intent(this, SelectStoryActivity.class);
        intent.putExtra("actionId", viewModel.getDrama().getId());
        ArrayList<ActorModel> actorModels = new ArrayList<>();
        if (viewModel.getMeRole() != null) {
            intent.putExtra("role1", viewModel.getMeRole().getId());
            actorModels.add(viewModel.getMeRole());
        }
        if (viewModel.getOppRole() != null) {
            intent.putExtra("role2", viewModel.getOppRole().getId());
            actorModels.add(viewModel.getOppRole());
        }
        intent.putExtra("roles", actorModels);
        startActivityForResult(intent, RecruitPostConstant.REQUEST_CODE_INPUT_ONE_BY_ONE);
    }

    /**
     * Only VIP users reach the avatar list; the request code tells the result handler which side
     * to update. Others get a toast.
     */
    @Override
    public void onEditMeAvatar() {
        if (ActionCache.getInstance().isVip()) {
            toMyRoleList(RecruitPostConstant.REQUEST_CODE_EDIT_MY_VIP_ROLE);
        } else {
            ToastUtils.makeToast("暂未开放");
        }
    }

    private void toMyRoleList(int requestCode) {
        Intent intent = new Intent(this, MyVipRoleListActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onEditOppAvatar() {
        if (ActionCache.getInstance().isVip()) {
            toMyRoleList(RecruitPostConstant.REQUEST_CODE_EDIT_OPP_VIP_ROLE);
        } else {
            ToastUtils.makeToast("暂未开放");
        }
    }

    @Override
    public void onAddActionImage() {
        if (ActionCache.getInstance().isVip()) {
            Intent intent = new Intent(this, MyVipImageListActivity.class);
            startActivityForResult(intent, RecruitPostConstant.REQUEST_CODE_ADD_ACTION_IMAGE);
        } else {
            ToastUtils.makeToast("暂未开放");
        }
    }

    /**
     * Clears only the image; other fields are untouched.
     */
    @Override
    public void onDeleteActionImage() {
        viewModel.setActionImage(null);
        view.updateActionImage(viewModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, such as a cancelled picker, leaves the model unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case RecruitPostConstant.REQUEST_CODE_SELECT_DRAMA: {
                if (data != null && data.getSerializableExtra(RecruitPostConstant.KEY_CHOOSE_DRAMA) != null) {
                    ActionChooseModel drama = (ActionChooseModel) data.getSerializableExtra(RecruitPostConstant.KEY_CHOOSE_DRAMA);
                    // Dependent fields are cleared only when a previous drama exists and its id
                    // differs. Going from drama 5 to 7 clears roles and story; picking 5 again
                    // keeps them.
                    if (viewModel.getDrama() != null && drama.getId() != viewModel.getDrama().getId()) {
                        clearBecauseDramaChanged();
                    }
                    viewModel.setDrama(drama);

                    view.updateDrama(viewModel);
                }
                break;
            }
            case RecruitPostConstant.REQUEST_CODE_SELECT_ME_ROLE: {
                if (data != null && data.getSerializableExtra(RecruitPostConstant.KEY_CHOOSE_ROLE) != null) {
                    ActorModel actorModel = (ActorModel) data.getSerializableExtra(RecruitPostConstant.KEY_CHOOSE_ROLE);
                    // The story is cleared only when a different role replaces an existing one.
                    // The VIP avatar below is reset even when the same role is chosen again.
                    if (viewModel.getMeRole() != null && viewModel.getMeRole().getId() != actorModel.getId()) {
                        clearStoryBecauseRoleChanged();
                    }
                    viewModel.setMeRole(actorModel);

                    viewModel.setMyVipRoleAvatar(null);
                    view.updateMeRole(viewModel);
                    // Runs after every role choice and fills the free-story placeholder once both
                    // roles are set.
                    updateStoryIfChooseRole();
                }
                break;
            }
            case RecruitPostConstant.REQUEST_CODE_SELECT_OPP_ROLE: {
                if (data != null && data.getSerializableExtra(RecruitPostConstant.KEY_CHOOSE_ROLE) != null) {
                    ActorModel actorModel = (ActorModel) data.getSerializableExtra(RecruitPostConstant.KEY_CHOOSE_ROLE);
                    if (viewModel.getOppRole() != null && viewModel.getOppRole().getId() != actorModel.getId()) {
                        clearStoryBecauseRoleChanged();
                    }

                    viewModel.setOppRole(actorModel);
                    viewModel.setOppVipRoleAvatar(null);
                    view.updateOppRole(viewModel);
                    updateStoryIfChooseRole();
                }
                break;
            }
            case RecruitPostConstant.REQUEST_CODE_INPUT_ONE_BY_ONE: {
                // With "isVipStory" true, "result" is read as a VipStoryVo; otherwise
                // KEY_CHOOSE_STORY holds a StoryUIModel. Each branch nulls the other kind, so the
                // model holds at most one story.
                if (data != null && data.getBooleanExtra("isVipStory", false)) {
                    VipStoryVo vipStoryVo = (VipStoryVo) data.getSerializableExtra("result");
                    viewModel.setVipStory(vipStoryVo);
                    viewModel.setStory(null);
                    view.updateStory(viewModel);
                } else if (data != null && data.getSerializableExtra(RecruitPostConstant.KEY_CHOOSE_STORY) != null) {
                    StoryUIModel story = (StoryUIModel) data.getSerializableExtra(RecruitPostConstant.KEY_CHOOSE_STORY);
                    viewModel.setStory(story);
                    viewModel.setVipStory(null);
                    view.updateStory(viewModel);
                }
                break;
            }
            // Changes only the avatar shown for my role; the role itself stays.
            case RecruitPostConstant.REQUEST_CODE_EDIT_MY_VIP_ROLE: {
                if (data != null && data.getSerializableExtra("result") != null) {
                    MyVipRoleListVo vo = (MyVipRoleListVo) data.getSerializableExtra("result");
                    viewModel.setMyVipRoleAvatar(vo);
                    view.updateMeVipRole(viewModel);
                }
                break;
            }
            case RecruitPostConstant.REQUEST_CODE_EDIT_OPP_VIP_ROLE: {
                if (data != null && data.getSerializableExtra("result") != null) {
                    MyVipRoleListVo vo = (MyVipRoleListVo) data.getSerializableExtra("result");
                    viewModel.setOppVipRoleAvatar(vo);
                    view.updateOppVipRole(viewModel);
                }
                break;
            }
            case RecruitPostConstant.REQUEST_CODE_ADD_ACTION_IMAGE: {
                if (data != null && data.getSerializableExtra("result") != null) {
                    MyVipImageListVo vo = (MyVipImageListVo) data.getSerializableExtra("result");
                    viewModel.setActionImage(vo);
                    view.updateActionImage(viewModel);
                }
                break;
            }
        }
    }

    /**
     * Fills in a story with play id 0 when both roles are set and no story exists, which satisfies
     * canPost's story check. Choosing my role and then the opponent's sets it on the second
     * choice.
     */
    private void updateStoryIfChooseRole() {
        if (viewModel.getMeRole() != null && viewModel.getOppRole() != null) {
            if (viewModel.getStory() == null && viewModel.getVipStory() == null) {
                final StoryUIModel story = new StoryUIModel();
                story.setActionplayid(0);
                story.setTitle("自由剧情");
                story.setContent("这是一段自由发挥的剧情");
                viewModel.setStory(story);
                view.updateStory(viewModel);
            }
        }
    }

    /**
     * Clears both story kinds, since the story picked depended on the previous roles.
     */
    private void clearStoryBecauseRoleChanged() {
        viewModel.setStory(null);
        viewModel.setVipStory(null);
        view.updateStory(viewModel);
    }

    /**
     * Clears roles, avatars and both stories; the caller sets the new drama afterwards. The action
     * image, tags and reward are kept.
     */
    private void clearBecauseDramaChanged() {
        viewModel.setMeRole(null);
        viewModel.setOppRole(null);
        viewModel.setMyVipRoleAvatar(null);
        viewModel.setOppVipRoleAvatar(null);
        viewModel.setStory(null);
        viewModel.setVipStory(null);
        view.updateMeRole(viewModel);
        view.updateOppRole(viewModel);
        view.updateStory(viewModel);
    }
}
