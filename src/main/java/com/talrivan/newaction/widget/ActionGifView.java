/*
 * Loops an animated image from a raw resource: it is decoded once into a Movie, then each onDraw
 * shows the frame for the time since the first draw and requests another draw.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talrivan.newaction.R;

public class ActionGifView extends View {
    private final Movie movie;
    // 类似时钟
    private long movieStart;

    //--------------------------------------method--------------------
    public ActionGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        movie = Movie.decodeStream(getResources()
                .openRawResource(R.raw.test2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 记录显示gif的开始时间
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) { // first time
            movieStart = now;
        }

        // If decoding failed, the view draws nothing and never calls invalidate, so no redraw loop
        // starts.
        if (movie != null) {
            int duration = movie.duration();
            // With a 1000 ms movie, 2500 ms after the first draw wraps to frame time 500.
            int relTime = (int) ((now - movieStart) % duration);

            movie.setTime(relTime);

            movie.draw(canvas, 0, 0);
            // 再次渲染
            invalidate();
        }

        super.onDraw(canvas);
    }
}
