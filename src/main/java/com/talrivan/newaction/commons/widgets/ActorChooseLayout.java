/*
 * Shows two players side by side, each with a user avatar, nickname, gender icon, role icon and
 * role name, inflated from layout_actor_choose. The constructors only inflate the layout and look
 * up the child views. setShow fills both sides from an ActionDetailModel, taking the right-hand
 * avatar from the locally stored user record. update then changes only the right-hand role as one
 * is picked and reports taps on it through OnCheckUpdateListener.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.VipTextView;

/**
 * LEFT为发起方， RIGHT为自己
 */
public class ActorChooseLayout extends RelativeLayout {

    private ImageView roleiconR;
    private ImageView roleiconL;
    private TextView rolenameR;
    private TextView rolenameL;
    private ClickableAvatarView usericonR;
    private ClickableAvatarView usericonL;

    private VipTextView usernameR;
    private VipTextView usernameL;


    /**
     * Gender icons for player 1, shown on the left, and player 2, shown on the right.
     */
    private GenderImageView img_gender_player_1;
    private GenderImageView img_gener_player2;

    public ActorChooseLayout(Context context) {
        super(context);
        initViews();
    }

    public ActorChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ActorChooseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_actor_choose,
                this, true);

        usernameL = findViewById(R.id.user_nickname_l);
        usernameR = findViewById(R.id.user_nickname_r);

        rolenameL = findViewById(R.id.role_name_l);
        rolenameR = findViewById(R.id.role_name_r);

        usericonL = findViewById(R.id.user_avatar_l);
        usericonR = findViewById(R.id.user_avatar_r);


        roleiconL = findViewById(R.id.role_avatar_l);
        roleiconR = findViewById(R.id.role_avatar_r);

        img_gender_player_1 = findViewById(R.id.img_gender_player_1);
        img_gener_player2 = findViewById(R.id.img_gender_player2);

    }

    /**
     * 显示，左边为发起方
     */
    public void setShow(final ActionDetailModel actionItem) {

        // Without a stored user record nothing is filled in and the views keep their previous
        // content. The check also guards the getMineModel calls below.
        if (ActionUserInfoDb.getInstance().getMineModel() == null) {
            return;
        }

        usericonL.load(actionItem.getUserAvatorL(), actionItem.getUser1Id());
        Glide.with(getContext()).load(actionItem.getAvatorL()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconL);

        // The right-hand avatar comes from the local user record rather than from actionItem,
        // while the right nickname still comes from actionItem.
        usericonR.load(ActionUserInfoDb.getInstance().getMineModel().getAvatar(), ActionUserInfoDb
                .getInstance().getUserId());

        usernameL.setText(actionItem.getNicknameL());
        usernameR.setText(actionItem.getNicknameR());

        img_gender_player_1.setShow(actionItem.getPlayer1_gender());
        img_gener_player2.setShow(actionItem.getPlayer2_gender());

        rolenameL.setText(actionItem.getActorL());
        // An empty right role means none has been chosen yet, so the waiting icon and a prompt
        // text replace the role image and name.
        if (StringUtils.isEmpty(actionItem.getActorR())) {
            roleiconR.setImageResource(R.drawable.icon_recuiting_wait);
            rolenameR.setText("选择角色");
        } else {
            Glide.with(getContext()).load(actionItem.getAvatorR()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconR);
            rolenameR.setText(actionItem.getActorR());
        }

        // Runs after the setText calls above. The left VIP flag comes from the action data and the
        // right one from ActionCache.
        usernameL.setShow(actionItem.getNicknameL(), actionItem.isPlayer1_isvip());
        usernameR.setShow(actionItem.getNicknameR(), ActionCache.getInstance().isVip());
    }

    /**
     * 更新右边选择的角色
     */
    public void update(final ActorModel item, final OnCheckUpdateListener listener) {
        // A null item resets the right side to the unchosen state and removes the click listener,
        // so a tap no longer reports a previously shown actor.
        if (item == null) {
            roleiconR.setImageResource(R.drawable.icon_recuiting_wait);
            rolenameR.setText("选择角色");
            roleiconR.setOnClickListener(null);
        }
        else {
            Glide.with(getContext()).load(item.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconR);
            rolenameR.setText(item.getName());
            roleiconR.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked at tap time, so passing null leaves the role icon
                    // clickable but with no effect.
                    if (listener == null) {
                        return;
                    }

                    listener.onNoCheck(item);
                }
            });

        }
    }

    /**
     * Receives the actor shown on the right when its role icon is tapped.
     */
    public interface OnCheckUpdateListener {
        public void onNoCheck(final ActorModel model);
    }
}
