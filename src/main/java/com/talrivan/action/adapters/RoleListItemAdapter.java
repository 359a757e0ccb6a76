/*
 * Binds a list of ActorModel entries into RecyclerView rows, where an entry with id -1 acts as an
 * "add role" tile. Clicking that tile does one of two things: it shows CantEditDramaDialog when
 * the adapter was built with isPublic true, or else it starts AddRoleActivity with the drama id,
 * the drama name and the whole list. Clicks on other rows have no effect here.
 */
package com.talrivan.action.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivan.action.R;
import com.talrivan.action.activities.AddRoleActivity;
import com.talrivan.action.adapters.viewholder.ItemRoleView;
import com.talrivan.action.models.ActorModel;
import com.talrivan.newaction.dialog.CantEditDramaDialog;

import java.util.ArrayList;

public class RoleListItemAdapter extends RecyclerView.Adapter<ItemRoleView> {
    private Context context;
    private ArrayList<ActorModel> actorModels;
    private String dramaName;
    private int dramaId;
    /**
     * Holds the constructor's isPublic flag. When it is true, the add tile opens the can't-edit
     * dialog instead of the add screen.
     */
    private boolean cantAdd = false;

    public RoleListItemAdapter(Context context, ArrayList<ActorModel> actorModels, int dramaId, String dramaName, boolean isPublic) {
        this.context = context;
        this.actorModels = actorModels;
        this.dramaId = dramaId;
        this.dramaName = dramaName;
        this.cantAdd = isPublic;
    }

    @Override
    public ItemRoleView onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent ignores the root layout params declared in the row XML, and
        // the holder is an anonymous subclass of ItemRoleView.
        return new ItemRoleView(LayoutInflater.from(context)
                .inflate(R.layout.actor_choose_item, null)){};
    }

    @Override
    public void onBindViewHolder(ItemRoleView holder, final int position) {
        holder.setShow(actorModels.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add tile (id -1) reacts to a click. The position is captured at bind
                // time, so it is the list index as of this bind.
                if (actorModels.get(position).getId() == -1) {
                    if (cantAdd) {
                        // The dialog needs an Activity, so with any other Context type the click
                        // does nothing.
                        if (context instanceof Activity) {
                            CantEditDramaDialog.showDialog((Activity) context);
                        }
                    } else {
                        Intent intent = new Intent(context, AddRoleActivity.class);
                        intent.putExtra("sId", dramaId);
                        intent.putExtra("sName", dramaName);
                        // The ArrayList goes in as a Serializable extra, so its ActorModel
                        // elements must be serializable for the intent to be delivered.
                        intent.putExtra("roleList", actorModels);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actorModels.size();
    }
}
