/*
 * Shows a list of users in a RecyclerView, one row per user with avatar, nickname, user number, a
 * labelled word count and a delete area. The adapter holds the caller's list by reference, so any
 * change to that list must be followed by the matching notify call. A tap on a row's delete area
 * hands that row's user to the listener set through setInputOneByOneListener, if one is set.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.userstory.view.InputOneByOneView;

import java.util.List;

public class AtUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final List<UserInfoVo> dataList;

    public AtUsersAdapter(Context context, List<UserInfoVo> userInfoVos) {
        this.context = context;
        this.dataList = userInfoVos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; child views
        // are looked up by id on each bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_user, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserInfoVo user = dataList.get(position);

        ClickableAvatarView avatar = holder.itemView.findViewById(R.id.avatar);
        // The user id is narrowed to int for the avatar view, so ids outside the int range wrap.
        avatar.loadWithGlide(user.avatar, (int) user.id);

        TextView tvNickName = holder.itemView.findViewById(R.id.tv_nickname);
        TextView tvUserno = holder.itemView.findViewById(R.id.tv_userno);
        TextView tvPlaywordcount = holder.itemView.findViewById(R.id.tv_playwordcount);

        tvNickName.setText(user.nickname);
        tvUserno.setText(user.userno);
        // The word count is placed inside fixed label text rather than shown as a bare number.
        tvPlaywordcount.setText("对戏字数:" + user.playwordcount + "字");

        ViewGroup layout = holder.itemView.findViewById(R.id.layout_delete_at);

        layout.setVisibility(View.VISIBLE);
        // The lambda captures the user bound on this pass, so a recycled row reports the user it
        // was last bound to.
        layout.setOnClickListener(view -> {
            // Taps made before a listener is set are ignored.
            if (listener != null) {
                listener.onDeleteAt(user);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Optional delete callback; it is read at click time, so setting or replacing it later affects
     * rows that are already bound.
     */
    private InputOneByOneView.InputOneByOneListener listener;

    public void setInputOneByOneListener(InputOneByOneView.InputOneByOneListener l) {
        this.listener = l;
    }
}
