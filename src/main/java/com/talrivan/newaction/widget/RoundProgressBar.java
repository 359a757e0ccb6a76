/*
 * Draws a circular progress ring that fits the view: a full base circle in the line color and an
 * arc in the theme color whose sweep is progress out of max. The setters may be called from any
 * thread. setProgress redraws through postInvalidate, while setMax only stores the value, which
 * shows at the next draw.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.R;

/**
 * 圆环进度条：灰色底环上按 progress / max 画主题色的弧
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint();
    private final RectF oval = new RectF();

    private final int roundColor;         // 底环颜色
    private final int roundProgressColor; // 进度弧颜色
    private final float roundWidth;       // 圆环宽度

    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        roundColor = ContextCompat.getColor(context, R.color.color_line);
        roundProgressColor = ContextCompat.getColor(context, R.color.color_theme);
        // This is 3 dp in pixels, so at density 2 it is 6 px.
        roundWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        // Half the stroke is subtracted so the ring stays inside the view. Example: a 100 by 80 px
        // view at density 2 has its centre at 50,40 and a radius of 40 minus 3, which is 37.
        float radius = Math.min(centreX, centreY) - roundWidth / 2;

        // 底环
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        canvas.drawCircle(centreX, centreY, radius, paint);

        // 进度弧，从12点方向顺时针
        paint.setColor(roundProgressColor);
        oval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        // When max or progress is zero or below, only the base circle is drawn; this also avoids
        // dividing by zero.
        if (max > 0 && progress > 0) {
            // A start of -90 is 12 o'clock, and progress 25 of 100 sweeps 90 degrees clockwise.
            // Using 360f makes the product a float before the division, so the sweep keeps its
            // fraction.
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        this.max = max;
    }

    /**
     * 设置进度，线程安全，可以在子线程里调用
     */
    public synchronized void setProgress(int progress) {
        // Values above max are clamped. Negative values are stored and simply draw no arc.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }
}
