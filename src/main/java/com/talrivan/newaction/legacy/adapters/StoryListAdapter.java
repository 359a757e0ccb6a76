/*
 * Binds StoryUIModel rows differently depending on which Activity the adapter's context is. Each
 * branch fills a different set of view ids, so the layoutId passed in must match the screen. On
 * the drama details screen a row shows a title and two role names, with fixed strings for the id
 * -1 entry. The all-story and select-story screens get title, content, both role avatars and an
 * optional creator line. The commit screen gets the action name and a review status badge.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.AllStoryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.recruite.activity.SelectStoryActivity;
import com.talrivan.newaction.widget.ViewHolder;

public class StoryListAdapter extends CommonAdapter<StoryUIModel> {

    public StoryListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final StoryUIModel item) {
        // The context's type picks the branch; with a context that matches none of the three, the
        // row is left untouched.
        if (mContext instanceof DramasDetailsActivity) {
            // An id of -1 marks a placeholder entry with no real story, so it is shown with fixed
            // strings.
            if (item.getId() != -1) {
                holder.setText(R.id.story_title, item.getTitle());
                // The two role names are joined with a bar, so Role A and Role B show as "Role A |
                // Role B".
                holder.setText(R.id.role_name, item.getRole1Name() + " | " + item.getRole2Name());
            } else {
                holder.setText(R.id.story_title, mContext.getString(R.string.no_current_story));
                holder.setText(R.id.role_name, mContext.getString(R.string.any_two_characters));
            }
        } else if (mContext instanceof AllStoryActivity || mContext instanceof SelectStoryActivity) {
            holder.setText(R.id.story_title, item.getTitle());
            holder.setText(R.id.story_content, item.getContent());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role1, item.getRole1Avatar());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role2, item.getRole2Avatar());
            TextView createNameIdTextView = (TextView) holder.getView(R.id.create_name_id);
            // A creator id of 0 means there is no creator to show, so the line is hidden;
            // visibility is set in both branches so that a reused row does not keep the previous
            // row's state.
            if (item.getCreaterId() != 0) {
                createNameIdTextView.setVisibility(View.VISIBLE);
                // The id is turned into a String with "" + and passed, together with the creator
                // name, as the arguments of the formatted resource.
                createNameIdTextView.setText(mContext.getString(R.string.create_name_id, item.getCreaterName(), "" + item.getCreaterId()));
            } else {
                createNameIdTextView.setVisibility(View.GONE);
            }
        } else if (mContext instanceof MyCommitRoleAndStoryActivity) {
            holder.setText(R.id.story_title, item.getTitle());
            holder.setText(R.id.story_content, item.getContent());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role1, item.getRole1Avatar());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role2, item.getRole2Avatar());
            TextView createNameIdTextView = (TextView) holder.getView(R.id.create_name_id);
            // On this screen the create_name_id view holds the action name instead of creator
            // details.
            createNameIdTextView.setText(item.getActionName());
            TextView status = (TextView) holder.getView(R.id.check_status);
            status.setVisibility(View.VISIBLE);
            // Status 0 or 1 gives a disabled gray checking badge and 2 gives an enabled red failed
            // badge; any other value, including a negative one, gives a disabled green success
            // badge.
            if (item.getStatus() == 0 || item.getStatus() == 1) {
                status.setEnabled(false);
                status.setText(R.string.checking);
                status.setBackgroundResource(R.drawable.xml_btn_gray);
                // Setting min and max width to the same dimension fixes the badge width; this
                // branch uses btn_height_m and the other two use story_success_width.
                status.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
                status.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
            } else if (item.getStatus() == 2) {
                // Only the failed badge is left enabled.
                status.setEnabled(true);
                status.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                status.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                status.setText(R.string.check_failed);
                status.setBackgroundResource(R.drawable.xml_btn_red);
            } else {
                status.setEnabled(false);
                status.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                status.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                status.setText(R.string.check_success);
                status.setBackgroundResource(R.drawable.xml_btn_green);
            }
        }
    }
}
