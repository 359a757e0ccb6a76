/*
 * Shows the image through a matrix that pinch, double tap and drag update, keeping the scale
 * between the fitted value and 4 and shifting the image back whenever an edge would move inside
 * the crop square. The square is centered with its side equal to the width minus both horizontal
 * paddings; the vertical padding is derived from it in initMatrix, so clip and checkBorder rely on
 * initMatrix having run after layout. Each touch event goes first to the double tap detector, then
 * to the scale detector, then to the drag code. clip renders the view into a bitmap and cuts out
 * the square.
 */
package com.talrivan.newaction.widget.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 裁剪用的图片：可以双指缩放、拖动、双击放大；图片始终盖满裁剪框
 */
class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    /**
     * Upper limit for pinch zoom; SCALE_MID is the level a double tap zooms to.
     */
    private static final float SCALE_MAX = 4.0f;
    private static final float SCALE_MID = 2.0f;

    /**
     * 初始化时的缩放比例，如果图片宽或高大于屏幕，此值将小于0
     */
    private float initScale = 1.0f;
    /**
     * True until initMatrix has fitted the current drawable; set again for each new bitmap so the
     * next layout refits.
     */
    private boolean once = true;

    /**
     * Scratch array reused by getScale so reading the matrix allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    private final Matrix mScaleMatrix = new Matrix();

    private final ScaleGestureDetector mScaleGestureDetector;
    private final GestureDetector mGestureDetector;

    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;
    private boolean isCanDrag;
    /**
     * A change in pointer count re-anchors the drag, so adding or lifting a finger does not jump
     * the image by the shift in the pointers' average position.
     */
    private int lastPointerCount;

    /**
     * 水平方向与裁剪框的边距
     */
    private int mHorizontalPadding;
    /**
     * 垂直方向与裁剪框的边距
     */
    private int mVerticalPadding;

    ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                // postScale multiplies, so the argument is a ratio: at scale 1.2 a double tap
                // passes 2 / 1.2 ≈ 1.67 to reach 2; at 2 or more it returns to initScale.
                if (getScale() < SCALE_MID) {
                    zoomTo(SCALE_MID / getScale(), x, y);
                } else {
                    zoomTo(initScale / getScale(), x, y);
                }
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        // Registering itself as touch listener routes every touch through onTouch below.
        this.setOnTouchListener(this);
    }

    void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // 换图（或旋转）后重新按裁剪框计算初始缩放
        once = true;
        // Before the first layout the width is 0, so fitting waits for onLayout, which still sees
        // once as true.
        if (getWidth() > 0) {
            initMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (once) {
            initMatrix();
        }
    }

    /**
     * 让图片的短边正好盖满裁剪框，并居中
     */
    private void initMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // 垂直方向的边距
        mVerticalPadding = (getHeight() - (getWidth() - 2 * mHorizontalPadding)) / 2;

        // Example: a 1080x1920 view with 60px padding gives clipSize 960; a 3000x2000 image takes
        // the last branch with max(0.32, 0.48) = 0.48, becoming 1440x960 and covering the square.
        int width = getWidth();
        int height = getHeight();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        int clipSize = width - mHorizontalPadding * 2;
        float scale = 1.0f;
        if (dw < clipSize && dh > clipSize) {
            scale = clipSize * 1.0f / dw;
        }
        if (dh < clipSize && dw > clipSize) {
            scale = clipSize * 1.0f / dh;
        }
        if (dw < clipSize && dh < clipSize) {
            float scaleW = clipSize * 1.0f / dw;
            float scaleH = clipSize * 1.0f / dh;
            scale = Math.max(scaleW, scaleH);
        }
        if (dw > clipSize && dh > clipSize) {
            scale = Math.max(clipSize * 1.0f / dw, clipSize * 1.0f / dh);
        }
        initScale = scale;
        mScaleMatrix.reset();
        // Translating first centers the image at natural size, and scaling about the view center
        // then keeps it centered.
        mScaleMatrix.postTranslate((width - dw) / 2f, (height - dh) / 2f);
        mScaleMatrix.postScale(scale, scale, width / 2f, height / 2f);
        setImageMatrix(mScaleMatrix);
        once = false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        // 缩放的范围控制
        if ((scale < SCALE_MAX && scaleFactor > 1.0f) || (scale > initScale && scaleFactor < 1.0f)) {
            // 最大值最小值判断
            if (scaleFactor * scale < initScale) {
                // The factor is clamped so the product lands exactly on a limit: at scale 3.8 a
                // factor 1.1 would give 4.18, so it becomes 4 / 3.8 ≈ 1.05.
                scaleFactor = initScale / scale;
            }
            if (scaleFactor * scale > SCALE_MAX) {
                scaleFactor = SCALE_MAX / scale;
            }
            // 设置缩放比例
            mScaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            // Border correction runs before the matrix is applied, so zooming out around an
            // off-center focus never shows a gap inside the square.
            checkBorder();
            setImageMatrix(mScaleMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the gesture detector reports the event handled, as on a double tap, the scale
        // detector and the drag code do not see it.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        mScaleGestureDetector.onTouchEvent(event);

        float x = 0, y = 0;
        // 拿到触摸点的个数
        final int pointerCount = event.getPointerCount();
        // 得到多个触摸点的x与y均值
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Dragging follows the average of all pointers, so two fingers moving together pan the
        // image.
        x = x / pointerCount;
        y = y / pointerCount;

        // 每当触摸点发生变化时，重置mLasX , mLastY
        if (pointerCount != lastPointerCount) {
            isCanDrag = false;
            mLastX = x;
            mLastY = y;
        }
        lastPointerCount = pointerCount;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (!isCanDrag) {
                    // Dragging starts only on a move whose step since the previous event reaches
                    // the system touch slop; after that, every step pans.
                    isCanDrag = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }
                if (isCanDrag && getDrawable() != null) {
                    RectF rectF = getMatrixRectF();
                    // 如果宽度小于裁剪框宽度，则禁止左右移动
                    if (rectF.width() <= getWidth() - mHorizontalPadding * 2) {
                        dx = 0;
                    }
                    // 如果高度小于裁剪框高度，则禁止上下移动
                    if (rectF.height() <= getHeight() - mVerticalPadding * 2) {
                        dy = 0;
                    }
                    mScaleMatrix.postTranslate(dx, dy);
                    checkBorder();
                    setImageMatrix(mScaleMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to 0 makes the next touch count as a pointer change, so it re-anchors
                // even with one finger.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * 获得当前的缩放比例
     */
    private float getScale() {
        mScaleMatrix.getValues(matrixValues);
        // Only uniform scaling and translation are applied, so the x scale entry stands for both
        // axes.
        return matrixValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float deltaScale, float x, float y) {
        mScaleMatrix.postScale(deltaScale, deltaScale, x, y);
        checkBorder();
        setImageMatrix(mScaleMatrix);
    }

    /**
     * 根据当前图片的Matrix获得图片的范围
     */
    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // mapRect gives the image's current bounds in view coordinates.
            mScaleMatrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * 剪切图片，返回剪切后的bitmap对象
     */
    Bitmap clip() {
        // Draws the view as shown, matrix included, into a full-size bitmap, then crops the
        // square; for a 1080x1920 view with 60px padding this is 960x960 starting at (60, 480).
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, mVerticalPadding,
                getWidth() - 2 * mHorizontalPadding, getWidth() - 2 * mHorizontalPadding);
    }

    /**
     * 边界检测：图片不能离开裁剪框
     */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;

        int width = getWidth();
        int height = getHeight();

        // Only an axis where the image at least spans the square is corrected: with padding 60, a
        // left edge at 100 gives deltaX = -40, moving it back to 60.
        if (rect.width() >= width - 2 * mHorizontalPadding) {
            if (rect.left > mHorizontalPadding) {
                deltaX = -rect.left + mHorizontalPadding;
            }
            if (rect.right < width - mHorizontalPadding) {
                deltaX = width - mHorizontalPadding - rect.right;
            }
        }
        // The same check vertically, using the vertical padding computed in initMatrix.
        if (rect.height() >= height - 2 * mVerticalPadding) {
            if (rect.top > mVerticalPadding) {
                deltaY = -rect.top + mVerticalPadding;
            }
            if (rect.bottom < height - mVerticalPadding) {
                deltaY = height - mVerticalPadding - rect.bottom;
            }
        }
        mScaleMatrix.postTranslate(deltaX, deltaY);
    }
}
