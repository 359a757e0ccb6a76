/*
 * Handles gestures for an ImageView drawn with a matrix: pinch zoom, drag, fling, double-tap zoom
 * steps, and tap and long-press callbacks. Each touch goes to ScaleDragDetector, which reports
 * drag, fling and scale through OnGestureListener, and to a platform GestureDetector for taps. All
 * gestures edit mSuppMatrix, which is drawn on top of mBaseMatrix, the fit-center placement;
 * checkMatrixBounds then clamps it to the view and records which horizontal edge is reached in
 * mScrollEdge. onDrag reads mScrollEdge to hand the touch back to the parent at an edge, and a
 * FlingRunnable keeps moving the image until the next touch cancels it.
 */
package com.talrivan.newaction.widget.lximage.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.talrivan.newaction.widget.lximage.photoview.gestures.GestureDetector;
import com.talrivan.newaction.widget.lximage.photoview.gestures.OnGestureListener;

/**
 * PhotoView 的手势处理：双指缩放、拖动、惯性滑动、双击放大、单击和长按回调。
 * 图片用 MATRIX 方式绘制：基础矩阵让图片居中适应控件，附加矩阵记录用户的缩放和位移。
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /**
     * Scales are relative to the fitted base image: 1 is the fit, double tap steps to 1.75 and 3,
     * and pinching below 1 is allowed down to about 0.5 before release snaps back to 1.
     */
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MIN_SCALE = 1.0f;

    /**
     * Which horizontal edges of the image line up with the view; written by checkMatrixBounds and
     * read by onDrag.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final ImageView mImageView;
    private final android.view.GestureDetector mGestureDetector;
    private final GestureDetector mScaleDragDetector;

    /**
     * mBaseMatrix fits the drawable into the view, mSuppMatrix holds the user's zoom and pan, and
     * mDrawMatrix is their product rebuilt by getDrawMatrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Every getDisplayRect call refills and returns this same object, so a rect held by a caller
     * changes on the next call.
     */
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array for getScale, reused so no array is allocated per event.
     */
    private final float[] mMatrixValues = new float[9];

    private OnPhotoTapListener mPhotoTapListener;
    private View.OnLongClickListener mLongClickListener;

    private FlingRunnable mCurrentFlingRunnable;
    /**
     * Starts at EDGE_BOTH, so before any bounds check a drag lets the parent intercept.
     */
    private int mScrollEdge = EDGE_BOTH;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        // MATRIX scale type makes the view draw with whatever setImageMatrix supplies.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        mScaleDragDetector = new ScaleDragDetector(imageView.getContext());
        mScaleDragDetector.setOnGestureListener(this);

        mGestureDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        if (mLongClickListener != null) {
                            mLongClickListener.onLongClick(mImageView);
                        }
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mPhotoTapListener != null) {
                            RectF displayRect = getDisplayRect();
                            if (displayRect != null && displayRect.contains(e.getX(), e.getY())) {
                                // Tap position as a fraction of the shown image: left 100, width
                                // 800 and a tap at x 500 give 0.5.
                                float xResult = (e.getX() - displayRect.left) / displayRect.width();
                                float yResult = (e.getY() - displayRect.top) / displayRect.height();
                                mPhotoTapListener.onPhotoTap(mImageView, xResult, yResult);
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // 双击在 最小 -> 中等 -> 最大 -> 最小 之间切换
                        float scale = getScale();
                        float x = e.getX();
                        float y = e.getY();
                        // Steps from the current scale: 1 goes to 1.75, 1.75 goes to 3, and 3 or
                        // more goes back to 1, each zooming around the tap point.
                        if (scale < DEFAULT_MID_SCALE) {
                            zoomTo(DEFAULT_MID_SCALE, x, y);
                        } else if (scale < DEFAULT_MAX_SCALE) {
                            zoomTo(DEFAULT_MAX_SCALE, x, y);
                        } else {
                            zoomTo(DEFAULT_MIN_SCALE, x, y);
                        }
                        return true;
                    }
                });

        // If the view has no size yet, updateBaseMatrix leaves the base as the identity.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * 图片或控件尺寸变化后重新计算基础矩阵，并清掉用户的缩放
     */
    public void update() {
        updateBaseMatrix(mImageView.getDrawable());
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the event is not consumed, so it goes on to other handlers.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时先不让父控件（ViewPager）拦截
                if (parent != null) {
                    // Keeps a parent such as a ViewPager from taking the gesture until onDrag
                    // finds the image at an edge.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops a running fling so the image does not keep moving under the
                // finger.
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 缩得比最小还小时弹回
                if (getScale() < DEFAULT_MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        // Zooms around the image's own center so the snap back does not pull it
                        // aside.
                        zoomTo(DEFAULT_MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
        }
        // Both detectors see every event; ScaleDragDetector always returns true, so any event
        // reaching this point is consumed.
        boolean handled = mScaleDragDetector.onTouchEvent(ev);
        if (mGestureDetector.onTouchEvent(ev)) {
            handled = true;
        }
        return handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // While a pinch is in progress only scaling moves the image.
        if (mScaleDragDetector.isScaling()) {
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        // Clamps the new translation so no gap opens at an edge, then draws.
        checkAndDisplayMatrix();

        // 拖到左右边缘时交还给父控件，ViewPager 可以翻页
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            // The parent may intercept when the whole width fits, when the left edge is shown and
            // the finger moves right by 1 px or more, or when the right edge is shown and it moves
            // left.
            if (mScrollEdge == EDGE_BOTH
                    || (mScrollEdge == EDGE_LEFT && dx >= 1f)
                    || (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Each fling gets a new runnable, kept so the next ACTION_DOWN can stop it.
        mCurrentFlingRunnable = new FlingRunnable(mImageView.getContext());
        mCurrentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(), (int) velocityX, (int) velocityY);
        mImageView.post(mCurrentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in is only allowed below 3 and zooming out only above 0.5; at scale 3.2 a factor
        // of 1.1 is ignored, while 0.9 still applies. One step can overshoot, for example 2.9*1.1
        // = 3.19.
        if ((scale < DEFAULT_MAX_SCALE || scaleFactor < 1f) && (scale > DEFAULT_MIN_SCALE / 2 || scaleFactor > 1f)) {
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private void zoomTo(float scale, float focalX, float focalY) {
        // The target is turned into a relative factor: going from 1.75 to 3 posts 3/1.75, about
        // 1.714.
        float deltaScale = scale / getScale();
        mSuppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
        checkAndDisplayMatrix();
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // Length of the first column; with no rotation or skew this is just the x scale, so a zoom
        // of 2 reads 2.
        return (float) Math.sqrt(Math.pow(mMatrixValues[Matrix.MSCALE_X], 2)
                + Math.pow(mMatrixValues[Matrix.MSKEW_Y], 2));
    }

    private void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancelFling();
            mCurrentFlingRunnable = null;
        }
    }

    private Matrix getDrawMatrix() {
        // Base first, then supp, so the user's zoom and pan act in view coordinates after fitting.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        // Clamps first, so the rect matches what is drawn after correction.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's own bounds through the matrix, giving where it lands in the view.
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void checkAndDisplayMatrix() {
        // Only sets a matrix when a drawable exists.
        if (checkMatrixBounds()) {
            mImageView.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * 把图片限制在控件里：比控件小时居中，比控件大时不露出空白
     */
    private boolean checkMatrixBounds() {
        // Measured before correction; the needed shift is added to mSuppMatrix at the end.
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = getImageViewHeight();
        if (height <= viewHeight) {
            // Shorter than the view: center vertically. A gap above or below a taller image is
            // closed by pulling that side flush.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            // A 800 px wide image with left 0 in a 1080 px view moves by (1080-800)/2 = 140 to
            // center.
            deltaX = (viewWidth - width) / 2 - rect.left;
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            mScrollEdge = EDGE_LEFT;
            // A taller than view gap on the left of a wide image: left 50 gives deltaX -50, and
            // the left edge is now flush.
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else if (rect.left == 0) {
            mScrollEdge = EDGE_LEFT;
        } else if (rect.right == viewWidth) {
            mScrollEdge = EDGE_RIGHT;
        } else {
            mScrollEdge = EDGE_NONE;
        }

        // The shift goes into mSuppMatrix so later getDrawMatrix calls see it; true only means a
        // drawable exists.
        mSuppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * 基础矩阵：按 FIT_CENTER 把图片放进控件
     */
    private void updateBaseMatrix(Drawable d) {
        // The user's zoom is cleared first, even when there is no drawable.
        mSuppMatrix.reset();
        if (d == null) {
            return;
        }
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();

        mBaseMatrix.reset();
        // With a zero view or drawable size the base stays the identity and the image is drawn
        // unscaled.
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            RectF tempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF tempDst = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.CENTER);
        }
        mImageView.setImageMatrix(getDrawMatrix());
        // Also updates mScrollEdge for the new fit.
        checkMatrixBounds();
    }

    private int getImageViewWidth() {
        // Content width inside the padding; all fitting and clamping use these sizes.
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    /**
     * 单击图片的回调，x、y 为点击位置在图片上的比例（0 ~ 1）
     */
    public interface OnPhotoTapListener {
        /**
         * x and y are fractions of the shown image, as computed in onSingleTapConfirmed.
         */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * 拖动 + 双指缩放的手势识别
     */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector mScaleDetector;
        private final float mTouchSlop;
        /**
         * Fling threshold in pixels per second, compared against the tracker's velocity.
         */
        private final float mMinimumVelocity;
        private OnGestureListener mListener;
        private VelocityTracker mVelocityTracker;
        private float mLastTouchX;
        private float mLastTouchY;
        private boolean mIsDragging;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            mTouchSlop = configuration.getScaledTouchSlop();
            mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scaleFactor = detector.getScaleFactor();
                    // A NaN or infinite factor would corrupt the matrix, so that step is dropped.
                    if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                        return false;
                    }
                    mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            mScaleDetector.onTouchEvent(ev);
            // 多指时取所有手指的中心点
            float x = 0;
            float y = 0;
            int count = ev.getPointerCount();
            // On ACTION_POINTER_UP the lifting finger is left out: fingers at x 100 and 300 with
            // the second lifting give 100 divided by 1.
            int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            for (int i = 0; i < count; i++) {
                if (i == skip) {
                    continue;
                }
                x += ev.getX(i);
                y += ev.getY(i);
            }
            int div = skip >= 0 ? count - 1 : count;
            x /= div;
            y /= div;

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                    mLastTouchX = x;
                    mLastTouchY = y;
                    mIsDragging = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // The centroid jumps when a finger is added or removed, so the last point is
                    // reset to keep that jump from becoming a drag.
                    mLastTouchX = x;
                    mLastTouchY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - mLastTouchX;
                    float dy = y - mLastTouchY;
                    if (!mIsDragging) {
                        // The first movement must reach the touch slop from the down point; after
                        // that every move is reported, because the last point is only updated
                        // while dragging.
                        mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                    }
                    if (mIsDragging) {
                        mListener.onDrag(dx, dy);
                        mLastTouchX = x;
                        mLastTouchY = y;
                        if (mVelocityTracker != null) {
                            mVelocityTracker.addMovement(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsDragging && mVelocityTracker != null) {
                        mLastTouchX = x;
                        mLastTouchY = y;
                        mVelocityTracker.addMovement(ev);
                        // Velocity in pixels per second, the unit mMinimumVelocity uses.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        float vX = mVelocityTracker.getXVelocity();
                        float vY = mVelocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                            // Velocity is negated because FlingRunnable scrolls a view offset: a
                            // finger moving right must lower the offset.
                            mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                        }
                    }
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    recycleVelocityTracker();
                    break;
            }
            // Always consumes, so onTouch treats every event as handled.
            return true;
        }

        private void recycleVelocityTracker() {
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }
    }

    /**
     * 惯性滑动
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller mScroller;
        private int mCurrentX;
        private int mCurrentY;

        FlingRunnable(Context context) {
            mScroller = new OverScroller(context);
        }

        void cancelFling() {
            mScroller.forceFinished(true);
        }

        /**
         * Works in a scroll space where x is -rect.left: a 2000 px wide image at left -300 in a
         * 1080 px view starts at 300 and may range 0 to 920. An axis that fits the view is pinned
         * to its start.
         */
        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            int startX = Math.round(-rect.left);
            int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            mCurrentX = startX;
            mCurrentY = startY;
            // Skips the fling when the image already sits at the far corner of both ranges.
            if (startX != maxX || startY != maxY) {
                mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (mScroller.isFinished()) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                // A rising offset moves the image left, hence current minus new.
                mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
                checkAndDisplayMatrix();
                mCurrentX = newX;
                mCurrentY = newY;
                // Reposts itself each frame until the scroller finishes or is forced finished by
                // cancelFling.
                mImageView.postOnAnimation(this);
            }
        }
    }
}
