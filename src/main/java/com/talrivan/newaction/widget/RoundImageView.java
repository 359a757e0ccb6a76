/*
 * Clips ImageView's normal drawing to a circle. The path is rebuilt on each size change, centred
 * in the padded area with half the shorter side as its radius. onDraw clips the canvas to it and
 * then lets ImageView draw.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：绘制前把画布裁成以短边为直径的圆（用于头像）
 */
public class RoundImageView extends ImageView {

    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int availableWidth = w - getPaddingLeft() - getPaddingRight();
        int availableHeight = h - getPaddingTop() - getPaddingBottom();
        // Example: for a 120 by 80 view with padding 10 on every side, the free area is 100 by 60,
        // the radius is 30 and the centre is at (60, 40).
        float radius = Math.min(availableWidth, availableHeight) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getPaddingLeft() + availableWidth / 2f,
                getPaddingTop() + availableHeight / 2f, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change the path is empty, so the image is drawn without clipping.
        if (mClipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Saving and restoring keeps the clip from affecting later drawing on the same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
