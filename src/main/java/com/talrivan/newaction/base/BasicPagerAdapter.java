/*
 * ViewPager adapter base that holds the data list and an inflater. The page views themselves serve
 * as page keys, and subclasses add them in instantiateItem.
 */
package com.talrivan.newaction.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager 适配器基类，子类只需实现 instantiateItem
 */
public abstract class BasicPagerAdapter extends PagerAdapter {
	protected Context mContext;
	protected LayoutInflater inflater;
	protected List list;

	public BasicPagerAdapter(Context context, List<?> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives 0 pages.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches by identity, so instantiateItem must return the view it added.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
