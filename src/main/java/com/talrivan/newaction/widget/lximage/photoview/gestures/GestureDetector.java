/*
 * Contract for feeding MotionEvents to a detector and registering the OnGestureListener it reports
 * to.
 */
package com.talrivan.newaction.widget.lximage.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
