/*
 * Lays out the photo grid on the moment posting page, where each cell is either a picked photo or
 * an add-photo tile. Square cell size is computed once in the constructor from the screen width.
 * Each cell's delete button calls back into the hosting MomentPostActivity with its position.
 */
package com.talrivan.newaction.legacy.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.utils.DisplayUtil;

import java.util.List;

/*
 *动态发布页面的照片适配器
 */

public class MomentPhotosAdapter extends BasicAdapter {
    protected List<GalleryItem> list;
    private final int mHidePosition = -1;

    //获取屏幕宽高
    private float density;
    private int SCREEN_WIDTH;
    private int SCREEN_HEIGHT;
    private int imageWidth;

    public MomentPhotosAdapter(Context context, List<?> list) {
        super(context, list);

        // Unchecked cast: every entry in the list must be a GalleryItem.
        this.list = (List<GalleryItem>) list;
        // Runs in the constructor, so the context must already be an Activity with a window to
        // measure.
        getDimension();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every branch below sets visibility both ways instead of
            // relying on the inflated defaults.
            convertView = mInflater.inflate(R.layout.moment_photos_item, null);
        }
        RelativeLayout photos_ll = (RelativeLayout) convertView.findViewById(R.id.photos_ll);
        RelativeLayout add_photos = (RelativeLayout) convertView.findViewById(R.id.add_photos);
        ImageView mImage = (ImageView) convertView.findViewById(R.id.moment_photos_image);
        RelativeLayout remove_image = (RelativeLayout) convertView.findViewById(R.id.remove_image);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photos_ll.getLayoutParams();
        params.width = imageWidth;
        params.height = imageWidth;
        photos_ll.setLayoutParams(params);
        // Both layouts share one params object, so the photo cell and the add tile get the same
        // square size.
        add_photos.setLayoutParams(params);

        GalleryItem item = list.get(position);

        // A plus item stands for the add-photo tile and has no image to load.
        if (!item.isPlus()) {
            photos_ll.setVisibility(View.VISIBLE);
            add_photos.setVisibility(View.GONE);
            Glide.with(cxt).load(item.getUrl()).apply(new RequestOptions().placeholder(R.drawable.icon_default_loading_common).dontAnimate()).into(mImage);
        } else {
            photos_ll.setVisibility(View.GONE);
            add_photos.setVisibility(View.VISIBLE);
        }
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        //删除本张图片
        remove_image.setOnClickListener(v -> {
            ((MomentPostActivity) cxt).removePhoto(position);
        });
        return convertView;
    }

    //获取屏幕宽高、密度
    private void getDimension() {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) cxt).getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;//屏幕宽度
        SCREEN_HEIGHT = dm.heightPixels;  // 屏幕高度
        density = dm.density;

        // Three columns share the width left after two 2dp gaps and two 16dp margins. If dip2px
        // turns 2dp into 6px and 16dp into 48px on a 1080px screen, the width is (1080 - 12 - 96)
        // / 3 = 324px.
        imageWidth = (int) ((SCREEN_WIDTH - DisplayUtil.dip2px(2, density) * 2
                - DisplayUtil.dip2px(16, density) * 2) / 3);
    }
}
