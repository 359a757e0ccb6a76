/*
 * Lists VIP stories with title, content and both role avatars, and passes delete and edit taps to
 * OnVipStoryListener. The host calls setRoleId with the chosen pair of roles. Each row is fully
 * opaque only when its story's two roles match that pair in either order; otherwise it is dimmed
 * to half opacity.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.vo.VipStoryVo;
import com.talrivan.newaction.widget.ViewHolder;

public class MyVipStoryListAdapter extends CommonAdapter<VipStoryVo> {

    private OnVipStoryListener listener;

    /**
     * Both role IDs default to 0 until setRoleId is called. Before that, only stories whose roles
     * are both 0 show at full opacity.
     */
    private int role1Id;

    private int role2Id;

    public MyVipStoryListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final VipStoryVo vipStoryVo) {
        holder.setText(R.id.story_title, vipStoryVo.getTitle());
        holder.setText(R.id.story_content, vipStoryVo.getActionplay_content());
        holder.setImageForUrlWithPandaAvatar(R.id.story_role1, vipStoryVo.getRole1_avatar());
        holder.setImageForUrlWithPandaAvatar(R.id.story_role2, vipStoryVo.getRole2_avatar());

        TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);
        TextView tv_edit = (TextView) holder.getView(R.id.tv_edit);

        // Edit and delete listeners are attached whatever the opacity below, so dimmed rows still
        // respond to taps.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteStoryClick(vipStoryVo);
                }
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditStoryClick(vipStoryVo);
                }
            }
        });

        //处理剧情是否可选
        if ((role1Id == vipStoryVo.getRole1() && role2Id == vipStoryVo.getRole2())
            || (role1Id == vipStoryVo.getRole2() && role2Id == vipStoryVo.getRole1())) {
            holder.getView(R.id.story_title).setAlpha(1f);
            holder.getView(R.id.story_content).setAlpha(1f);
            holder.getView(R.id.story_role1).setAlpha(1f);
            holder.getView(R.id.story_role2).setAlpha(1f);
        } else {
            holder.getView(R.id.story_title).setAlpha(0.5f);
            holder.getView(R.id.story_content).setAlpha(0.5f);
            holder.getView(R.id.story_role1).setAlpha(0.5f);
            holder.getView(R.id.story_role2).setAlpha(0.5f);
        }
    }

    public void setListener(OnVipStoryListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the pair; rows bound earlier keep their opacity until they are bound again.
     * Order does not matter: setRoleId(3, 7) matches a story with role1 7 and role2 3 as well as
     * one with role1 3 and role2 7.
     */
    public void setRoleId(int role1Id, int role2Id) {
        this.role1Id = role1Id;
        this.role2Id = role2Id;
    }

    public interface OnVipStoryListener {
        void onDeleteStoryClick(VipStoryVo vipStoryVo);
        void onEditStoryClick(VipStoryVo vipStoryVo);
    }
}
