/*
 * Builds the upload form of a finished story. create copies ids from an ActionDetailModel and the
 * current user, turns the sorted messages into storyArray through UserStoryArrayVo.createList, and
 * totals the text length of those messages.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.util.List;

public class UserStoryVo extends BaseVo {
    public String title;
    public int author_id;
    public int play_id;
    public int player1_id;
    public int player2_id;
    public int role1_id;
    public int role2_id;
    public int playword_count;

    public List<UserStoryArrayVo> storyArray;

    /**
     * sortedMessageList is used twice, once to build storyArray and once to count words, so its
     * order matters only for storyArray; the list and every counted message body must be non-null
     * or the loop throws.
     */
    public static UserStoryVo create(String title, String systemDrama, ActionDetailModel actionDetailModel, List<ActionMessage> sortedMessageList) {
        UserStoryVo userStoryVo = new UserStoryVo();
        userStoryVo.title = title;
        // The author is whoever is signed in on ActionUserInfoDb at call time, not a user taken
        // from actionDetailModel.
        userStoryVo.author_id = ActionUserInfoDb.getInstance().getUserId();
        userStoryVo.play_id = actionDetailModel.getPlayId();
        userStoryVo.player1_id = actionDetailModel.getUser1Id();
        userStoryVo.player2_id = actionDetailModel.getUser2Id();
        userStoryVo.role1_id = actionDetailModel.getRole1Id();
        userStoryVo.role2_id = actionDetailModel.getRole2Id();
        userStoryVo.storyArray = UserStoryArrayVo.createList(systemDrama, sortedMessageList, actionDetailModel);
        // Counts characters, not words: only TXT and DRAMA messages add their body length. For
        // example TXT "hi", DRAMA "ok!" and any other message type give 2 + 3 = 5.
        int playword = 0;
        for (ActionMessage msg : sortedMessageList) {
            if (msg.getType() == ActionMessage.Type.TXT || msg.getType() == ActionMessage.Type.DRAMA) {
                playword += msg.getMsgbody().length();
            }
        }
        userStoryVo.playword_count = playword;
        return userStoryVo;
    }

    @Override
    public String toString() {
        return "UserStoryVo{" +
                "title='" + title + '\'' +
                ", author_id='" + author_id + '\'' +
                ", play_id='" + play_id + '\'' +
                ", player1_id='" + player1_id + '\'' +
                ", player2_id='" + player2_id + '\'' +
                ", role1_id='" + role1_id + '\'' +
                ", role2_id='" + role2_id + '\'' +
                ", storyArray='" + storyArray + '\'' +
                '}';
    }
}
