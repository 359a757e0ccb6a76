package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrivan.newaction.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<T> mData;
    private final int mLayoutId;
    protected boolean scrollState;

    public CommonAdapter(Context ctx, int layoutId) {
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.mData = new ArrayList<>();
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        if (position >= mData.size()) {
            position = mData.size() - 1;
        }
        if (position < 0) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder
                .getViewHolder(mContext, convertView, parent, mLayoutId, position);
        convert(viewHolder, getItem(position));
        handlerPositionUi(position, viewHolder);
        return viewHolder.getConvertView();
    }

    public List<T> getData() {
        return mData;
    }

    public ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.getViewHolder(mContext, convertView, parent, mLayoutId, position);
    }

    public void addItem(T t) {
        checkListNull();
        mData.add(t);
        notifyDataSetChanged();
    }

    public void addItemNoRefresh(T t) {
        checkListNull();
        mData.add(t);
    }

    public void addItem(T t, boolean noRefresh) {
        checkListNull();
        mData.add(t);
        if (!noRefresh) {
            notifyDataSetChanged();
        }
    }

    public void addItem(int location, T t) {
        checkListNull();
        mData.add(location, t);
        notifyDataSetChanged();
    }

    public void addItemList(List<T> items) {
        checkListNull();
        for (int i = 0; i < items.size(); i++) {
            T cell = items.get(i);
            if (!mData.contains(cell)) {
                mData.add(cell);
            }
        }
        notifyDataSetChanged();
    }

    public void addItemList(List<T> items, boolean noRefresh) {
        checkListNull();
        for (int i = 0; i < items.size(); i++) {
            T cell = items.get(i);
            if (!mData.contains(cell)) {
                mData.add(cell);
            }
        }
        if (!noRefresh) {
            notifyDataSetChanged();
        }
    }

    public void addItemNoRefresh(List<T> items) {
        checkListNull();
        for (int i = 0; i < items.size(); i++) {
            T cell = items.get(i);
            if (!mData.contains(cell)) {
                mData.add(cell);
            }
        }
    }

    public void removeItem(T t) {

        if (mData == null || mData.isEmpty()) {
            return;
        }

        mData.remove(t);
        notifyDataSetChanged();
    }

    public void removeItem(int location) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        mData.remove(location);
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, T t);

    public void handlerPositionUi(int position, ViewHolder holder) {

    }

    public void clear() {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        mData.clear();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public void checkListNull() {
        if (mData == null) {
            mData = new ArrayList<T>();
        }
    }

    public boolean isScrollState() {
        return scrollState;
    }

    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }
}
