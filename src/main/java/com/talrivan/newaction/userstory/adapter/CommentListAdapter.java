/*
 * RecyclerView adapter that binds each SelfActComment from a caller-supplied list into an
 * item_comment_list row. A tap on a row goes to the optional listener's onCommentContentClick. The
 * list is stored by reference, not copied, so a caller that changes it must notify the adapter
 * itself.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.viewholder.CommentListViewHolder;

import java.util.List;

/**
 * 评论列表（自戏详情、用户故事详情），点击一条评论回复它
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListViewHolder> {

    private final LayoutInflater inflater;
    private final List<SelfActComment> comments;
    /**
     * Optional, and it may be set or replaced at any time, because each click handler reads this
     * field when tapped rather than when bound.
     */
    private SelfActDetailAdapter.OnSelfActDetailAdapterListener listener;

    public CommentListAdapter(Context context, List<SelfActComment> comments) {
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    public void setListener(SelfActDetailAdapter.OnSelfActDetailAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public CommentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new CommentListViewHolder(inflater.inflate(R.layout.item_comment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentListViewHolder holder, int position) {
        // The comment is captured on each bind, so a recycled row reports the comment it currently
        // shows.
        final SelfActComment comment = comments.get(position);
        holder.setShow(comment);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentContentClick(comment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
