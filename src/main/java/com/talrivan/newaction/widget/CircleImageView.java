/*
 * Draws its image as a circle filled through a BitmapShader, with an optional ring around it.
 * Every way of setting an image turns the drawable into a Bitmap and calls setup. Size changes and
 * border width changes also call setup. setup rebuilds the shader, paints, ring and image rects,
 * and a matrix that scales the bitmap centerCrop-style into the inner circle. onDraw then only
 * paints circles from that cached state. setup returns early until the view has a size, so an
 * image set before layout takes effect in onSizeChanged.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按 centerCrop 裁成圆形，可带一圈描边
 */
public class CircleImageView extends ImageView {

    /**
     * ARGB_8888 keeps alpha, so transparent parts of a rasterized drawable stay transparent inside
     * the circle.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Side in pixels of the bitmap made for a ColorDrawable or for a drawable with no intrinsic
     * size. The shader matrix scales this bitmap up to fill the circle.
     */
    private static final int COLORDRAWABLE_DIMENSION = 2;

    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.WHITE;

    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();

    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint();
    private final Paint mBorderPaint = new Paint();

    private int mBorderColor = DEFAULT_BORDER_COLOR;
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;

    /**
     * Null when there is no drawable or conversion failed. onDraw then draws nothing.
     */
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    /**
     * Copied from mBitmap in setup for use by updateShaderMatrix.
     */
    private int mBitmapWidth;
    private int mBitmapHeight;

    /**
     * mDrawableRadius is the image circle's radius. mBorderRadius is the radius of the ring
     * stroke's centre line.
     */
    private float mDrawableRadius;
    private float mBorderRadius;

    public CircleImageView(Context context) {
        super(context);
        // The two-argument constructor delegates to the three-argument one, so init runs exactly
        // once in every constructor path.
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The scale type is fixed through super. onDraw does not use ImageView's own drawing, so
        // updateShaderMatrix reproduces the centre crop itself.
        super.setScaleType(ScaleType.CENTER_CROP);
        initializeBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a bitmap, the ring is skipped too.
        if (mBitmap == null) {
            return;
        }
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), mDrawableRadius, mBitmapPaint);
        if (mBorderWidth > 0) {
            // The ring is drawn after the image so it covers the image's outer edge.
            canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), mBorderRadius, mBorderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setup needs the final size. Running it here applies images that were set before the view
        // was laid out.
        setup();
    }

    /**
     * 设置描边宽度（像素），0 为不描边
     */
    public void setBorderWidth(int borderWidth) {
        // Setting the same width again is ignored, which avoids rebuilding the shader.
        if (borderWidth == mBorderWidth) {
            return;
        }
        mBorderWidth = borderWidth;
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each image setter lets ImageView store the drawable first, so getDrawable in
        // initializeBitmap reads the new one.
        initializeBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initializeBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initializeBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initializeBitmap();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is used as is, with nothing rasterized.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
            } else {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // A drawable without an intrinsic size reports a value of zero or less, which
                // createBitmap would reject, so the 2 by 2 fallback is used.
                if (w <= 0 || h <= 0) {
                    w = COLORDRAWABLE_DIMENSION;
                    h = COLORDRAWABLE_DIMENSION;
                }
                bitmap = Bitmap.createBitmap(w, h, BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            // Bounds equal to the canvas make the drawable fill the whole bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initializeBitmap() {
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    private void setup() {
        // Skips only when both sides are zero. If just one side is zero, setup continues.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        if (mBitmap == null) {
            // Invalidating lets a cleared image disappear from the screen.
            invalidate();
            return;
        }

        // CLAMP repeats edge pixels wherever the scaled bitmap does not reach.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setShader(mBitmapShader);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Worked example: for a 200 by 100 view with no padding, sideLength is 100, left is 50 and
        // top is 0, so the square spans x 50 to 150 and is centred.
        int sideLength = Math.min(availableWidth, availableHeight);
        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;
        mBorderRect.set(left, top, left + sideLength, top + sideLength);
        // A stroke is centred on its path, so removing the width from the diameter keeps the ring
        // inside the square. With side 100 and width 4, the radius is 48 and the stroke spans 46
        // to 50 from the centre.
        mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2.0f, (mBorderRect.width() - mBorderWidth) / 2.0f);

        mDrawableRect.set(mBorderRect);
        if (mBorderWidth > 0) {
            // Insetting by width minus one makes the image overlap the ring by one pixel so no gap
            // shows. With side 100 and width 4, the image rect is 94 wide and its radius is 47.
            mDrawableRect.inset(mBorderWidth - 1.0f, mBorderWidth - 1.0f);
        }
        mDrawableRadius = Math.min(mDrawableRect.height() / 2.0f, mDrawableRect.width() / 2.0f);

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Reset to identity, because setScale below would otherwise start from the previous
        // layout's values.
        mShaderMatrix.set(null);

        // Compares aspect ratios by cross multiplying. For a 300 by 100 bitmap in a 94 by 94 rect,
        // 300·94 > 94·100, so scale is 0.94, the scaled width is 282 and dx is −94, which shows
        // the middle third.
        if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width() * mBitmapHeight) {
            scale = mDrawableRect.height() / (float) mBitmapHeight;
            dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            scale = mDrawableRect.width() / (float) mBitmapWidth;
            dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5f;
        }

        mShaderMatrix.setScale(scale, scale);
        // dx and dy are rounded to whole pixels and shifted by the rect's origin, because the
        // shader samples in view coordinates.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);

        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
}
