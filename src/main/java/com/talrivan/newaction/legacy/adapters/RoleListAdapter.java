package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.AllRoleActivity;
import com.talrivan.newaction.commons.widgets.ClicKToZoomAndSaveAvatarView;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.ViewHolder;

/**
 * Binds a role row in one of two modes, chosen by whether the context is AllRoleActivity. In that
 * screen, the avatar can be zoomed, a creator line appears when a creator id is set, the play
 * count is shown, and the review status is hidden. Elsewhere, the status badge is visible and the
 * play name fills the play-count slot. The status badge always reflects the review state, even
 * when hidden.
 */
public class RoleListAdapter extends CommonAdapter<ActorModel> {

    public RoleListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh, final ActorModel actorModel) {
        TextView checkStatus = vh.getView(R.id.check_status);
        TextView role_desc = vh.getView(R.id.role_desc);
        vh.setImageForUrlWithPandaAvatar(R.id.role_avatar, actorModel.getAvatar());
        vh.setText(R.id.role_name, actorModel.getName());
        if(actorModel.getRoleDesc() != null && !actorModel.getRoleDesc().isEmpty()){
            role_desc.setVisibility(View.VISIBLE);
        }else {
            role_desc.setVisibility(View.GONE);
        }
        // A null description is shown as an empty string, matching the visibility check above.
        vh.setText(R.id.role_desc, actorModel.getRoleDesc() == null ? "" : actorModel.getRoleDesc());

        if(mContext instanceof AllRoleActivity){
            ClicKToZoomAndSaveAvatarView roleAvatar = (ClicKToZoomAndSaveAvatarView) vh.getView(R.id.role_avatar);
            // Only the all-roles screen enables the zoomable avatar; other screens keep the plain
            // avatar set above.
            roleAvatar.show(actorModel.getAvatar());
        }
        TextView tv_create_name_id = vh.getView(R.id.create_name_id);
        // A creator id of 0 means no recorded creator, so the line is hidden.
        if(actorModel.getDevoter_id() != 0 && mContext instanceof AllRoleActivity){
            tv_create_name_id.setVisibility(View.VISIBLE);
            // The id is turned into a string to fill the second placeholder of the format
            // resource.
            tv_create_name_id.setText(mContext.getString(R.string.create_name_id, actorModel.getDevoter_name(), actorModel.getDevoter_id() + ""));
        }else {
            tv_create_name_id.setVisibility(View.GONE);
        }
        if (mContext instanceof AllRoleActivity){
            checkStatus.setVisibility(View.GONE);
            vh.setText(R.id.play_count,actorModel.getPlay_count() + mContext.getString(R.string.play_count));
        }else {
            checkStatus.setVisibility(View.VISIBLE);
            vh.setText(R.id.play_count,actorModel.getActionname());
        }
        // Status 0 or 1 shows a gray, disabled reviewing badge; 2 shows a red, enabled failed
        // badge; any other value shows a green, disabled success badge.
        if(actorModel.getStatus() == 0 || actorModel.getStatus() == 1){
            checkStatus.setEnabled(false);
            checkStatus.setText(R.string.checking);
            checkStatus.setBackgroundResource(R.drawable.xml_btn_gray);
            // Setting both minimum and maximum width to one dimension fixes the badge width for
            // that state.
            checkStatus.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
            checkStatus.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
        }else if(actorModel.getStatus() == 2){
            checkStatus.setEnabled(true);
            checkStatus.setText(R.string.check_failed);
            checkStatus.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            checkStatus.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            checkStatus.setText(R.string.check_failed);
            checkStatus.setBackgroundResource(R.drawable.xml_btn_red);
        }else {
            checkStatus.setEnabled(false);
            checkStatus.setText(R.string.check_success);
            checkStatus.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            checkStatus.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            checkStatus.setText(R.string.check_success);
            checkStatus.setBackgroundResource(R.drawable.xml_btn_green);
        }
    }
}
