/*
 * Binds each ActionMateModel row of an AC-mate list. A row shows both users' avatars and names,
 * the mate content, a status line and an optional dress image. Which controls are visible depends
 * on pageType, compared with ActionMateFragment.MatePageType values. The action button opens a
 * choose dialog. Its items call the private helpers, which pass the row's model id back to the
 * owning ActionMateFragment, so agree, reject, info change and exit are all handled there.
 */
package com.talrivan.newaction.actionmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrivan.newaction.R;
import com.talrivan.newaction.actionmate.fragment.ActionMateFragment;
import com.talrivan.newaction.actionmate.model.ActionMateModel;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

public class ActionMateListAdapter extends CommonAdapter<ActionMateModel> {

    /**
     * Target of every row action; each helper forwards only the row's id to it.
     */
    private final ActionMateFragment fragment;
    /**
     * Fixed for the adapter's lifetime and compared with MatePageType.type values to decide which
     * controls each row shows.
     */
    private final int pageType;

    public ActionMateListAdapter(Context context,int pageType, ActionMateFragment fragment,int layoutId) {
        super(context, layoutId);
        this.pageType = pageType;
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, ActionMateModel model) {
        ClickableAvatarView avatar_view_l = holder.getView(R.id.user_avatar_l);
        ClickableAvatarView avatar_view_r = holder.getView(R.id.user_avatar_r);
        avatar_view_l.loadWithGlide(model.user1Avatar,model.user1Id);
        avatar_view_r.loadWithGlide(model.user2Avatar,model.user2Id);
        holder.setText(R.id.role_name_l, model.user1Name);
        holder.setText(R.id.role_name_r, model.user2Name);
        holder.setText(R.id.tv_mate_content, model.mateContent);
        final TextView tvStatus = holder.getView(R.id.tv_status);
        final Button btnCaozuo = holder.getView(R.id.btn_caozuo);
        // Every pageType other than 全部 takes this branch, which labels the time as the invitation
        // time and hides the intimacy line.
        if(pageType != ActionMateFragment.MatePageType.全部.type){
            if(pageType == ActionMateFragment.MatePageType.我邀请的.type){
                //我邀请的
                btnCaozuo.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
            }else if(pageType == ActionMateFragment.MatePageType.邀请我的.type){
                //邀请我的
                btnCaozuo.setVisibility(pageType == ActionMateFragment.MatePageType.邀请我的.type && model.status==0?View.VISIBLE:View.GONE);
                // The listener is set even when the button is hidden. Both dialog items capture
                // this row's model.id.
                btnCaozuo.setOnClickListener(v -> {
                    ActionChooseDialog dialog = new ActionChooseDialog(mContext)
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setTitle(R.string.acmate_invite)
                            .addItem(R.string.agree, v1 -> {
                                agree(model.id);
                            })
                            .addItem(R.string.reject, v2 -> {
                                reject(model.id);
                            },true);
                });
                // Nonzero statuses are already answered, so they show the status text instead of
                // the button.
                if(model.status == 0){
                    tvStatus.setVisibility(View.GONE);
                }else{
                    tvStatus.setVisibility(View.VISIBLE);
                }
            }else if(pageType == ActionMateFragment.MatePageType.我的Mate.type) {
                //我的Mate
                btnCaozuo.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                // My-mate rows always show the button. Its dialog offers changing the mate info or
                // exiting, and exiting goes through a further confirmation in exitAcMate.
                btnCaozuo.setOnClickListener(v -> {
                    ActionChooseDialog dialog = new ActionChooseDialog(mContext)
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setTitle(R.string.my_mate)
                            .addItem(R.string.change_mate_info, v1 -> {
                                updateMateInfo(model.id);
                            },false)
                            .addItem(R.string.exit_mate, v2 -> {
                                exitAcMate(model.id);
                            }, true);
                });
            }
            holder.setText(R.id.tv_time, "邀请时间:"+model.createdAt);
            holder.getView(R.id.tv_qinmidu).setVisibility(View.GONE);
        }else if(pageType == ActionMateFragment.MatePageType.全部.type){
            tvStatus.setVisibility(View.GONE);
            holder.setText(R.id.tv_time, "结缘时间:" + model.createdAt);
            holder.setText(R.id.tv_qinmidu, "亲密度:" + model.intimacy);
            holder.getView(R.id.tv_qinmidu).setVisibility(View.GONE);
            btnCaozuo.setVisibility(View.GONE);
        }
        // Runs for every page type, even where tvStatus is hidden. Statuses 0, 1 and 2 each have
        // their own label; any other value, for example 3 or -1, falls through to the "rejected by
        // the other side" text.
        if(model.status == 0 ){
            tvStatus.setText("结缘状态:待结缘");
        }else if(model.status == 1){
            tvStatus.setText("结缘状态:已结缘");
        }else if(model.status == 2){
            tvStatus.setText("结缘状态:已断缘");
        }else{
            tvStatus.setText("结缘状态:对方拒绝结缘");
        }
        ImageView dress = holder.getView(R.id.img_dress);
        // Only null hides the dress view. An empty string is still passed to Glide and the view
        // stays visible.
        if(model.dressImageUrl != null){
            Glide.with(mContext).load(model.dressImageUrl).into(dress);
            dress.setVisibility(View.VISIBLE);
        }else{
            dress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a confirmation dialog whose cancel button does nothing. Only the continue button
     * forwards the id to fragment.exitAcMate.
     */
    private void exitAcMate(int id){

        ActionDialog dialog = new ActionDialog(mContext)
                .setBigTitle(R.string.issue)
                .setContentRes(mContext.getResources().getString(R.string.exit_mate_warning))
                .setCancelClickListener(R.string.cancel, v -> {})
                .setOkClickListener(R.string.continue_exit_mate, v -> {
                    fragment.exitAcMate(id);
                });
    }

    private void updateMateInfo(int id){
        fragment.updateMateInfo(id);
    }

    /**
     * Reached from the invite dialog's reject item; the fragment decides what rejecting does.
     */
    private void reject(int id){
        fragment.reject(id);
    }

    private void agree(int id){
        fragment.agree(id);
    }
}
