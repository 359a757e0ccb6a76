/*
 * Binds the recruit-post form views and turns each click into one call on
 * OnRecruitPostViewListener. The owning screen reacts to those calls and pushes state back through
 * the update methods, each of which redraws one section from a RecruitPostViewModel. Null parts of
 * the model show placeholder states: the add-role icon, the opponent's self-choose option, the
 * choose-story prompt and the add-image icon. Requirement tags work in two steps: updateTagList
 * rebuilds the grid with nothing checked, and checkTags then marks earlier choices, so checkTags
 * must run after updateTagList. getRewardAmount reads the reward field on demand, and
 * hideForOneByOne switches the form to relay mode.
 */
package com.talrivan.newaction.recruite.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;
import com.talrivan.newaction.legacy.adapters.RequireMentAddDialogAdapter;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布招募（对戏）页面：剧本、双方角色、剧情、剧照、对戏要求、悬赏
 */
public class RecruitPostView extends BaseView {

    /**
     * 选剧本
     */
    public View layout_select_drama;
    private final ImageView img_drama;
    private final TextView tv_drama_name;
    /**
     * Hidden by hideForOneByOne when the relay already fixes the drama.
     */
    private final View ic_select_drama_arrow;

    /**
     * 我的角色
     */
    private final ImageView img_me_avatar;
    private final TextView tv_me_role_name;
    private final ImageView ic_edit_me_avatar;

    /**
     * 对方角色，没选时为对方自选
     */
    private final View layout_opp_role;
    private final ImageView img_opp_avatar;
    private final TextView tv_opp_role_name;
    private final ImageView ic_edit_opp_avatar;

    /**
     * 交换双方角色
     */
    private final View btn_exchange_role;

    /**
     * 剧情
     */
    private final View layout_choose_story;
    private final TextView tv_story_title;
    private final TextView tv_story_content;

    /**
     * 剧照（VIP）
     */
    private final View layout_action_image;
    private final ImageView img_action_image;
    private final ImageView ic_delete_action_image;

    /**
     * 对戏要求（最多选 3 个）
     */
    private final View layout_requirement;
    private final GridView requirement_grid;
    /**
     * Created lazily by the first updateTagList and reused afterwards; checkTags does nothing
     * while it is null.
     */
    public RequireMentAddDialogAdapter addDialogAdapter;

    /**
     * 悬赏钻石
     */
    private final View layout_reward;
    private final EditText et_reward_amount;

    /**
     * Null until setListener is called, and onClick ignores every click until then.
     */
    private OnRecruitPostViewListener listener;

    public RecruitPostView(RecruitPostActivity activity) {
        super(activity);
        layout_select_drama = findViewById(R.id.layout_select_drama);
        img_drama = (ImageView) findViewById(R.id.img_drama);
        tv_drama_name = (TextView) findViewById(R.id.tv_drama_name);
        ic_select_drama_arrow = findViewById(R.id.ic_select_drama_arrow);

        img_me_avatar = (ImageView) findViewById(R.id.img_me_avatar);
        tv_me_role_name = (TextView) findViewById(R.id.tv_me_role_name);
        ic_edit_me_avatar = (ImageView) findViewById(R.id.ic_edit_me_avatar);

        layout_opp_role = findViewById(R.id.layout_opp_role);
        img_opp_avatar = (ImageView) findViewById(R.id.img_opp_avatar);
        tv_opp_role_name = (TextView) findViewById(R.id.tv_opp_role_name);
        ic_edit_opp_avatar = (ImageView) findViewById(R.id.ic_edit_opp_avatar);

        btn_exchange_role = findViewById(R.id.btn_exchange_role);

        layout_choose_story = findViewById(R.id.layout_choose_story);
        tv_story_title = (TextView) findViewById(R.id.tv_story_title);
        tv_story_content = (TextView) findViewById(R.id.tv_story_content);

        layout_action_image = findViewById(R.id.layout_action_image);
        img_action_image = (ImageView) findViewById(R.id.img_action_image);
        ic_delete_action_image = (ImageView) findViewById(R.id.ic_delete_action_image);

        layout_requirement = findViewById(R.id.layout_requirement);
        requirement_grid = (GridView) findViewById(R.id.requirement_grid);

        layout_reward = findViewById(R.id.layout_reward);
        et_reward_amount = (EditText) findViewById(R.id.et_reward_amount);

        // All nine clickable views share this object as their listener, and onClick tells them
        // apart by reference.
        layout_select_drama.setOnClickListener(this);
        img_me_avatar.setOnClickListener(this);
        ic_edit_me_avatar.setOnClickListener(this);
        img_opp_avatar.setOnClickListener(this);
        ic_edit_opp_avatar.setOnClickListener(this);
        btn_exchange_role.setOnClickListener(this);
        layout_choose_story.setOnClickListener(this);
        img_action_image.setOnClickListener(this);
        ic_delete_action_image.setOnClickListener(this);

        // 初始：还没选角色、剧情和剧照
        RecruitPostViewModel empty = new RecruitPostViewModel();
        // Drama is not reset here; updateDrama would return without touching the views on a model
        // that has no drama anyway.
        updateMeRole(empty);
        updateOppRole(empty);
        updateStory(empty);
        updateActionImage(empty);
    }

