/*
 * Draws the crop overlay above the image: four translucent rectangles cover everything outside a
 * centered square whose side is the view width minus both horizontal paddings, then a 1dp white
 * stroke outlines that square. The padding is set by the owning layout, and the square is
 * recomputed on every draw, so it follows size changes.
 */
package com.talrivan.newaction.widget.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * 裁剪框遮罩：正方形裁剪框以外画半透明黑色，框线为白色
 */
class ClipImageBorderView extends View {

    private int mHorizontalPadding;
    private int mVerticalPadding;
    private int mWidth;
    private final int mBorderColor = Color.parseColor("#FFFFFF");
    private final int mBorderWidth;
    private final Paint mPaint = new Paint();

    ClipImageBorderView(Context context) {
        super(context);
        // One density-independent pixel converted to pixels, for example 3px on a display with
        // density 3.
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        mPaint.setAntiAlias(true);
    }

    void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算矩形区域的宽度
        mWidth = getWidth() - 2 * mHorizontalPadding;
        // 计算距离屏幕垂直边界的边距
        mVerticalPadding = (getHeight() - mWidth) / 2;
        // With a 1080x1920 view and 60px padding the square is 960px and the vertical padding is
        // 480px; the side bands span the full height and the top and bottom bands lie only between
        // them, so no area is painted twice.
        mPaint.setColor(Color.parseColor("#aa000000"));
        mPaint.setStyle(Paint.Style.FILL);
        // 绘制左边1
        canvas.drawRect(0, 0, mHorizontalPadding, getHeight(), mPaint);
        // 绘制右边2
        canvas.drawRect(getWidth() - mHorizontalPadding, 0, getWidth(), getHeight(), mPaint);
        // 绘制上边3
        canvas.drawRect(mHorizontalPadding, 0, getWidth() - mHorizontalPadding, mVerticalPadding, mPaint);
        // 绘制下边4
        canvas.drawRect(mHorizontalPadding, getHeight() - mVerticalPadding,
                getWidth() - mHorizontalPadding, getHeight(), mPaint);
        // 绘制外边框
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // These edges match the inner edges of the four bands, so the outline sits on the border
        // of the clear square.
        canvas.drawRect(mHorizontalPadding, mVerticalPadding,
                getWidth() - mHorizontalPadding, getHeight() - mVerticalPadding, mPaint);
    }
}
