/*
 * Lets the user pick up to two actors for a drama before moving on to choose a story. requestData
 * asks ActionApi for the drama by actionId, and parseData turns the reply into dramaDetailModel.
 * When actionId is nonzero, refreshUi empties both slots and refills the horizontal actor list.
 * updateActors takes an actor whose checked flag has changed and fills or frees a slot, and
 * updateActorUI redraws both slot icons and the button. The next button opens StoryChooseActivity
 * once the first slot holds an actor.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.adapters.RecyclerAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.listener.OnActorChooseListener;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.models.DramaDetailModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.MyRecyclerView;
import com.talrivan.action.widget.dialog.ActionUserRoleHelperDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionChooseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView big_image;
    protected Button create_action;
    /**
     * Read from intent extra "userid" (0 when absent) and forwarded unchanged as "user2Id" in
     * next().
     */
    private int userid;
    protected TextView desc;
    protected TextView drama_name;
    private int actionId;
    private DramaDetailModel dramaDetailModel;
    protected ImageView mePlayIcon;
    protected ImageView oppPlayIcon;
    protected RecyclerAdapter recyclerAdapter;
    protected OnActorChooseListener listener;
    protected int temp = -1;
    /**
     * Backing list shared by reference with recyclerAdapter and listener; it must be changed in
     * place, never reassigned, or they stop seeing updates.
     */
    protected List<ActorModel> actorModels = new ArrayList<>();
    protected MyRecyclerView actorChoose;
    /**
     * The two selection slots: actor1 is drawn in mePlayIcon and actor2 in oppPlayIcon. They hold
     * references, so every match against them and the list uses identity, not equality.
     */
    protected ActorModel actor1 = null;
    protected ActorModel actor2 = null;
    /**
     * Read from the intent and passed on unchanged to StoryChooseActivity.
     */
    protected boolean restore;
    protected LinearLayoutManager linearLayoutManager;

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
        userid = getIntent().getIntExtra("userid", 0);
        actionId = getIntent().getIntExtra("actionId", 0);
        desc = (TextView) findViewById(R.id.action_desc);
        big_image = (ImageView) findViewById(R.id.big_image);
        create_action = (Button) findViewById(R.id.create_action);
        create_action.setOnClickListener(this);
        mePlayIcon = (ImageView) findViewById(R.id.me_icon);
        oppPlayIcon = (ImageView) findViewById(R.id.opp_icon);
        recyclerAdapter = new RecyclerAdapter(this, actorModels);
        actorChoose.setAdapter(recyclerAdapter);
        // The listener gets the icons in the order mePlayIcon, oppPlayIcon, plus the shared list
        // and adapter, so it works on the same data this activity redraws.
        listener = new OnActorChooseListener(ActionChooseActivity.this, actorModels, new ImageView[]{mePlayIcon, oppPlayIcon}, recyclerAdapter);
        recyclerAdapter.setOnItemClickLitener(listener);
        drama_name = (TextView) findViewById(R.id.drama_name);
        // Start disabled so the button cannot be used before the drama has loaded and an actor is
        // chosen.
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
        // Relies on parseData having already set dramaDetailModel; with actionId 0 the screen
        // keeps its empty initial state.
        if (actionId != 0)
            updateActions();
    }


    /**
     * Fills the header from dramaDetailModel and replaces the list. The role helper dialog appears
     * only on the first open, because the cache flag is cleared right after the dialog is created.
     */
    protected void selectAction(List<ActorModel> models) {

        ImageLoader.getInstance().displayImage(dramaDetailModel.getBg_icon(), big_image);
        desc.setText(dramaDetailModel.getDrama_desc());
        drama_name.setText(dramaDetailModel.getDrama_name());
        drama_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActionChooseActivity.this, DramasDetailsActivity.class);
                i.putExtra("actionId", actionId);
                startActivity(i);
            }
        });
        setActors(models, recyclerAdapter);
        if (ActionCache.getInstance().isFirstOpenActivity(this)) {
            commonDialog = new ActionUserRoleHelperDialog(this);
            ActionCache.getInstance().setActivityNotFirstOpen(this);
        }
    }

    /**
     * Mutates the shared list in place so the adapter and listener keep a valid reference.
     */
    protected void setActors(List<ActorModel> models, RecyclerAdapter recyclerAdapter) {
        actorModels.clear();
        actorModels.addAll(models);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void parseData(Object object) {
        dramaDetailModel = new DramaDetailModel();
        dramaDetailModel.initWithJsonObject((JSONObject) object);
    }

    /**
     * Both slots are emptied before the list is refilled, so a reload starts with no selection and
     * a disabled button.
     */
    public void updateActions() {
        resetRole(1);
        resetRole(2);
        updateActorUI(actor1, actor2);
        selectAction(dramaDetailModel.getRoles());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_action) {
            next();
        }
    }

    /**
     * actor2 may still be null here, because only actor1 is needed to enable the button.
     */
    private void next() {
        MobclickAgent.onEvent(this, "enter_select_story");
        Intent intent = new Intent(this, StoryChooseActivity.class);
        intent.putExtra("bigIcon", dramaDetailModel.getBg_icon());
        intent.putExtra("role1Model", actor1);
        intent.putExtra("role2Model", actor2);
        intent.putExtra("user2Id", userid);
        intent.putExtra("actionId", dramaDetailModel.getId());
        intent.putExtra("dramaDesc", dramaDetailModel.getDrama_desc());
        intent.putExtra("restore", restore);
        startActivity(intent);
    }

    /**
     * A checked actor takes the first free slot, actor1 before actor2; when both are full it goes
     * into neither slot but stays checked. An unchecked actor frees whichever slot holds that same
     * object. Example: checking A, then B, then C gives actor1=A and actor2=B, with C in neither.
     * Unchecking A then leaves actor1 null and B in actor2.
     */
    public void updateActors(ActorModel actorModel) {
        if (actorModel.isChecked()) {
            if (actor1 == null) {
                actor1 = actorModel;
            } else if (actor2 == null) {
                actor2 = actorModel;
            }
        } else {
            if (actor1 == actorModel) {
                resetRole(1);
            } else if (actor2 == actorModel) {
                resetRole(2);
            }
        }
        updateActorUI(actor1, actor2);
    }

    /**
     * Values other than 1 or 2 change nothing.
     */
    public void resetRole(int which) {
        switch (which) {
            case 1:
                actor1 = null;
                break;
            case 2:
                actor2 = null;
                break;
        }
    }

    /**
     * An occupied slot shows its avatar and releases the role when tapped. An empty slot shows the
     * waiting drawable and a hint toast. The button depends only on model1, so a lone actor2
     * leaves it disabled.
     */
    protected void updateActorUI(ActorModel model1, ActorModel model2) {
        if (null != model1) {
            onImageClick(mePlayIcon, model1);
            ImageLoader.getInstance().displayImage(model1.getAvatar(), mePlayIcon, ImageLoaderUtils.getOption());
        } else {
            mePlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    makeToast(R.string.choose_role_tips);
                }
            });
            mePlayIcon.setImageResource(R.drawable.icon_recuiting_wait);
        }
        if (null != model2) {
            oppPlayIcon.setVisibility(View.VISIBLE);
            onImageClick(oppPlayIcon, model2);
            ImageLoader.getInstance().displayImage(model2.getAvatar(), oppPlayIcon, ImageLoaderUtils.getOption());
        } else {
            oppPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    makeToast(R.string.choose_role_tips);
                }
            });
            oppPlayIcon.setImageResource(R.drawable.icon_recuiting_wait);
        }
        if (null != model1) {
            updateOKBtnStatus(1);
        } else {
            updateOKBtnStatus(0);
        }
    }

    /**
     * Tapping a filled icon frees a slot, redraws, unchecks the matching list entry by identity,
     * tells the listener and refreshes the list. For mePlayIcon, reset() picks the slot: the
     * default false frees actor1, and a subclass returning true frees actor2 instead.
     */
    private void onImageClick(final ImageView icon, final ActorModel model) {
        icon.setOnClickListener(new View.OnClickListener() {  //退回
            @Override
            public void onClick(View v) {
                if (icon == mePlayIcon) {
                    if (reset()) {
                        resetRole(2);
                    } else {
                        resetRole(1);
                    }
                } else if (icon == oppPlayIcon) {
                    resetRole(2);
                }
                updateActorUI(actor1, actor2);
                for (ActorModel actorModel : actorModels) {
                    if (actorModel == model) {
                        actorModel.setChecked(false);
                        break;
                    }
                }
                if (listener != null)
                    listener.delActor(model);
                recyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hook for subclasses; onImageClick uses its result to decide which slot a tap on mePlayIcon
     * frees.
     */
    protected boolean reset() {
        return false;
    }

    /**
     * 0 disables the button with a prompt, 1 enables it with the label from setOKText(), and any
     * other value leaves it unchanged.
     */
    protected void updateOKBtnStatus(int status) {
        switch (status) {
            case 0:
                create_action.setEnabled(false);
                create_action.setText(R.string.choose_your_actor);
                break;
            case 1:
                create_action.setEnabled(true);
                create_action.setText(setOKText());
                break;
            default:
                break;
        }
    }

    /**
     * Subclasses may override this to change the label of the enabled button.
     */
    protected int setOKText() {
        return R.string.next;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the header image from its view when the activity is destroyed.
        big_image.setImageDrawable(null);
    }
}
