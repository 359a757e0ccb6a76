/*
 * TextView that catches touches on its right compound drawable and reports a release there to a
 * listener. onTouchEvent asks isOnDrawableRight whether the touch x falls in the drawable's strip
 * at the right edge. Touches outside that strip go to the normal TextView handling, as do all
 * touches while no listener is set.
 */
package com.talrivan.newaction.userinfo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 可以点击右侧图标（drawableRight）的 TextView
 */
public class DrawableTextView extends TextView {

    private DrawableRightClickListener drawableRightClickListener;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightClick(DrawableRightClickListener listener) {
        this.drawableRightClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawableRightClickListener != null && isOnDrawableRight(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                drawableRightClickListener.onDrawableRightClick(this);
            }
            // Every action in the strip is consumed, including ACTION_DOWN, so the view keeps
            // getting the gesture's later events, and the listener fires only on ACTION_UP.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 触摸点是否落在右侧图标上
     */
    private boolean isOnDrawableRight(MotionEvent event) {
        // Index 2 is the right drawable, because getCompoundDrawables returns them in the order
        // left, top, right, bottom.
        Drawable drawableRight = getCompoundDrawables()[2];
        // Only x is tested, so the strip runs the full height. For example, width 300, right
        // padding 10 and a drawable 40 wide give a hit zone of x >= 250.
        return drawableRight != null
                && event.getX() >= getWidth() - getPaddingRight() - drawableRight.getBounds().width();
    }

    public interface DrawableRightClickListener {
        void onDrawableRightClick(View view);
    }
}
