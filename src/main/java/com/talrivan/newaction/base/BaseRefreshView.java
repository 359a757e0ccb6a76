/*
 * Wraps the list, swipe layout and tip area found in the host activity, passes each swipe on to a
 * listener, and switches between the list and the tip states. setShow does nothing until
 * setAdapter has been called. When it runs, it refills listDatas in place, so the list object
 * stays the same, and then tells the adapter to redraw.
 */
package com.talrivan.newaction.base;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrivan.newaction.R;
import com.talrivan.newaction.dramacreate.view.BaseRefreshAdapter;
import com.talrivan.newaction.widget.LXSwipeRefreshLayout;
import com.talrivan.newaction.widget.TipInfoLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseRefreshView extends BaseView implements SwipeRefreshLayout.OnRefreshListener {

    public List<BaseVo> listDatas = new ArrayList<>();
    public BaseRefreshAdapter adapter;
    public LXSwipeRefreshLayout refreshLayout;
    public ListView listView;
    public TipInfoLayout tipInfoLayout;
    public OnBaseRefreshListener listener;

    public BaseRefreshView(Context context) {
        super(context);
        // All three views come from the host activity, so that activity must have set a layout
        // containing these ids before this constructor runs.
        listView = (ListView) mActivity.findViewById(R.id.list_view);
        refreshLayout = (LXSwipeRefreshLayout) mActivity.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        tipInfoLayout = (TipInfoLayout) mActivity.findViewById(R.id.tip_info);
    }

    public void setListener(OnBaseRefreshListener listener) {
        this.listener = listener;
    }

    public void setShow(List<BaseVo> listDatas) {
        // Data passed in before an adapter is set is dropped, not stored for later.
        if (adapter == null) {
            return;
        }
        // Clearing and refilling keeps the same listDatas instance instead of replacing the
        // reference.
        this.listDatas.clear();
        this.listDatas.addAll(listDatas);
        adapter.notifyDataSetChanged();
    }

    public interface OnBaseRefreshListener {
        void onRefresh();
    }

    @Override
    public void onRefresh() {
        // A swipe that comes before setListener is called is ignored.
        if (listener != null) {
            listener.onRefresh();
        }
    }


    /**
     * The loading, error and empty states hide the whole swipe layout so only the tip area shows;
     * stopLoading makes it visible again.
     */
    public void startLoading() {
        refreshLayout.setVisibility(View.GONE);
        tipInfoLayout.setLoading();
    }

    public void stopLoading() {
        refreshLayout.setVisibility(View.VISIBLE);
        tipInfoLayout.stopLoading();
    }

    public void loadError() {
        refreshLayout.setVisibility(View.GONE);
        tipInfoLayout.setLoadError();
    }

    public void setEmptyLoad() {
        refreshLayout.setVisibility(View.GONE);
        // The empty state is shown with an empty message string.
        tipInfoLayout.setEmptyData("");
    }

    public void setAdapter(BaseRefreshAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }
}
