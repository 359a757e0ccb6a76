/*
 * Holds the choices made while composing a recruit post and turns them into values ready to send.
 * Most members simply store a chosen drama, role, story, image, avatar, tag list or reward amount.
 * setCheckedTagList keeps only the checked requirements, and getCheckedTags turns them into a JSON
 * array of ids. The getFinalStory methods take the story id, title and content from the VIP story
 * when one is set, otherwise from the regular story.
 */
package com.talrivan.newaction.recruite.viewmodel;

import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;
import com.talrivan.newaction.vip.vo.VipStoryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecruitPostViewModel extends BaseViewModel {

    private ActionChooseModel drama;
    private ActorModel meRole;
    private ActorModel oppRole;
    private StoryUIModel story;
    private VipStoryVo vipStory;
    private MyVipImageListVo actionImage;
    private MyVipRoleListVo myVipRoleAvatar;
    private MyVipRoleListVo oppVipRoleAvatar;
    private List<TagVo> tagList;
    /**
     * Holds only the requirements whose isChecked() was true when setCheckedTagList ran; it stays
     * null until that setter is called.
     */
    private List<RecruitRequirementModel> checkedTagList;
    private int rewardAmount;

    public ActionChooseModel getDrama() {
        return drama;
    }

    public void setDrama(ActionChooseModel drama) {
        this.drama = drama;
    }

    public ActorModel getMeRole() {
        return meRole;
    }

    public void setMeRole(ActorModel meRole) {
        this.meRole = meRole;
    }

    public ActorModel getOppRole() {
        return oppRole;
    }

    public void setOppRole(ActorModel oppRole) {
        this.oppRole = oppRole;
    }

    public StoryUIModel getStory() {
        return story;
    }

    public void setStory(StoryUIModel story) {
        this.story = story;
    }

    public VipStoryVo getVipStory() {
        return vipStory;
    }

    public void setVipStory(VipStoryVo vipStory) {
        this.vipStory = vipStory;
    }

    public MyVipImageListVo getActionImage() {
        return actionImage;
    }

    public void setActionImage(MyVipImageListVo actionImage) {
        this.actionImage = actionImage;
    }

    public MyVipRoleListVo getMyVipRoleAvatar() {
        return myVipRoleAvatar;
    }

    public void setMyVipRoleAvatar(MyVipRoleListVo myVipRoleAvatar) {
        this.myVipRoleAvatar = myVipRoleAvatar;
    }

    public MyVipRoleListVo getOppVipRoleAvatar() {
        return oppVipRoleAvatar;
    }

    public void setOppVipRoleAvatar(MyVipRoleListVo oppVipRoleAvatar) {
        this.oppVipRoleAvatar = oppVipRoleAvatar;
    }

    public List<TagVo> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagVo> tagList) {
        this.tagList = tagList;
    }

    public List<RecruitRequirementModel> getCheckedTagList() {
        return checkedTagList;
    }

    /**
     * Builds a new list instead of keeping the caller's list, so later changes to the caller's
     * list don't alter this one. Unchecked entries are dropped: for three models with only the
     * second checked, a one-element list remains.
     */
    public void setCheckedTagList(List<RecruitRequirementModel> checkedTagList) {
        this.checkedTagList = new ArrayList<>();
        for (RecruitRequirementModel model : checkedTagList) {
            if (model.isChecked()) {
                this.checkedTagList.add(model);
            }
        }
    }

    /**
     * Returns an empty array rather than null before any checked list was set, so callers always
     * get an array.
     */
    public JSONArray getCheckedTags() {
        if (checkedTagList == null) {
            return new JSONArray();
        }

        JSONArray array = new JSONArray();
        for (RecruitRequirementModel model : checkedTagList) {
            // Filters on isChecked again, so a model that was unchecked after the setter ran is
            // left out of the ids.
            if (model.isChecked()) {
                array.put(model.getId());
            }
        }
        return array;
    }


    /**
     * A set VIP story always wins. Otherwise the regular story's id is used only when it is
     * positive, so an actionplayid of 0 or below gives 0.
     */
    public int getFinalStoryId() {
        if (getVipStory() == null) {
            if (getStory().getActionplayid() > 0) {
                return getStory().getActionplayid();
            } else {
                return 0;
            }
        } else {
            return getVipStory().getUgcactionplayid();
        }
    }

    /**
     * Makes the same choice as getFinalStoryId: a regular story with an actionplayid of 0 or below
     * gives an empty title instead of its own.
     */
    public String getFinalStoryTitle() {
        if (getVipStory() == null) {
            if (getStory().getActionplayid() > 0) {
                return getStory().getTitle();
            } else {
                return "";
            }
        } else {
            return getVipStory().getTitle();
        }
    }


    /**
     * Follows the same rule for content: the VIP story's actionplay_content if it is set,
     * otherwise the regular content only for a positive actionplayid, else "".
     */
    public String getFinalStoryContent() {
        if (getVipStory() == null) {
            if (getStory().getActionplayid() > 0) {
                return getStory().getContent();
            } else {
                return "";
            }
        } else {
            return getVipStory().getActionplay_content();
        }
    }


    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

}
