/*
 * Lets the current user pick a role to play against an opponent whose role arrives already fixed
 * in the launching intent. onCreate builds the views, reorders the two actor slots, then reads the
 * opponent's ids, names, avatars and VIP flags from the intent into a preview model shown by
 * layout_choose_actor. When the parent supplies the role list, setActors checks and locks the
 * opponent's role. The create button sends the play id and actor2's id to formCp, and unchecking a
 * role through the listener clears slot 2 and redraws.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.widgets.ActorChooseLayout;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.RecruitModel;

import java.util.List;

public class ActorMeChooseActivity extends ActionChooseActivity implements ActorChooseLayout.OnCheckUpdateListener {
    private HorizontalScrollView hor_view;
    private LinearLayout actor_layout;
    private LinearLayout actor_item1;
    private LinearLayout actor_item2;
    private ActorChooseLayout layout_choose_actor;
    private RecruitModel recruitModel;
    private String oppRoleName;
    private String oppRoleAvatar;
    private String oppPlayerName;
    private String oppPlayerAvatar;
    private int oppRoleId;
    private ActionDetailModel tempModel;
    private boolean player1_isvip;
    private boolean player2_isvip;
    private int userplayid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar("");
        initViews();
        getIntentDatas();
    }

    private void initViews() {
        layout_choose_actor = findViewById(R.id.layout_choose_actor);
        actor_layout = findViewById(R.id.actor_layout);
        // The plain actor row is hidden and layout_choose_actor is shown in its place.
        actor_layout.setVisibility(View.GONE);
        layout_choose_actor.setVisibility(View.VISIBLE);
        actor_item1 = findViewById(R.id.actor_layout_item1);
        LinearLayout.LayoutParams item1Param = (LinearLayout.LayoutParams) actor_item1.getLayoutParams();
        item1Param.leftMargin = (int) getResources().getDimension(R.dimen.space_l);
        item1Param.rightMargin = 0;
        actor_item1.setLayoutParams(item1Param);
        actor_item2 = findViewById(R.id.actor_layout_item2);
        LinearLayout.LayoutParams item2Param = (LinearLayout.LayoutParams) actor_item2.getLayoutParams();
        item2Param.leftMargin = 0;
        item2Param.rightMargin = (int) getResources().getDimension(R.dimen.space_l);
        actor_item2.setLayoutParams(item2Param);
        // Removing both items and adding item2 before item1 puts item2 first; the margins set
        // above give item1 space only on its left and item2 only on its right.
        actor_layout.removeAllViews();
        actor_layout.addView(actor_item2);
        actor_layout.addView(actor_item1);
        // The opponent's icon is disabled.
        oppPlayIcon.setEnabled(false);
        create_action.setOnClickListener(this);
    }

    private void getIntentDatas() {
        oppRoleId = getIntent().getIntExtra("oppRoleId", 0);
        oppRoleName = getIntent().getStringExtra("oppRoleName");
        oppRoleAvatar = getIntent().getStringExtra("oppRoleAvatar");
        oppPlayerName = getIntent().getStringExtra("oppPlayerName");
        oppPlayerAvatar = getIntent().getStringExtra("oppPlayerAvatar");
        player1_isvip = getIntent().getBooleanExtra("player1_isvip", false);
        player2_isvip = getIntent().getBooleanExtra("player2_isvip", false);
        userplayid = getIntent().getIntExtra("userplayid", 0);
        recruitModel = (RecruitModel) getIntent().getSerializableExtra("recruit");
        int opPlayerId = getIntent().getIntExtra("opPlayerId", 0);
        int oppPlayerGender = getIntent().getIntExtra("oppPlayerGender", 0);
        // Without the signed-in user's model, tempModel stays null and no preview is shown, though
        // the intent values read above are still kept.
        if (ActionUserInfoDb.getInstance().getMineModel() == null) {
            return;
        }
        tempModel = new ActionDetailModel();
        tempModel.setActorL(oppRoleName);
        // recruitModel must be present here; its private avatar is used when non-empty, otherwise
        // oppRoleAvatar.
        String avatorL = recruitModel.getRole1_private_avatar();
        if (avatorL != null && !avatorL.isEmpty()) {
            tempModel.setAvatorL(avatorL);
        } else {
            tempModel.setAvatorL(oppRoleAvatar);
        }
        // The L fields hold the opponent and the R fields hold the current user.
        tempModel.setUserAvatorL(oppPlayerAvatar);
        tempModel.setNicknameR(ActionUserInfoDb.getInstance().getMineModel().getNickname());
        tempModel.setNicknameL(oppPlayerName);
        tempModel.setUserAvatorR(ActionUserInfoDb.getInstance().getMineModel().getAvatar());
        tempModel.setPlayer1_gender(oppPlayerGender);
        tempModel.setPlayer2_gender(ActionUserInfoDb.getInstance().getMineModel().getGender());
        tempModel.setUser1Id(opPlayerId);
        tempModel.setPlayer1_isvip(player1_isvip);
        tempModel.setPlayer2_isvip(player2_isvip);
        layout_choose_actor.setShow(tempModel);
    }

    @Override
    protected void setActors(List<ActorModel> actorModelsRES, RecyclerAdapter actorChooseAdapter) {
        // For roles with ids 4, 7, 9 and oppRoleId 7, index 1 is checked, temp becomes 1, the
        // listener is limited to one pick with position 1 made unclickable, and the list scrolls
        // to 1.
        for (int i = 0; i < actorModelsRES.size(); i++) {
            ActorModel model = actorModelsRES.get(i);
            if (model.getId() == oppRoleId) {
                model.setChecked(true);
                temp = i;
                updateActors(model);
                if (listener != null) {
                    listener.setMax(1);
                    listener.setCannotClickPosition(temp);
                }
            } else {
                model.setChecked(false);
            }
            actorModels.clear();
            actorModels.addAll(actorModelsRES);
            actorChooseAdapter.notifyDataSetChanged();
            linearLayoutManager.scrollToPosition(temp);
        }
    }

    @Override
    protected boolean reset() {
        // Always reports true.
        return true;
    }

    @Override
    protected void updateActorUI(ActorModel actor1, ActorModel actor2) {
        // Passes the actors swapped so the parent draws actor2 first, and hands actor2 to
        // layout_choose_actor with this activity as its OnCheckUpdateListener.
        super.updateActorUI(actor2, actor1);
        layout_choose_actor.update(actor2, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_action:
                ActionDetailModel model = new ActionDetailModel();
                // userplayid is 0 when the intent lacks it; the opponent IM id is sent empty.
                model.setPlayId(userplayid);
                model.setOppImId("");
                // actor2 must already be set, since its id is passed on as the chosen role.
                formCp(model, actor2.getId());
                break;
        }
    }

    @Override
    protected int setOKText() {
        return R.string.begin_action;
    }

    @Override
    public void onNoCheck(ActorModel model) {
        // Clears role slot 2, then redraws the actor slots.
        resetRole(2);
        updateActorUI(actor1, actor2);
        for (ActorModel actorModel : actorModels) {
            // Compares by reference, so only the exact instance passed in is unchecked, and the
            // loop stops at the first match.
            if (actorModel == model) {
                actorModel.setChecked(false);
                break;
            }
        }
        // The listener is also told to drop the role so its selection matches.
        if (listener != null) {
            listener.delActor(model);
        }
        // Refreshes the list so the cleared check mark is drawn.
        recyclerAdapter.notifyDataSetChanged();
    }
}