    public void setListener(OnRecruitPostViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs for every click, even while no listener is set.
        super.onClick(v);
        if (listener == null) {
            return;
        }
        // Views are matched by identity. A click from any view outside this chain reaches no
        // listener method.
        if (v == layout_select_drama) {
            listener.onSelectDrama();
        } else if (v == img_me_avatar) {
            listener.onChooseMeAvatar();
        } else if (v == ic_edit_me_avatar) {
            listener.onEditMeAvatar();
        } else if (v == img_opp_avatar) {
            listener.onChooseOppAvatar();
        } else if (v == ic_edit_opp_avatar) {
            listener.onEditOppAvatar();
        } else if (v == btn_exchange_role) {
            listener.onExchangeRole();
        } else if (v == layout_choose_story) {
            listener.onChooseStory();
        } else if (v == img_action_image) {
            listener.onAddActionImage();
        } else if (v == ic_delete_action_image) {
            listener.onDeleteActionImage();
        }
    }

    public void updateDrama(RecruitPostViewModel viewModel) {
        ActionChooseModel drama = viewModel.getDrama();
        // Unlike the other update methods, a missing drama keeps whatever name and image are
        // already shown instead of showing a placeholder.
        if (drama == null) {
            return;
        }
        tv_drama_name.setText(drama.getName());
        loadImage(drama.getBg_icon_small(), img_drama);
    }

    /**
     * With no role, the add-role placeholder is shown, the edit icon is hidden and any VIP avatar
     * is ignored. With a role, the name is set, the edit icon is shown, and the VIP custom avatar
     * takes precedence over the role's own avatar.
     */
    public void updateMeRole(RecruitPostViewModel viewModel) {
        ActorModel meRole = viewModel.getMeRole();
        if (meRole == null) {
            img_me_avatar.setImageResource(R.drawable.xml_add_role);
            tv_me_role_name.setText(R.string.choose_your_role);
            ic_edit_me_avatar.setVisibility(View.GONE);
            return;
        }
        tv_me_role_name.setText(meRole.getName());
        ic_edit_me_avatar.setVisibility(View.VISIBLE);
        if (viewModel.getMyVipRoleAvatar() != null) {
            updateMeVipRole(viewModel);
        } else {
            loadImage(meRole.getAvatar(), img_me_avatar);
        }
    }

    /**
     * Mirrors updateMeRole for the opponent, except that an empty role shows the "opponent
     * chooses" icon and text.
     */
    public void updateOppRole(RecruitPostViewModel viewModel) {
        ActorModel oppRole = viewModel.getOppRole();
        if (oppRole == null) {
            img_opp_avatar.setImageResource(R.drawable.icon_self_choose);
            tv_opp_role_name.setText(R.string.opp_self_choose);
            ic_edit_opp_avatar.setVisibility(View.GONE);
            return;
        }
        tv_opp_role_name.setText(oppRole.getName());
        ic_edit_opp_avatar.setVisibility(View.VISIBLE);
        if (viewModel.getOppVipRoleAvatar() != null) {
            updateOppVipRole(viewModel);
        } else {
            loadImage(oppRole.getAvatar(), img_opp_avatar);
        }
    }

    /**
     * 我的角色换成 VIP 自定义头像
     */
    public void updateMeVipRole(RecruitPostViewModel viewModel) {
        // Expects getMyVipRoleAvatar to be non-null; updateMeRole checks this before calling.
        loadImage(viewModel.getMyVipRoleAvatar().getAvatar(), img_me_avatar);
    }

    /**
     * 对方角色换成 VIP 自定义头像
     */
    public void updateOppVipRole(RecruitPostViewModel viewModel) {
        // Expects getOppVipRoleAvatar to be non-null; updateOppRole checks this before calling.
        loadImage(viewModel.getOppVipRoleAvatar().getAvatar(), img_opp_avatar);
    }

    public void updateStory(RecruitPostViewModel viewModel) {
        // A VIP story takes precedence over a script story. Its body comes from
        // getActionplay_content instead of getContent.
        if (viewModel.getVipStory() != null) {
            tv_story_title.setText(viewModel.getVipStory().getTitle());
            tv_story_content.setText(viewModel.getVipStory().getActionplay_content());
        } else if (viewModel.getStory() != null) {
            tv_story_title.setText(viewModel.getStory().getTitle());
            tv_story_content.setText(viewModel.getStory().getContent());
        } else {
            tv_story_title.setText(R.string.choose_story);
            tv_story_content.setText("");
        }
    }

