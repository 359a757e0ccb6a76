/*
 * List adapter base that holds the data list and an inflater built from cxt; subclasses supply
 * getView.
 */
package com.talrivan.newaction.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 适配器基类，子类只需实现 getView
 */
public abstract class BasicAdapter extends BaseAdapter {
	protected Context cxt;
	protected LayoutInflater mInflater;
	protected List list;

	public BasicAdapter(Context cxt, List<?> list) {
		this.cxt = cxt;
		this.list = list;
		this.mInflater = LayoutInflater.from(cxt);
	}

	@Override
	public int getCount() {
		// A null list counts as 0 items.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just its position.
		return position;
	}
}
