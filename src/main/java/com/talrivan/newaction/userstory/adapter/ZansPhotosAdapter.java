/*
 * Shows the avatars of users who liked, one per cell, inflated from the layout id passed to the
 * constructor. Each cell loads its avatar with Glide, using a loading placeholder and no fade-in,
 * and opens UserInfoActivity for that user when tapped.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.ZansModels;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.widget.RoundImageView;
import com.talrivan.newaction.widget.lximage.CommonViewHolder;

import java.util.ArrayList;

public class ZansPhotosAdapter extends ArrayAdapter<ZansModels> {
    private LayoutInflater layoutInflater;
    /**
     * The layout id is kept so that getView inflates the same resource that was given to
     * ArrayAdapter.
     */
    private final int res;

    public ZansPhotosAdapter(Context context, int resource, ArrayList<ZansModels> replyList) {
        super(context, resource, replyList);
        res = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating without a parent means the layout root's layout_ attributes are not
            // applied.
            convertView = layoutInflater.inflate(res, null);
        }

        RoundImageView headImg = (RoundImageView) CommonViewHolder.get(convertView, R.id.photo_ImageView);
        final ZansModels vo = getItem(position);

        // The lambda captures this position's model and is set on every bind, so a recycled cell
        // opens the user it now shows.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(),UserInfoActivity.class);
            intent.putExtra("userid",vo.getUserId());
            getContext().startActivity(intent);
        });
        // dontAnimate skips Glide's transition, so a recycled cell swaps images without a fade.
        Glide.with(getContext())
                .load(vo.getAvatar())
                .apply(new RequestOptions()
                .placeholder(R.drawable.icon_default_loading_common)
                .dontAnimate())
                .into(headImg);
        return convertView;
    }


}