    public void updateActionImage(RecruitPostViewModel viewModel) {
        // Without an image, the add icon shows and the delete icon is hidden. With one,
        // bg_loading_big_image is shown while the URL loads and the delete icon appears.
        if (viewModel.getActionImage() == null) {
            img_action_image.setImageResource(R.drawable.icon_post_recruite_add);
            ic_delete_action_image.setVisibility(View.GONE);
        } else {
            loadImage(viewModel.getActionImage().getAction_img(), img_action_image, R.drawable.bg_loading_big_image);
            ic_delete_action_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示可选的对戏要求，都未选中
     */
    public void updateTagList(RecruitPostViewModel viewModel) {
        // Builds fresh unchecked models from the tag list in the view model. The adapter is
        // cleared and its checked count is reset to 0, so the count matches the all-unchecked data
        // before the new items are added.
        List<RecruitRequirementModel> list = new ArrayList<>();
        for (ActionTagVo vo : TagsDataVo.getActionTagVoList(viewModel.getTagList())) {
            RecruitRequirementModel model = new RecruitRequirementModel();
            model.setId(vo.id);
            model.setName(vo.tag);
            model.setChecked(false);
            list.add(model);
        }
        if (addDialogAdapter == null) {
            addDialogAdapter = new RequireMentAddDialogAdapter(mActivity, R.layout.item_requirement_dialog);
            requirement_grid.setAdapter(addDialogAdapter);
        }
        addDialogAdapter.clear();
        addDialogAdapter.setCheckedSize(0);
        addDialogAdapter.addItemList(list);
    }

    /**
     * 选中上次发布时选的对戏要求
     */
    public void checkTags(RecruitPostViewModel viewModel) {
        // Each grid tag whose id appears in the checked list is marked, and the count goes up once
        // per grid tag because of the break. For example, grid ids 1,2,3,4 and checked ids 2,4,9
        // mark tags 2 and 4 and set the count to 2; id 9 is not in the grid and is ignored. Tags
        // are never unchecked here, so this relies on updateTagList having reset them.
        if (addDialogAdapter == null || viewModel.getCheckedTagList() == null) {
            return;
        }
        int checkedSize = 0;
        for (RecruitRequirementModel model : addDialogAdapter.getData()) {
            for (RecruitRequirementModel checked : viewModel.getCheckedTagList()) {
                if (checked.getId() == model.getId()) {
                    model.setChecked(true);
                    checkedSize++;
                    break;
                }
            }
        }
        addDialogAdapter.setCheckedSize(checkedSize);
        // The models were changed in place, so the grid needs an explicit refresh.
        addDialogAdapter.notifyDataSetChanged();
    }

    /**
     * 填的悬赏钻石数，没填为 0
     */
    public int getRewardAmount() {
        // The text is trimmed before parsing. "12" gives 12, blank gives 0, "-5" gives -5, and
        // "abc" or a value past the int range such as "99999999999" gives 0.
        String amount = et_reward_amount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            return 0;
        }
        try {
            return Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 一幕一换（接龙）只用剧本、我的角色和接龙内容：隐藏对方角色、剧照、对戏要求和悬赏；
     * 接着别人的接龙写时（actionId 不为 0）剧本已定，不再显示选剧本的箭头
     */
    public void hideForOneByOne(int actionId) {
        // Only visibility and the story prompt change here. The drama layout keeps its click
        // listener even when the arrow is hidden.
        layout_opp_role.setVisibility(View.GONE);
        btn_exchange_role.setVisibility(View.GONE);
        layout_action_image.setVisibility(View.GONE);
        layout_requirement.setVisibility(View.GONE);
        layout_reward.setVisibility(View.GONE);
        tv_story_title.setText(R.string.input_one_by_one);
        tv_story_content.setText("");
        if (actionId != 0) {
            ic_select_drama_arrow.setVisibility(View.GONE);
        }
    }

    /**
     * 显示写好的接龙标题
     */
    public void setTitleAndContentForOneByOne(String title) {
        // Only the title view is set. The content view keeps its last text, which hideForOneByOne
        // clears.
        tv_story_title.setText(title);
    }

    /**
     * Each method matches exactly one view in onClick; onEditMeAvatar and onChooseMeAvatar come
     * from the edit icon and the avatar itself respectively.
     */
    public interface OnRecruitPostViewListener {
        /**
         * 点选剧本
         */
        void onSelectDrama();

        /**
         * 点我的角色头像：选角色
         */
        void onChooseMeAvatar();

        /**
         * 点对方角色头像：选角色
         */
        void onChooseOppAvatar();

        /**
         * 交换双方角色
         */
        void onExchangeRole();

        /**
         * 选剧情
         */
        void onChooseStory();

        /**
         * 编辑我的角色头像（VIP）
         */
        void onEditMeAvatar();

        /**
         * 编辑对方角色头像（VIP）
         */
        void onEditOppAvatar();

        /**
         * 添加剧照（VIP）
         */
        void onAddActionImage();

        /**
         * 删除剧照
         */
        void onDeleteActionImage();
    }
}
