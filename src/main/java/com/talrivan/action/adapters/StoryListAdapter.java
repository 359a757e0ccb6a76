/*
 * Binds StoryUIModel items differently depending on the runtime type of the hosting context. In
 * DramasDetailsActivity, an id of -1 marks a placeholder row that shows fixed "no story" strings.
 * In AllStoryActivity, rows show the title, content, two role avatars and an optional creator
 * line. In MyCommitRoleAndStoryActivity, rows also show the action name and a review-status badge.
 * With any other context no view is set, so a recycled row keeps its old content.
 */
package com.talrivan.action.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.activities.AllStoryActivity;
import com.talrivan.action.activities.DramasDetailsActivity;
import com.talrivan.action.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.action.models.StoryUIModel;
import com.talrivan.action.widget.ViewHolder;

public class StoryListAdapter extends CommonAdapter<StoryUIModel> {

    public StoryListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, StoryUIModel item) {
        // mContext is the context the adapter was constructed with, so the branch depends on the
        // activity passed in and not on the item.
        if (mContext instanceof DramasDetailsActivity) {
            // An id of -1 is the placeholder entry. Its title and role line come from string
            // resources instead of from the model.
            if (item.getId() != -1) {
                holder.setText(R.id.story_title, item.getTitle());
                holder.setText(R.id.role_name, item.getRole1Name() + " | " + item.getRole2Name());
            } else {
                holder.setText(R.id.story_title, mContext.getString(R.string.no_current_story));
                holder.setText(R.id.role_name, mContext.getString(R.string.any_two_characters));
            }
        } else if (mContext instanceof AllStoryActivity) {
            holder.setText(R.id.story_title, item.getTitle());
            holder.setText(R.id.story_content, item.getContent());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role1, item.getRole1Avatar());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role2, item.getRole2Avatar());

            TextView createNameId = holder.getView(R.id.create_name_id);
            // A creator id of 0 hides the line. Otherwise the format string gets the name and the
            // id as text, so creator 7 passes "7".
            if (item.getCreaterId() != 0) {
                createNameId.setVisibility(View.VISIBLE);
                createNameId.setText(mContext.getString(R.string.create_name_id,
                        item.getCreaterName(), "" + item.getCreaterId()));
            } else {
                createNameId.setVisibility(View.GONE);
            }
        } else if (mContext instanceof MyCommitRoleAndStoryActivity) {
            holder.setText(R.id.story_title, item.getTitle());
            holder.setText(R.id.story_content, item.getContent());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role1, item.getRole1Avatar());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role2, item.getRole2Avatar());
            TextView createNameId = holder.getView(R.id.create_name_id);
            // In this layout the create_name_id view shows the action name, and its visibility is
            // left as the layout sets it.
            createNameId.setText(item.getActionName());
            TextView checkStatus = holder.getView(R.id.check_status);
            checkStatus.setVisibility(View.VISIBLE);
            // Status 0 or 1 gives a disabled gray "checking" badge, and 2 gives an enabled red
            // "failed" badge. Any other value, including negatives, falls to the disabled green
            // "success" badge.
            if (item.getStatus() == 0 || item.getStatus() == 1)  {
                checkStatus.setEnabled(false);
                checkStatus.setText(R.string.checking);
                checkStatus.setBackgroundResource(R.drawable.xml_btn_gray);
                // Setting the minimum and maximum width to the same dimension fixes the badge
                // width. getDimension returns pixels as a float, and the cast truncates it.
                checkStatus.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
                checkStatus.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
            } else if (item.getStatus() == 2) {
                checkStatus.setEnabled(true);
                checkStatus.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                checkStatus.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                checkStatus.setText(R.string.check_failed);
                checkStatus.setBackgroundResource(R.drawable.xml_btn_red);
            } else  {
                checkStatus.setEnabled(false);
                checkStatus.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                checkStatus.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                checkStatus.setText(R.string.check_success);
                checkStatus.setBackgroundResource(R.drawable.xml_btn_green);
            }
        }
    }
}
