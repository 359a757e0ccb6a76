/*
 * Shows a drama's actors as a RecyclerView list in which an entry with id -1 acts as an add-role
 * tile. ItemRoleView.setShow binds each row. A click on the -1 entry either shows
 * CantEditDramaDialog, when cantAdd is set and the context is an Activity, or starts
 * AddRoleActivity with the drama id, the drama name and the whole actor list as extras. Clicks on
 * other entries do nothing. The adapter keeps the caller's list rather than copying it, so the row
 * count and clicks read whatever that list holds at the time.
 */
package com.talrivan.newaction.legacy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.AddRoleActivity;
import com.talrivan.newaction.dialog.CantEditDramaDialog;
import com.talrivan.newaction.legacy.adapters.viewholder.ItemRoleView;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.ArrayList;

public class RoleListItemAdapter extends RecyclerView.Adapter<ItemRoleView> {
    private final Context          context;
    private final ArrayList<ActorModel> actorModels;
    private final int              dramaId;
    private final String           dramaName;
    /**
     * Decides whether a click on the add tile opens the blocking dialog or the add-role screen.
     */
    private       boolean          cantAdd;

    public RoleListItemAdapter(Context context, ArrayList<ActorModel> actorModels, int dramaId, String dramaName, boolean cantAdd) {
        this.context = context;
        this.actorModels = actorModels;
        this.dramaId = dramaId;
        this.dramaName = dramaName;
        this.cantAdd = cantAdd;
    }

    @NonNull
    @Override
    public ItemRoleView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemRoleView(LayoutInflater.from(context).inflate(R.layout.actor_choose_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRoleView holder, final int position) {
        // setShow chooses between the add-tile look and the actor look using the same id -1 test
        // that the click handler below uses.
        holder.setShow(actorModels.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add-role tile (id -1) reacts to a click; ordinary actor rows ignore it.
                if (actorModels.get(position).getId() == -1) {
                    if (cantAdd) {
                        // The dialog needs an Activity, so with any other Context the click does
                        // nothing.
                        if (context instanceof Activity) {
                            CantEditDramaDialog.showDialog(((Activity) context));
                        }
                    } else {
                        Intent intent = new Intent(context, AddRoleActivity.class);
                        intent.putExtra("sId", dramaId);
                        intent.putExtra("sName", dramaName);
                        // An ArrayList goes through the Serializable overload of putExtra, so the
                        // list and its -1 tile travel together and each ActorModel must be
                        // serializable.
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
