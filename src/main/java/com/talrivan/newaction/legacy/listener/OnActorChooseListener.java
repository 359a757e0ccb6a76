/*
 * Keeps a fixed number of actor slots in step with a recycler list of actors. Each click on a row
 * toggles its checked flag. A checked actor goes into the first free slot, and its avatar is
 * loaded into the matching ImageView. An unchecked actor is cleared from its slot, and that image
 * is set back to the waiting icon. chooseActor and actorImgs are used as parallel arrays by slot
 * index, and a hosting ActionChooseActivity is told of every toggle.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.List;

/**
 * to add or remove actor who chooses to post drama
 */
public class OnActorChooseListener implements RecyclerAdapter.OnItemClickLitener {
    private final ImageView[] actorImgs;
    private final RecyclerAdapter adapter;
    private final BaseActivity activity;
    /**
     * Number of slots; initData sizes chooseActor from it during construction.
     */
    private int max = 2;
    /**
     * -1 means no row is blocked, since list positions start at 0.
     */
    private int cannotClickPosition = -1;
    private ActorModel[] chooseActor;
    private String[] defaultName;
    private List<ActorModel> datats;
    private final Context context;

    public OnActorChooseListener(Context context, List<ActorModel> datats, ImageView[] actorImgs, RecyclerAdapter adapter) {
        // The context must be a BaseActivity, or this cast throws.
        this.activity = (BaseActivity) context;
        this.actorImgs = actorImgs;
        this.context = context;
        this.datats = datats;
        this.adapter = adapter;
        initData();
    }

    public void delActor(ActorModel model) {
        int i = 0;
        // Finds the slot holding model by equals; i ends at chooseActor.length when no slot does.
        while (i < chooseActor.length) {
            if (chooseActor[i] != null && chooseActor[i].equals(model)) {
                break;
            }
            i++;
        }
        // not chosen
        if (i >= chooseActor.length) {
            return;
        }
        chooseActor[i] = null;
        actorImgs[i].setImageResource(R.drawable.icon_recuiting_wait);
    }

    public void addActor(ActorModel model) {
        int i = 0;
        // Takes the lowest empty slot, so a slot freed by delActor is refilled first. For example,
        // with two slots [A, B], removing A gives [null, B], and the next pick lands in slot 0.
        while (i < chooseActor.length) {
            if (chooseActor[i] == null) break;
            i++;
        }
        // no free slot
        if (i >= chooseActor.length) {
            return;
        }
        chooseActor[i] = model;
        Glide.with(activity).load(model.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(actorImgs[i]);
    }

    private boolean isMax() {
        // Counts the filled slots each time instead of keeping a counter, so the result stays
        // right after any mix of adds and removes.
        int count = 0;
        for (ActorModel model : chooseActor) {
            if (model != null) {
                count++;
            }
        }
        return count == max;
    }

    public void setMax(int i) {
        // initData already sized chooseActor during construction, so this only changes the limit
        // that isMax checks.
        this.max = i;
    }

    private void initData() {
        chooseActor = new ActorModel[max];
    }

    @Override
    public void onItemClick(View view, int position) {
        // The blocked row can be neither checked nor unchecked.
        if (position == cannotClickPosition) {
            return;
        }
        ActorModel model = datats.get(position);
        if (model.isChecked()) {
            model.setChecked(false);
            // The adapter is notified before the slot changes so the list redraws with the new
            // checked flag.
            adapter.notifyDataSetChanged();
            delActor(model);
            if (context instanceof ActionChooseActivity){
                ((ActionChooseActivity) context).updateActors(model);
            }
        } else {
            // With max 2 and one actor chosen, the count is 1 and the pick goes ahead. With two
            // chosen, the count equals max, so a toast is shown and the row stays unchecked.
            if (!isMax()) {
                model.setChecked(true);
                adapter.notifyDataSetChanged();
                addActor(model);
                if (context instanceof ActionChooseActivity){
                    ((ActionChooseActivity) context).updateActors(model);
                }
            } else {
                activity.makeToast(R.string.choose_actor_enough);
            }
        }
    }

    public void updateList(List<ActorModel> models) {
        // Later clicks look up positions in this list, so it has to match what the adapter shows.
        this.datats = models;
    }

    public void setCannotClickPosition(int position) {
        cannotClickPosition = position;
    }
}
