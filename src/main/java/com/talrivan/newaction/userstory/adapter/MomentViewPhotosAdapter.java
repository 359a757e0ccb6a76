package com.talrivan.newaction.userstory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.BigImageViewActivity;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.BigImageModel;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.userstory.view.SquareLayout;
import com.talrivan.newaction.utils.DisplayUtil;
import com.talrivan.newaction.widget.lximage.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a moment's photo grid. Each cell shows one photo loaded with Glide, and a tap opens the
 * full-size viewer with only that photo. The cell width is fixed once in the constructor from the
 * list size and the screen width, so an instance belongs to the list it was built with. A single
 * landscape photo keeps its aspect ratio, and every other case is drawn square. The context must
 * be an Activity, because the screen metrics come from its window manager.
 */
public class MomentViewPhotosAdapter extends BasicAdapter {

    private boolean scrollble;
    private final int maxHeight;
    private final int maxWidth;

    public MomentViewPhotosAdapter(Context cxt, List<?> list) {
        super(cxt, list);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) cxt).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int padding;
        // Columns are separated by 2dp gaps: up to three photos give n columns and n-1 gaps, and
        // more photos give three columns and two gaps. Example: on a 1080px screen where the gap
        // is 6px, two photos give (1080 - 6) / 2 = 537. The list must not be empty, because zero
        // photos would divide by zero.
        if (list.size() <= 3) {
            padding = DisplayUtil.dip2px(2, dm.density) * (list.size() - 1);
            maxWidth = (dm.widthPixels - padding) / list.size();
        } else {
            padding = DisplayUtil.dip2px(2, dm.density) * 2;
            maxWidth = (dm.widthPixels - padding) / 3;
        }

        // Cells default to square, so the height limit equals the width.
        maxHeight = maxWidth;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_view, null);
        }
        SquareLayout imageView_Fram = (SquareLayout) CommonViewHolder.get(convertView, R.id.image_ll);
        ImageView image = (ImageView) CommonViewHolder.get(convertView, R.id.image_view);

        LinearLayout.LayoutParams l_params = (LinearLayout.LayoutParams) image.getLayoutParams();

        GalleryItem item = (GalleryItem) list.get(position);
        int imageWidth = item.getWidth();
        int imageHeight = item.getHeight();

        // Example: a single 1200x800 photo with maxWidth 1074 gets height 1074 * 800 / 1200 = 716,
        // while an 800x1200 photo is drawn 1074 square. A photo whose stored size is 0x0 falls
        // into the square branch, so the division never sees a zero width.
        if (list.size() == 1) {//只有一张图片时
            if (imageWidth > imageHeight) {//宽大于高，横向

                imageView_Fram.onMeasure2(false);

                l_params.width = maxWidth;
                l_params.height = maxWidth * imageHeight / imageWidth;

            } else {//纵向，按正方形显示

                imageView_Fram.onMeasure2(true);

                l_params.width = maxWidth;
                l_params.height = maxWidth;

            }
        } else {

            imageView_Fram.onMeasure2(true);

            l_params.width = maxWidth;
            l_params.height = maxWidth;

        }

        // The viewer gets a one-element list that holds only the tapped photo, with message id
        // "0".
        image.setOnClickListener(v -> {
            Intent intent = new Intent(cxt, BigImageViewActivity.class);
            ArrayList<BigImageModel> urls = new ArrayList<>();
            BigImageModel model = new BigImageModel();
            model.setMsgId("0");
            model.setUrl(item.getUrl());
            urls.add(model);
            intent.putExtra("urls", urls);
            cxt.startActivity(intent);
        });
        image.setLayoutParams(l_params);

        // The placeholder shows while the image loads, and dontAnimate skips Glide's transition
        // when the image arrives.
        Glide.with(cxt)
                .load(item.getUrl())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_loading_common).dontAnimate())
                .into(image);



        return convertView;
    }

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
