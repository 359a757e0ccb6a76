/*
 * Binds user story rows showing both roles' avatars and names, the title, the action name, and the
 * like and word counts. The nickname slot depends on the tab set through setType: the 我的 tab shows
 * the story's creation time, and any other tab shows the author's name after the "from" string.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.fragment.UserStoryListFragment;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.widget.ViewHolder;

public class UserStoryListAdapter extends CommonAdapter<UserStoryDataVo> {

    /**
     * Null until setType is called; while null, rows take the author branch below.
     */
    private UserStoryListFragment.TabType tabType;

    public UserStoryListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh, UserStoryDataVo item) {
        vh.loadImage(R.id.role1_avatar, item.getRole1_avatar());
        vh.loadImage(R.id.role2_avatar, item.getRole2_avatar());
        vh.setText(R.id.role1_name, item.role1_name);
        vh.setText(R.id.role2_name, item.role2_name);
        vh.setText(R.id.story_title, item.title);
        if (tabType == UserStoryListFragment.TabType.我的) {
            // In this tab the time derived from create_time takes the place of the author line.
            vh.setText(R.id.tv_nickname, DateTimeUtil.getLatestTimeByTimeStr(item.create_time));
        } else {
            vh.setText(R.id.tv_nickname, mContext.getString(R.string.from) + "  " + item.author_name);
        }
        // Concatenating with "" turns the numeric counts into strings for setText.
        vh.setText(R.id.tv_love_count, item.like_count + "");
        vh.setText(R.id.action_name, item.action_name);
        vh.setText(R.id.tv_word_count, item.playword_count + "");
    }


    public void setType(UserStoryListFragment.TabType type) {
        this.tabType = type;
    }
}
