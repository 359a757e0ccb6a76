/*
 * Displays a list of actor roles in a RecyclerView. onCreateViewHolder finds the avatar, mask and
 * name views once per holder. onBindViewHolder fills them from the ActorModel at that position.
 * The mask overlay shows when the actor is checked. A click callback reports the tapped position,
 * if one was set before binding.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.List;

/*
 *RecyclerView适配器类，显示角色列表
 */

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    protected LayoutInflater mInflater;
    protected List<ActorModel> mDatas;
    protected Context context;

    public RecyclerAdapter(Context context, List<ActorModel> datats) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datats;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = mInflater.inflate(R.layout.item_actor, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.avatar_CircleImageView);
        viewHolder.maskImg = (ImageView) view.findViewById(R.id.mask_CircleImageView);
        viewHolder.mText = (TextView) view.findViewById(R.id.name_TextView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        ActorModel actorModel = mDatas.get(i);
        Glide.with(context).load(actorModel.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(viewHolder.mImg);
        viewHolder.mText.setText(actorModel.getName());
        // The mask marks the selected actor; GONE in the else case clears it on recycled holders.
        viewHolder.maskImg.setVisibility(actorModel.isChecked() ? View.VISIBLE : View.GONE);

        // The listener is attached only when a callback exists at bind time, so
        // setOnItemClickLitener must be called before rows bind.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the index captured when the row was bound, not a position looked up
                    // at click time.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, maskImg;
        TextView mText;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Starts as null, so rows bound before a callback is set stay unclickable.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
