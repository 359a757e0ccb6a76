/*
 * Turns a tapped story entry into navigation to the recruit posting screen. An entry with id -1
 * opens it with only the drama's id and name. Any other story opens it with the story and its two
 * roles, split into the user's and the other side's by gender. onStoryItemClick instead builds
 * both roles from a DramaModel and opens the story choose screen with them, the opponent id and
 * the drama's texts. Both paths read the stored user profile from ActionUserInfoDb to decide which
 * role belongs to the user, and all data reaches the next screen as Intent extras.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrivan.newaction.activities.StoryChooseActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;

/**
 * 剧本列表的点击监听器以及由此延伸出的其他业务行为
 */
public class OnStoryListItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Used both to build the Intents and to start the next activity, so it must be able to call
     * startActivity.
     */
    private final Context context;
    private final int actionid;
    private final String bg_icon;
    private final String drama_desc;
    private final String actionName;

    public OnStoryListItemClickListener(Context context, int actionid, String actionName, String bg_icon, String drama_desc) {
        this.context = context;
        this.actionid = actionid;
        this.bg_icon = bg_icon;
        this.drama_desc = drama_desc;
        this.actionName = actionName;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The cast assumes the adapter holds StoryUIModel items. Delegating to the public overload
        // lets callers without an AdapterView trigger the same navigation.
        StoryUIModel story = (StoryUIModel) adapterView.getItemAtPosition(i);
        onItemClick(story);

    }

    public void onItemClick(StoryUIModel story) {
        // An id of -1 marks an entry with no story behind it. In that case only the drama is
        // filled in, and the roles and story stay unset on the view model.
        if (story.getId() == -1) {
            Intent recruitIntent = new Intent(context, RecruitPostActivity.class);
            RecruitPostViewModel viewModel = new RecruitPostViewModel();
            //因为招募需要ActionId、这里我们只给【剧本】赋值一个ActionId和actionName即可
            ActionChooseModel action = new ActionChooseModel();
            action.setName(actionName);
            action.setId(actionid);
            viewModel.setDrama(action);
            // Passing the view model through putExtra requires RecruitPostViewModel to be
            // Serializable or Parcelable. The receiver gets it under the key postViewModel.
            recruitIntent.putExtra("postViewModel", viewModel);
            context.startActivity(recruitIntent);
        } else {
            toPostRecruitWithStory(story);
        }
    }

    private void toPostRecruitWithStory(StoryUIModel story) {
        Intent recruitIntent = new Intent(context, RecruitPostActivity.class);
        RecruitPostViewModel viewModel = new RecruitPostViewModel();

        //这里需要剧本最基础的信息[ActionId、actionName]
        ActionChooseModel action = new ActionChooseModel();
        action.setName(actionName);
        action.setId(actionid);
        viewModel.setDrama(action);

        //角色1的基本信息
        ActorModel actor1 = new ActorModel();
        actor1.setAvatar(story.getRole1Avatar());
        actor1.setId(story.getRole1());
        actor1.setName(story.getRole1Name());
        actor1.setGender(story.getRole1gender());

        //角色2的基本信息
        ActorModel actor2 = new ActorModel();
        actor2.setAvatar(story.getRole2Avatar());
        actor2.setId(story.getRole2());
        actor2.setName(story.getRole2Name());
        actor2.setGender(story.getRole2gender());

        //这里有角色性别判断问题,需要知道自己选的是男性还是女性
        MineModel myModel = ActionUserInfoDb.getInstance().getMineModel();
        // Without a stored profile, neither meRole nor oppRole is set, but the story is still
        // attached and the screen still opens.
        if (myModel != null) {
            // The user takes actor1 only on a gender match. Otherwise the user takes actor2,
            // including when neither role's gender matches. Example: user gender 2, role1 gender
            // 1, role2 gender 2 gives me = actor2 and opp = actor1.
            if (myModel.getGender() == actor1.getGender()) { //自己与角色1性别相同
                viewModel.setMeRole(actor1);
                viewModel.setOppRole(actor2);
            } else {
                viewModel.setMeRole(actor2);
                viewModel.setOppRole(actor1);
            }
        }
        viewModel.setStory(story);
        recruitIntent.putExtra("postViewModel", viewModel);
        context.startActivity(recruitIntent);
    }

    /**
     * 根据剧情数据进入剧本选择页
     *
     * @param data  剧情数据
     * @param oppId 对方用户id
     */
    public void onStoryItemClick(final DramaModel data, int oppId) {

        // The DramaModel's left-side fields (AvatorL, ActorL) become actor1 and the right-side
        // fields become actor2.
        ActorModel actor1 = new ActorModel();
        actor1.setAvatar(data.getAvatorL());
        actor1.setId(data.getRole1Id());
        actor1.setName(data.getActorL());
        actor1.setGender(data.getRole1gender());

        ActorModel actor2 = new ActorModel();
        actor2.setAvatar(data.getAvatorR());
        actor2.setId(data.getRole2Id());
        actor2.setName(data.getActorR());
        actor2.setGender(data.getRole2gender());

        Intent intent = new Intent(context, StoryChooseActivity.class);

        //这里需要进行判断哪一个才是对方哪一个又是自己,按道理来说,role1和role2只有一个角色一定是自己的
        MineModel me = ActionUserInfoDb.getInstance().getMineModel();
        if (me != null) {
            // After this branch, role1Model always holds the actor whose gender equals the user's.
            // Example: user gender 2, role1 gender 1, role2 gender 2 skips to the next test and
            // stores actor2 under role1Model. If both roles match, this first branch wins and the
            // order stays as built.
            if (me.getGender() == data.getRole1gender()) { // 自己是role1
                intent.putExtra("role1Model", actor1);
                intent.putExtra("role2Model", actor2);
            } else if (me.getGender() == data.getRole2gender()) { //自己是role2
                intent.putExtra("role2Model", actor1);
                intent.putExtra("role1Model", actor2);
            } else { //性别都不匹配时按原顺序存
                intent.putExtra("role1Model", actor1);
                intent.putExtra("role2Model", actor2);
            }
        } else {
            // With no stored profile there is nothing to compare, so the DramaModel's order is
            // kept.
            intent.putExtra("role1Model", actor1);
            intent.putExtra("role2Model", actor2);
        }

        // StoryChooseActivity receives these values under these exact keys. restore is set to true
        // on every call of this method.
        intent.putExtra("user2Id", oppId);
        intent.putExtra("bigIcon", data.getBigIcon());
        intent.putExtra("actionId", data.getActionId());
        intent.putExtra("dramaDesc", data.getActionDesc());
        intent.putExtra("content", data.getActionplay_content());
        intent.putExtra("title", data.getActionplay_title());
        intent.putExtra("restore", true);
        intent.putExtra("actionPlayId",data.getActionplayid());
        context.startActivity(intent);

    }
}
