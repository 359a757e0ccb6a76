/*
 * LinearLayout that by default forces its height to match the width it is offered. onMeasure2
 * switches between this square mode and ordinary measurement, and calls requestLayout only when
 * the mode actually changes.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 正方形布局：高度跟随宽度；可以切换回按内容测量
 */
public class SquareLayout extends LinearLayout {

    private boolean isSquare = true;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param square true 按正方形测量，false 按内容测量
     */
    public void onMeasure2(boolean square) {
        if (isSquare != square) {
            isSquare = square;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSquare) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The size in the width spec is reused as an EXACTLY height spec. A 720px width spec
            // gives a height of 720, even if an AT_MOST width ends up measured narrower.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
