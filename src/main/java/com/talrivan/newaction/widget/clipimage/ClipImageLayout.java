/*
 * Stacks a zoomable image under the crop overlay, both filling the layout, and gives both the same
 * horizontal padding converted from 20dp to pixels so the drag limits and the drawn square agree.
 * It keeps the current source bitmap so rotation can build a turned copy, and hands clipping to
 * the image view.
 */
package com.talrivan.newaction.widget.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 头像裁剪布局：下层是可缩放拖动的图片，上层是带正方形裁剪框的遮罩
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView mZoomImageView;
    private final ClipImageBorderView mClipImageView;

    /**
     * 裁剪框距左右两边的距离（dp）
     */
    private int mHorizontalPadding = 20;

    private Bitmap mSourceBitmap;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mZoomImageView, lp);
        // Added second, so the overlay draws on top; being a plain unclickable View, it lets
        // touches fall through to the image below.
        this.addView(mClipImageView, lp);

        // 计算padding的px
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mHorizontalPadding, getResources().getDisplayMetrics());
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
    }

    /**
     * 设置要裁剪的图片
     */
    public void setImageSourceBitmap(Bitmap bitmap) {
        mSourceBitmap = bitmap;
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 图片顺时针旋转90度
     */
    public void rotate() {
        if (mSourceBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Each call turns the stored bitmap again, so four calls return to the starting
        // orientation; setImageBitmap then refits the image to the square for its new dimensions.
        mSourceBitmap = Bitmap.createBitmap(mSourceBitmap, 0, 0,
                mSourceBitmap.getWidth(), mSourceBitmap.getHeight(), matrix, true);
        mZoomImageView.setImageBitmap(mSourceBitmap);
    }

    /**
     * 裁切图片：返回裁剪框里的内容
     */
    public Bitmap clip() {
        // The result is the on-screen pixels inside the square at view resolution, not at the
        // source bitmap's resolution.
        return mZoomImageView.clip();
    }
}
