/*
 * A ViewPager that swallows exceptions thrown while handling touches. Interception then reports
 * false, and onTouchEvent always returns false after passing the event on.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LXPhotoViewPager extends ViewPager {

	public LXPhotoViewPager(Context context) {
		super(context);
	}

	public LXPhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
		}
		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		try {
			super.onTouchEvent(ev);
		} catch (Exception e) {

		}
		return false;
	}

}
