package com.talrivan.newaction.legacy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.DoubleActionChooseModel;
import com.talrivan.newaction.widget.ViewHolder;

public class DramaListAdapter extends CommonAdapter<DoubleActionChooseModel> {

    public DramaListAdapter(Context ctx, int layoutId) {
        super(ctx, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final DoubleActionChooseModel t) {
        RelativeLayout layout1 = holder.getView(R.id.layout1);
        RelativeLayout layout2 = holder.getView(R.id.layout2);
        ImageView image1 = holder.getView(R.id.image_1);
        ImageView image2 = holder.getView(R.id.image_2);

        LinearLayout frame1 = holder.getView(R.id.frame1);
        LinearLayout frame2 = holder.getView(R.id.frame2);

        TextView mTextView_1 = holder.getView(R.id.text_1);
        TextView mTextView_2 = holder.getView(R.id.text_2);

        RelativeLayout.LayoutParams mparams = (RelativeLayout.LayoutParams) image1.getLayoutParams();
        RelativeLayout.LayoutParams mframeparams = (RelativeLayout.LayoutParams) frame1.getLayoutParams();

        mparams.width = (int) ((ActionCache.getInstance().getScreenWidth()
                - mContext.getResources().getDimension(R.dimen.space_m) * 2 - mContext
                .getResources()
                .getDimension(R.dimen.space_xs)) / 2);
        mparams.height = mparams.width;

        mframeparams.width = mparams.width;
        mframeparams.height = mparams.width / 2;

        image1.setLayoutParams(mparams);
        image2.setLayoutParams(mparams);

        frame1.setLayoutParams(mframeparams);
        frame2.setLayoutParams(mframeparams);

        holder.setImageForUrl(R.id.image_1, t.getModel1().getBg_icon_small());

        if (t.getModel2() != null) {
            layout2.setVisibility(View.VISIBLE);
            mTextView_2.setText(t.getModel2().getName());

            holder.setImageForUrl(R.id.image_2, t.getModel2().getBg_icon_small());

        } else {
            layout2.setVisibility(View.GONE);
        }

        mTextView_1.setText(t.getModel1().getName());

        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActorChooseActivity(t.getModel1());
            }
        });

        layout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActorChooseActivity(t.getModel2());
            }
        });

    }

    private void startActorChooseActivity(ActionChooseModel mAction) {

        Intent intent;
        if (mContext instanceof DramaLibraryActivity) {
            DramaLibraryActivity activity = (DramaLibraryActivity) mContext;
            if (activity.post) {
                intent = new Intent(mContext, ActionChooseActivity.class);
                intent.putExtra("userid", activity.userid);
                intent.putExtra("actionId", mAction.getId());
                mContext.startActivity(intent);
            } else if (activity.isChooseDrama) {
                intent = new Intent();
                intent.putExtra("key_choose_drama", mAction);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                //start DramasDetailsActivity
                intent = new Intent(mContext, DramasDetailsActivity.class);
                intent.putExtra("actionId", mAction.getId());
                mContext.startActivity(intent);
            }
        } else {
            //start DramasDetailsActivity
            intent = new Intent(mContext, DramasDetailsActivity.class);
            intent.putExtra("actionId", mAction.getId());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void handlerPositionUi(int position, ViewHolder holder) {
        LinearLayout mRootLayout = holder.getView(R.id.list_root);
        int leftPadding = (int) mContext.getResources().getDimension(R.dimen.space_m);
        int topPadding = (int) (position == 0 ? mContext.getResources()
                .getDimension(R.dimen.space_xs)
                : mContext.getResources().getDimension(R.dimen.space_xs));
        if (position != getData().size() - 1) {
            mRootLayout.setPadding(leftPadding, topPadding, leftPadding, 0);
        } else {
            mRootLayout.setPadding(leftPadding, topPadding, leftPadding, topPadding);
        }
    }
}
