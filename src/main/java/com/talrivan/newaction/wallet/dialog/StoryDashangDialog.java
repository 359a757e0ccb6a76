/*
 * A tip dialog that shows the two players of a story and their roles side by side. The user picks
 * one side and confirms. setShow stores the listener and fills names and avatars, masking one side
 * when the story is anonymous. onClick keeps at most one role layout selected, using each view's
 * selected flag as the state. Confirm needs a selection, dismisses, then reports which side was
 * chosen. Cancel just dismisses. setShow must run before confirm for the listener to be reached.
 */
package com.talrivan.newaction.wallet.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.userstory.datavo.UserStoryDetailVo;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

/**
 * 剧本打赏触发弹窗
 * ishide_name 1是匿名
 */
public class StoryDashangDialog extends ActionBaseDialog implements View.OnClickListener {
    /**
     * Set only in setShow and read on confirm; it stays null if setShow was never called.
     */
    private OnDashangListener listener;
    protected TextView usernameL;
    protected TextView usernameR;
    protected TextView rolenameL;
    protected TextView rolenameR;
    protected CircleImageView usericonL;
    protected CircleImageView usericonR;
    protected CircleImageView roleiconL;
    protected CircleImageView roleiconR;
    private ImageView img_checked_role1;
    private ImageView img_checked_role2;
    private ViewGroup layout_role1;
    private ViewGroup layout_role2;
    
    private TextView tv_cancel;
    private TextView tv_sure;

    public StoryDashangDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_story_dashang;
    }

    @Override
    protected void initViews(Window win) {
        usernameL = (TextView) win.findViewById(R.id.user_nickname_l);
        usernameR = (TextView) win.findViewById(R.id.user_nickname_r);
        rolenameL = (TextView) win.findViewById(R.id.role_name_l);
        rolenameR = (TextView) win.findViewById(R.id.role_name_r);
        usericonL = (CircleImageView) win.findViewById(R.id.user_avatar_l);
        usericonR = (CircleImageView) win.findViewById(R.id.user_avatar_r);
        roleiconL = (CircleImageView) win.findViewById(R.id.role_avatar_l);
        roleiconR = (CircleImageView) win.findViewById(R.id.role_avatar_r);
        img_checked_role1 = (ImageView) win.findViewById(R.id.img_corner_checked);
        img_checked_role2 = (ImageView) win.findViewById(R.id.img_corner2_checked);
        layout_role1 = (ViewGroup) win.findViewById(R.id.layout_role1);
        layout_role2 = (ViewGroup) win.findViewById(R.id.layout_role2);
        tv_cancel = (TextView) win.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) win.findViewById(R.id.tv_sure);
        
        // A single onClick handles all four views by comparing the clicked view with each field.
        layout_role1.setOnClickListener(this);
        layout_role2.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

    }

    public void setShow(UserStoryDetailVo mDetailVo, OnDashangListener listener) {
        this.listener = listener;
        // When ishide_name is 1, only the author's side is shown and the other is masked. If
        // author_id 7 equals player1_id 7, the left shows player1 and the right shows the hidden
        // avatar and anonymous label. Otherwise the left is masked and player2 fills the right.
        if (mDetailVo.ishide_name == 1) {
            if (mDetailVo.player1_id == mDetailVo.author_id) {
                loadText(mDetailVo.player1_name, usernameL);
                usernameR.setText("匿名戏友");
                loadIcon(mDetailVo.player1_avatar, usericonL, mDetailVo.player1_id);
                usericonR.setImageResource(R.drawable.icon_hide_avatar);
            } else {
                usericonL.setImageResource(R.drawable.icon_hide_avatar);
                loadIcon(mDetailVo.player2_avatar, usericonR, mDetailVo.player2_id);
                usernameL.setText("匿名戏友");
                loadText(mDetailVo.player2_name, usernameR);
            }
        } else {
            // When the story is not anonymous, both players' names and avatars are shown.
            loadText(mDetailVo.player1_name, usernameL);
            loadText(mDetailVo.player2_name, usernameR);
            
            loadIcon(mDetailVo.player1_avatar, usericonL, mDetailVo.player1_id);
            loadIcon(mDetailVo.player2_avatar, usericonR, mDetailVo.player2_id);
        }

        // Role names and role avatars are filled whatever the anonymity flag, so roles are always
        // visible.
        rolenameL.setText(mDetailVo.role1_name);
        rolenameR.setText(mDetailVo.role2_name);

        Glide.with(context).load(mDetailVo.getRole1_avatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconL);
        Glide.with(context).load(mDetailVo.getRole2_avatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconR);

    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing name becomes an empty label.
     */
    private void loadText(String name, TextView username) {
        if (TextUtils.isEmpty(name)) {
            username.setText("");
        } else {
            username.setText(name);
        }
    }

    /**
     * An empty or null avatar URL shows a waiting drawable instead of starting a Glide load.
     */
    private void loadIcon(String userAvatorL, CircleImageView usericonL, int playerId) {
        if (TextUtils.isEmpty(userAvatorL)) {
            usericonL.setImageResource(R.drawable.icon_recuiting_wait);
        } else {
            Glide.with(context).load(userAvatorL).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(usericonL);
        }
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH * 9 / 10;
    }

    @Override
    public void onClick(View v) {
        // Clearing both sides before marking one keeps the choice single: tapping role2 after
        // role1 deselects role1 and hides its check mark.
        if(v == layout_role1) {
            resetChecked();
            layout_role1.setSelected(true);
            img_checked_role1.setVisibility(View.VISIBLE);
        } else if(v == layout_role2) {
            resetChecked();
            layout_role2.setSelected(true);
            img_checked_role2.setVisibility(View.VISIBLE);
        } else if(v == tv_cancel) {
            dissMiss();
        } else if(v == tv_sure) {
            // With resetChecked in place, at most one flag can be true. The dialog closes before
            // the listener runs, and the listener gets both flags, e.g. (false, true) for the
            // right side.
            if(layout_role1.isSelected() || layout_role2.isSelected()) {
                dissMiss();
                if(listener != null) {
                    listener.onDashangUserChecked(layout_role1.isSelected(), layout_role2.isSelected());
                }
            } else {
                // With nothing selected, a toast asks the user to pick someone and the dialog
                // stays open.
                Toast.makeText(context, "点击框框选择你要打赏的戏友", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Hides both check marks and clears both selected flags, so nothing is selected until the
     * caller marks one side.
     */
    private void resetChecked() {
        img_checked_role1.setVisibility(View.GONE);
        img_checked_role2.setVisibility(View.GONE);
        layout_role2.setSelected(false);
        layout_role1.setSelected(false);
    }
    
    public interface OnDashangListener {
        void onDashangUserChecked(boolean isChecked1, boolean isChecked2);
    }
}
