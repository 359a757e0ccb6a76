/*
 * Turns a story selection into a navigation Intent. Tapping a list item opens the recruit-post
 * screen with a RecruitPostViewModel that carries the drama's name and id from the constructor. An
 * item with id -1 sends only that drama. Any other item also carries the story and two roles,
 * assigned by matching the user's gender. onStoryItemClick builds the two roles from a DramaModel
 * instead and opens StoryChooseActivity. It orders the roles by gender and adds the drama's
 * details as extras.
 */
package com.talrivan.action.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrivan.action.activities.StoryChooseActivity;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.models.DramaModel;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.models.StoryUIModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;

/**
 * 故事列表item点击事件
 */
public class OnStoryListItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;
    private int actionid;
    private String bg_icon;
    private String drama_desc;
    private String actionName;

    /**
     * Argument order differs from field order: actionName comes second, before bg_icon and
     * drama_desc.
     */
    public OnStoryListItemClickListener(Context context, int actionid, String actionName, String bg_icon, String drama_desc) {
        this.context = context;
        this.actionid = actionid;
        this.bg_icon = bg_icon;
        this.drama_desc = drama_desc;
        this.actionName = actionName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items must be StoryUIModel instances, or this cast throws.
        onItemClick((StoryUIModel) parent.getItemAtPosition(position));
    }

    /**
     * Public so callers holding a StoryUIModel without an AdapterView can reuse the same routing.
     */
    public void onItemClick(StoryUIModel storyModel) {
        // An item with id -1 has no story, so the post screen receives only the drama.
        if (storyModel.getId() == -1) {
            Intent intent = new Intent(context, RecruitPostActivity.class);
            RecruitPostViewModel viewModel = new RecruitPostViewModel();
            ActionChooseModel chooseModel = new ActionChooseModel();
            chooseModel.setName(actionName);
            chooseModel.setId(actionid);
            viewModel.setDrama(chooseModel);
            // putExtra accepts an object only as Serializable or Parcelable, so
            // RecruitPostViewModel must implement one of them.
            intent.putExtra("postViewModel", viewModel);
            context.startActivity(intent);
            return;
        }
        toPostRecruitWithStory(storyModel);
    }

    private void toPostRecruitWithStory(StoryUIModel storyModel) {
        Intent intent = new Intent(context, RecruitPostActivity.class);
        RecruitPostViewModel viewModel = new RecruitPostViewModel();
        ActionChooseModel chooseModel = new ActionChooseModel();
        chooseModel.setName(actionName);
        chooseModel.setId(actionid);
        viewModel.setDrama(chooseModel);
        // Copies each role's avatar, id, name and gender from the story into its own ActorModel.
        ActorModel actorModel1 = new ActorModel();
        actorModel1.setAvatar(storyModel.getRole1Avatar());
        actorModel1.setId(storyModel.getRole1());
        actorModel1.setName(storyModel.getRole1Name());
        actorModel1.setGender(storyModel.getRole1gender());
        ActorModel actorModel2 = new ActorModel();
        actorModel2.setAvatar(storyModel.getRole2Avatar());
        actorModel2.setId(storyModel.getRole2());
        actorModel2.setName(storyModel.getRole2Name());
        actorModel2.setGender(storyModel.getRole2gender());
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel != null) {
            // The user plays role 1 only when their gender equals role 1's; in every other case,
            // even when neither role matches, they play role 2. For example, user gender 2 with
            // both roles at 1 gives role 2 to the user.
            if (mineModel.getGender() == actorModel1.getGender()) {
                viewModel.setMeRole(actorModel1);
                viewModel.setOppRole(actorModel2);
            } else {
                viewModel.setMeRole(actorModel2);
                viewModel.setOppRole(actorModel1);
            }
        }
        viewModel.setStory(storyModel);
        intent.putExtra("postViewModel", viewModel);
        context.startActivity(intent);
    }

    /**
     * Opens story selection for an existing drama and partner, passing the roles as separate
     * extras instead of a view model.
     */
    public void onStoryItemClick(DramaModel drama, int user2Id) {
        //角色选择
        ActorModel role1 = new ActorModel();
        role1.setAvatar(drama.getAvatorL());
        role1.setId(drama.getRole1Id());
        role1.setName(drama.getActorL());
        role1.setGender(drama.getRole1gender());
        ActorModel role2 = new ActorModel();
        role2.setAvatar(drama.getAvatorR());
        role2.setId(drama.getRole2Id());
        role2.setName(drama.getActorR());
        role2.setGender(drama.getRole2gender());
        Intent storyChooseInft = new Intent(context, StoryChooseActivity.class);

        MineModel model = ActionUserInfoDb.getInstance().getMineModel();
        if (model != null) {
            // Puts the role whose gender matches the user under "role1Model", with role 1
            // preferred: if the user's gender equals role 2's only, the two are swapped. If
            // neither matches, or there is no profile, the drama's own order is kept.
            if (model.getGender() == drama.getRole1gender()) {
                storyChooseInft.putExtra("role1Model", role1);
                storyChooseInft.putExtra("role2Model", role2);
            } else if (model.getGender() == drama.getRole2gender()) {
                storyChooseInft.putExtra("role2Model", role1);
                storyChooseInft.putExtra("role1Model", role2);
            } else {
                storyChooseInft.putExtra("role1Model", role1);
                storyChooseInft.putExtra("role2Model", role2);
            }
        } else {
            storyChooseInft.putExtra("role1Model", role1);
            storyChooseInft.putExtra("role2Model", role2);
        }
        // StoryChooseActivity reads these keys, and "restore" is always true on this path.
        storyChooseInft.putExtra("user2Id", user2Id);
        storyChooseInft.putExtra("bigIcon", drama.getBigIcon());
        storyChooseInft.putExtra("actionId", drama.getActionId());
        storyChooseInft.putExtra("dramaDesc", drama.getActionDesc());
        storyChooseInft.putExtra("content", drama.getActionplay_content());
        storyChooseInft.putExtra("title", drama.getActionplay_title());
        storyChooseInft.putExtra("restore", true);
        storyChooseInft.putExtra("actionPlayId", drama.getActionplayid());

        context.startActivity(storyChooseInft);
    }
}
