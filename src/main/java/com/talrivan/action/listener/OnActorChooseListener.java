/*
 * Lets the user pick up to max actors from a RecyclerView list, mirroring each pick in a fixed row
 * of avatar ImageViews. onItemClick flips the tapped ActorModel's checked flag, then addActor
 * fills the first empty slot or delActor clears the matching one, and a hosting
 * ActionChooseActivity is told through updateActors. The chooseActor array and actorImgs are
 * indexed together, so slot i is always shown by image i. The context must be a BaseActivity,
 * because it is cast to one to show toasts.
 */
package com.talrivan.action.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talrivan.action.R;
import com.talrivan.action.activities.ActionChooseActivity;
import com.talrivan.action.adapters.RecyclerAdapter;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 瓣友选择监听器
 */
public class OnActorChooseListener implements RecyclerAdapter.OnItemClickLitener {

    //Context
    private Context context;
    //当前的Activity
    private BaseActivity activity;

    //RecyclerView适配器
    private RecyclerAdapter adapter;
    //数据
    private List<ActorModel> datats;
    //不可点击的位置
    private int cannotClickPosition = -1;
    //选择的人物最多限制
    private int max = 2;
    //已选择的人物
    private ActorModel[] chooseActor;
    //展示已选择的人物
    private ImageView[] actorImgs;
    //默认文字
    private String[] defaultName;

    /**
     * 构造函数
     *
     * @param context  context
     * @param datats   datats
     * @param actorImg actorImg
     * @param adapter  adapter
     */
    public OnActorChooseListener(Context context, List<ActorModel> datats, ImageView[] actorImg, RecyclerAdapter adapter) {
        // The cast requires the context to be a BaseActivity; any other context throws
        // ClassCastException here.
        activity = (BaseActivity) context;
        this.actorImgs = actorImg;
        this.context = context;
        this.datats = datats;
        this.adapter = adapter;
        initData();
    }

    /**
     * 删除一个已选列表中的人物信息
     *
     * @param actor actor
     */
    public void delActor(ActorModel actor) {
        // Clears only the first slot holding an equal actor and resets its image to the waiting
        // icon, leaving a gap; for example, picking A then B and removing A leaves [null, B].
        for (int i = 0; i < chooseActor.length; i++) {
            if (chooseActor[i] != null && chooseActor[i].equals(actor)) {
                chooseActor[i] = null;
                actorImgs[i].setImageResource(R.drawable.icon_recuiting_wait);
                return;
            }
        }
    }

    /**
     * 添加一个人物信息到已选列表
     *
     * @param actor actor
     */
    public void addActor(ActorModel actor) {
        // Fills the first null slot, so with [null, B] a new pick C lands in slot 0 and its avatar
        // loads into actorImgs[0]; if no slot is free, nothing is added.
        for (int i = 0; i < chooseActor.length; i++) {
            if (chooseActor[i] == null) {
                chooseActor[i] = actor;
                ImageLoader.getInstance().displayImage(actor.getAvatar(), actorImgs[i], ImageLoaderUtils.getOption());
                return;
            }
        }
    }

    /**
     * 检测是否已经满员
     *
     * @return boolean
     */
    private boolean isMax() {
        // Counts the filled slots on each call instead of keeping a counter, so gaps left by
        // delActor are counted correctly.
        int i = 0;
        for (ActorModel data : chooseActor) {
            if (data != null) {
                i++;
            }
        }
        return i == max;
    }

    /**
     * 初始化数据的展示
     */
    private void initData() {
        // Sized once from max during construction, so a later setMax changes only the isMax
        // comparison and not the number of slots; actorImgs needs at least max entries.
        chooseActor = new ActorModel[max];
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap on cannotClickPosition is ignored entirely; the default of -1 matches no position.
        if (position == cannotClickPosition) {
            return;
        }
        //选中的瓣友数据
        ActorModel actor = datats.get(position);
        // Deselecting is allowed even when all slots are full; only a new selection is blocked by
        // isMax, which shows the choose_actor_enough toast instead.
        if (actor.isChecked()) {
            //如果是选中状态，则取消选中并从已选列表中删除
            actor.setChecked(false);
            adapter.notifyDataSetChanged();
            delActor(actor);
            if (context instanceof ActionChooseActivity) {
                ((ActionChooseActivity) context).updateActors(actor);
            }
        } else if (!isMax()) {
            //如果不是选中的状态，并且还没有满员，则瓣友选中，并且加入已选列表

            actor.setChecked(true);
            adapter.notifyDataSetChanged();
            addActor(actor);
            if (context instanceof ActionChooseActivity) {
                ((ActionChooseActivity) context).updateActors(actor);
            }
        } else {
            activity.makeToast(R.string.choose_actor_enough);
        }
    }

    /**
     * Replaces only the list used to resolve tap positions; chosen slots and their images are
     * kept.
     */
    public void updateList(List<ActorModel> datats) {
        this.datats = datats;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setCannotClickPosition(int cannotClickPosition) {
        this.cannotClickPosition = cannotClickPosition;
    }
}
