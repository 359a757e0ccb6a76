/*
 * Base list adapter that reads straight from a list it is given, leaving only getView to
 * subclasses. The list is kept by reference, so rows reflect whatever the owner puts in it once
 * the adapter is told the data changed.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * 下拉刷新列表（BaseRefreshView）的适配器基类：数据就是 BaseRefreshView.listDatas，子类只需实现 getView
 */
public abstract class BaseRefreshAdapter extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<BaseVo> list;

    public BaseRefreshAdapter(Context context, List<BaseVo> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BaseVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }
}
