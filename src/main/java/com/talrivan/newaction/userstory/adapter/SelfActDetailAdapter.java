/*
 * A RecyclerView adapter that always shows three rows for one SelfActDetailVo: the feed content,
 * the tipping list and the comment list, in that order. Each row's data comes from the same detail
 * object passed to the constructor. getItemViewType maps a position to a type, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder casts the holder back and fills it. Clicks on
 * the first two rows and the comment holder report to an optional listener set through
 * setListener.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActDetailVo;
import com.talrivan.newaction.userstory.viewholder.SelfActCommentViewHolder;
import com.talrivan.newaction.userstory.viewholder.SelfActDashangViewHolder;
import com.talrivan.newaction.userstory.viewholder.SelfActFeedContentViewHolder;

public class SelfActDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final SelfActDetailVo detailVo;
    /**
     * May be null. Every click handler checks it first. The comment holder gets whatever value is
     * present when it is bound.
     */
    private OnSelfActDetailAdapterListener listener;

    public SelfActDetailAdapter(Context context, SelfActDetailVo detailVo) {
        this.context = context;
        this.detailVo = detailVo;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The viewType numbers 0, 1 and 2 line up with adapter positions 0, 1 and 2. getItemViewType
     * returns them and the other two methods compare against them.
     */
    public enum SelfActViewType {
        自戏内容(0),
        打赏列表(1),
        评论列表(2);

        public int viewType;

        SelfActViewType(int type) {
            this.viewType = type;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than 0 or 1 falls through to a comment holder.
        if (viewType == SelfActViewType.自戏内容.viewType) {
            return new SelfActFeedContentViewHolder(
                    inflater.inflate(R.layout.item_self_act_feed_content, parent, false));
        } else if (viewType == SelfActViewType.打赏列表.viewType) {
            return new SelfActDashangViewHolder(inflater.inflate(R.layout.item_self_dashang, parent, false));
        } else {
            return new SelfActCommentViewHolder(inflater.inflate(R.layout.item_self_act_comment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == SelfActViewType.自戏内容.viewType) {
            SelfActFeedContentViewHolder feedHolder = (SelfActFeedContentViewHolder) holder;
            feedHolder.setShow(detailVo.feed);
            // The field is read at click time, so a listener set after binding still gets this
            // click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFeedContentClick();
                    }
                }
            });
        } else if (viewType == SelfActViewType.打赏列表.viewType) {
            SelfActDashangViewHolder dsHolder = (SelfActDashangViewHolder) holder;
            dsHolder.setShow(detailVo.tippings);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDashangClick();
                    }
                }
            });
        } else if (viewType == SelfActViewType.评论列表.viewType) {
            SelfActCommentViewHolder viewHolder = (SelfActCommentViewHolder) holder;
            // The holder receives the listener value at bind time. Calling setListener later does
            // not reach an already bound comment row until it is rebound.
            viewHolder.setListener(listener);
            viewHolder.setShow(detailVo.comments);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives 自戏内容 and 1 gives 打赏列表. Position 2, or any higher one, gives 评论列表.
        if (position == 0) {
            return SelfActViewType.自戏内容.viewType;
        } else if (position == 1) {
            return SelfActViewType.打赏列表.viewType;
        } else {
            return SelfActViewType.评论列表.viewType;
        }
    }


    @Override
    public int getItemCount() {
        // The count is fixed at three, even when the tippings or comments are empty. Each whole
        // list is shown inside its single row.
        return 3;
    }


    /**
     * Nothing is rebound or notified here.
     */
    public void setListener(OnSelfActDetailAdapterListener listener) {
        this.listener = listener;
    }

    public interface OnSelfActDetailAdapterListener {
        /**
         * 自戏点击
         */
        void onFeedContentClick();

        /**
         * 打赏点击
         */
        void onDashangClick();

        /**
         * 评论点击
         */
        void onCommentContentClick(SelfActComment vo);
    }

}
