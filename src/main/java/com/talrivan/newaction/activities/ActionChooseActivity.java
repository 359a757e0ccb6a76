/*
 * Lets the user pick up to two roles from a drama's actor list before moving on to
 * StoryChooseActivity. onCreate reads restore, userid and actionId from the Intent and wires a
 * horizontal actor list whose clicks go to an OnActorChooseListener. That listener shares
 * actorModels and both role icons. onCreate then calls requestData, which asks ActionApi.getAction
 * for actionId through mHandler. parseData builds dramaDetailModel from the response and must run
 * before refreshUi, because updateActions dereferences it. actor1 and actor2 hold the choices;
 * updateActors, the icon click handlers and updateActorUI keep them, the icons and the next button
 * in step.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.listener.OnActorChooseListener;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.DramaDetailModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.MyRecyclerView;
import com.talrivan.newaction.widget.dialog.ActionUserRoleHelperDialog;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionChooseActivity extends BaseActivity implements View.OnClickListener {

    protected TextView desc, drama_name;
    protected MyRecyclerView actorChoose;
    protected Button create_action;
    protected int temp = -1;
    protected ImageView mePlayIcon, oppPlayIcon;
    private ImageView big_image;
    /**
     * Passed through unchanged to StoryChooseActivity in next().
     */
    protected boolean restore;
    protected RecyclerAdapter recyclerAdapter;
    protected OnActorChooseListener listener;
    protected LinearLayoutManager linearLayoutManager;
    protected List<ActorModel> actorModels = new ArrayList<>();
    /**
     * actor1 is filled first and actor2 second. The next button is enabled whenever actor1 is set,
     * so actor2 may still be null when next() runs.
     */
    protected ActorModel actor1 = null, actor2 = null;
    private int userid;
    private int actionId;
    private DramaDetailModel dramaDetailModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_choose);
        ActionUtils.setWindowStatusBarTransparent(this);
        actorChoose = (MyRecyclerView) findViewById(R.id.actor_choose);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actorChoose.setLayoutManager(linearLayoutManager);
        initTitlebar("", true, true);
        initIOSBack();
        titlebar.setBackgroundResource(R.color.transparent);
        restore = getIntent().getBooleanExtra("restore", false);
        // Both default to 0 when the extra is missing; with actionId 0, refreshUi rebuilds
        // nothing.
        userid = getIntent().getIntExtra("userid", 0);
        actionId = getIntent().getIntExtra("actionId", 0);
        desc = (TextView) findViewById(R.id.action_desc);
        big_image = (ImageView) findViewById(R.id.big_image);
        create_action = (Button) findViewById(R.id.create_action);
        create_action.setOnClickListener(this);
        mePlayIcon = (ImageView) findViewById(R.id.me_icon);
        oppPlayIcon = (ImageView) findViewById(R.id.opp_icon);
        // The same actorModels object goes to both the adapter and the listener, which is why
        // setActors refills it in place.
        recyclerAdapter = new RecyclerAdapter(this, actorModels);
        actorChoose.setAdapter(recyclerAdapter);

        listener = new OnActorChooseListener(this, actorModels, new ImageView[]{mePlayIcon, oppPlayIcon}, recyclerAdapter);
        recyclerAdapter.setOnItemClickLitener(listener);
        drama_name = (TextView) findViewById(R.id.drama_name);
        // The next button starts disabled until a first role is chosen.
        updateOKBtnStatus(0);
        requestData();
        MobclickAgent.onEvent(this, "enter_detail");
    }

    @Override
    protected void requestData() {
        ActionApi.getAction(actionId, mHandler);
    }

    @Override
    protected void refreshUi() {
        if (actionId != 0) {
            updateActions();
        }
    }

    protected void selectAction(final List<ActorModel> actorModelsRES) {
        // The background image loads only when ImageUtils.isDestroy reports false for this
        // activity.
        if (!ImageUtils.isDestroy(ActionChooseActivity.this)) {
            Glide.with(ActionChooseActivity.this).load(dramaDetailModel.getBg_icon())
                    .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate()).into(big_image);
        }
        desc.setText(dramaDetailModel.getDrama_desc());
        drama_name.setText(dramaDetailModel.getDrama_name());
        drama_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActionChooseActivity.this, DramasDetailsActivity.class);
                intent.putExtra("actionId", actionId);
                startActivity(intent);
            }
        });
        setActors(actorModelsRES, recyclerAdapter);
        // The role help dialog is created only when ActionCache reports a first open, and
        // setActivityNotFirstOpen is called right after.
        if (ActionCache.getInstance().isFirstOpenActivity(this)) {
            commonDialog = new ActionUserRoleHelperDialog(this);
            ActionCache.getInstance().setActivityNotFirstOpen(this);
        }
    }

    protected void setActors(List<ActorModel> actorModelsRES, RecyclerAdapter actorChooseAdapter) {
        // The list is cleared and refilled instead of reassigned, because the adapter, the
        // listener and onImageClick all work with this same list object.
        actorModels.clear();
        actorModels.addAll(actorModelsRES);
        actorChooseAdapter.notifyDataSetChanged();
    }

    @Override
    protected void parseData(Object ob) {
        dramaDetailModel = new DramaDetailModel();
        dramaDetailModel.initWithJsonObject((JSONObject) ob);
    }

    public void updateActions() {
        // Both roles are dropped before the list is refilled, so each load starts with no role
        // chosen and the button disabled.
        resetRole(1);
        resetRole(2);
        updateActorUI(actor1, actor2);
        selectAction(dramaDetailModel.getRoles());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_action:
                next();
                break;
        }
    }

    private void next() {
        MobclickAgent.onEvent(this, "enter_select_story");
        Intent intent = new Intent(this, StoryChooseActivity.class);
        intent.putExtra("bigIcon", dramaDetailModel.getBg_icon());
        // ActorModel must implement Serializable or Parcelable for these putExtra calls to
        // compile; actor2 may be null here.
        intent.putExtra("role1Model", actor1);
        intent.putExtra("role2Model", actor2);
        intent.putExtra("user2Id", userid);
        //剧本ID
        intent.putExtra("actionId", dramaDetailModel.getId());
        intent.putExtra("dramaDesc", dramaDetailModel.getDrama_desc());
        intent.putExtra("restore", restore);
        startActivity(intent);
    }

    /**
     * Puts a checked actor in the first empty slot and clears the slot holding an unchecked one,
     * comparing by identity. Example: checking A gives actor1=A, and checking B gives actor2=B.
     * Unchecking A then gives actor1=null with actor2 still B, so the me icon shows the waiting
     * image and the button is disabled. A third checked actor while both slots are full is not
     * stored.
     */
    public void updateActors(ActorModel actor) {
        if (actor.isChecked()) {
            if (actor1 == null) {
                actor1 = actor;
            } else if (actor2 == null) {
                actor2 = actor;
            }
        } else {
            if (actor1 == actor) {
                resetRole(1);
            } else if (actor2 == actor) {
                resetRole(2);
            }
        }
        updateActorUI(actor1, actor2);
    }

    /**
     * Only 1 and 2 are recognized; any other index changes nothing.
     */
    public void resetRole(int index) {
        switch (index) {
            case 1:
                actor1 = null;
                break;
            case 2:
                actor2 = null;
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names, and callers pass the fields. A set role
     * gets its avatar and a click handler that removes it, while an empty one gets the waiting
     * image and a toast prompt. The button state depends on actor1 alone.
     */
    protected void updateActorUI(final ActorModel actor1, ActorModel actor2) {
        if (actor1 != null) {
            onImageClick(mePlayIcon, actor1);
            Glide.with(this).load(actor1.getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(mePlayIcon);
        } else {
            mePlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeToast(R.string.choose_role_tips);
                }
            });
            mePlayIcon.setImageResource(R.drawable.icon_recuiting_wait);
        }

        if (actor2 != null) {
            oppPlayIcon.setVisibility(View.VISIBLE);
            onImageClick(oppPlayIcon, actor2);
            Glide.with(this).load(actor2.getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(oppPlayIcon);
        } else {
            oppPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeToast(R.string.choose_role_tips);
                }
            });
            oppPlayIcon.setImageResource(R.drawable.icon_recuiting_wait);
        }
        if (actor1 != null) {
            updateOKBtnStatus(1);
        } else {
            updateOKBtnStatus(0);
        }
    }

    private void onImageClick(final ImageView icon, final ActorModel actor) {
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For the me icon, reset() picks which slot to clear: the default false clears
                // actor1, and a subclass returning true clears actor2 instead.
                if (icon == mePlayIcon) {
                    if (reset()) {
                        resetRole(2);
                    } else {
                        resetRole(1);
                    }
                } else if (icon == oppPlayIcon) {
                    resetRole(2);
                }
                // Here actor1 and actor2 are the activity fields, read after the reset above.
                updateActorUI(actor1, actor2);
                // Unchecks the removed actor in the shared list by identity and passes it to
                // listener.delActor before the adapter redraws.
                for (ActorModel actors : actorModels) {
                    if (actors == actor) {
                        actors.setChecked(false);
                        break;
                    }
                }
                if (listener != null) {
                    listener.delActor(actor);
                }
                recyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 0 disables the button with the choose prompt and 1 enables it with setOKText(); any other
     * value leaves the button unchanged.
     */
    protected void updateOKBtnStatus(int i) {
        switch (i) {
            case 0:
                create_action.setEnabled(false);
                create_action.setText(R.string.choose_your_actor);
                break;
            case 1:
                create_action.setEnabled(true);
                create_action.setText(setOKText());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        big_image.setImageDrawable(null);
    }

    /**
     * Overridable hook that supplies the text of the enabled next button.
     */
    protected int setOKText() {
        return R.string.next;
    }

    /**
     * Overridable hook read by the me icon's click handler to choose which role slot to clear.
     */
    protected boolean reset() {
        return false;
    }
}
