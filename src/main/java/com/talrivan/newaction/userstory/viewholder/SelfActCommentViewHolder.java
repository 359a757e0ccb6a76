/*
 * Shows the comment section of a detail screen: a count label above a nested RecyclerView. The
 * constructor builds one CommentListAdapter over the holder's commentList. setShow refills that
 * list in place and notifies the adapter, so the adapter is created only once. setListener
 * forwards the detail adapter's listener to the nested adapter.
 */
package com.talrivan.newaction.userstory.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.adapter.CommentListAdapter;
import com.talrivan.newaction.userstory.adapter.SelfActDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelfActCommentViewHolder extends RecyclerView.ViewHolder {

    private final TextView tv_comment_count;
    private final RecyclerView rv_comment_list;
    private final CommentListAdapter adapter;

    /**
     * Handed to the adapter in the constructor and refilled by setShow on every bind.
     */
    private final List<SelfActComment> commentList = new ArrayList<SelfActComment>();
    private SelfActDetailAdapter.OnSelfActDetailAdapterListener listener;

    public SelfActCommentViewHolder(View itemView) {
        super(itemView);
        tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
        rv_comment_list = (RecyclerView) itemView.findViewById(R.id.rv_comment_list);
        rv_comment_list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        adapter = new CommentListAdapter(itemView.getContext(), commentList);
        rv_comment_list.setAdapter(adapter);
    }

    public void setShow(List<SelfActComment> comments) {
        // For null or an empty list, the count label gets the no-comments text but is hidden along
        // with the list on the next lines. With 3 comments it reads 3 followed by the comments
        // suffix, and both views are visible.
        tv_comment_count.setText(comments == null || comments.isEmpty() ? "还没有评论" : comments.size() + "条评论");
        rv_comment_list.setVisibility(comments == null || comments.isEmpty() ? View.GONE : View.VISIBLE);
        tv_comment_count.setVisibility(comments == null || comments.isEmpty() ? View.GONE : View.VISIBLE);
        // Clearing first means a null argument leaves an empty list rather than the previous
        // item's comments.
        commentList.clear();
        if (comments != null) {
            commentList.addAll(comments);
        }
        adapter.notifyDataSetChanged();
    }

    public void setListener(SelfActDetailAdapter.OnSelfActDetailAdapterListener listener) {
        this.listener = listener;
        adapter.setListener(listener);
    }
}
