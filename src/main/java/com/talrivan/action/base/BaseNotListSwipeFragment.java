/*
 * Fragment base that loads data into a list screen and ends the swipe-refresh spinner when a
 * request finishes. Once the view exists it finds the views, lets subclasses add a header, then
 * calls the subclass's requestData; a pull-to-refresh calls requestData again. Requests are
 * expected to report through mHandler, which turns the JSON reply into models through getDatas and
 * hands them to refreshUi.
 */
package com.talrivan.action.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.talrivan.action.R;
import com.talrivan.action.api.AsynHttpHandler;

import java.util.List;

import observablescrollview.ObservableListView;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseNotListSwipeFragment<T extends BaseModel> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected LinearLayout rootView;
    protected ObservableListView listview;
    protected SwipeRefreshLayout refreshLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be found before addHeaderView and requestData use them.
        initView(view);
        addHeaderView();
        requestData();
    }

    protected void initView(View view) {
        rootView= (LinearLayout) view.findViewById(R.id.rootView);
        listview= (ObservableListView) view.findViewById(R.id.listview);
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * Object replies go through the single-item getDatas and refreshUi overloads, array replies
     * through the list ones.
     */
    protected AsynHttpHandler mHandler = new AsynHttpHandler() {
        @Override
        public void onStart() {

        }

        @Override
        public void onCallBackOb(JSONObject js) {
            // Unless a subclass overrides getDatas, t is null here.
            T t=getDatas(js);
            refreshUi(t);
        }

        @Override
        public void onCallBackArray(JSONArray js_array) {
            List<T> lstdatas=getDatas(js_array);
            refreshUi(lstdatas);
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFinish() {
            // Runs at the end of each request, so the spinner stops on success or failure.
            setSwipeRefreshLoadedState();
        }

        @Override
        public void onFailure(int errorNo) {

        }
    };

    abstract protected void requestData();

    protected void refreshUi(T t){

    }

    protected void refreshUi(List<T> lstdatas){

    }

    /** 异步获取单条数据 */
    protected T getDatas(JSONObject js){
        return null;
    }

    /** 异步获取列表数据 */
    protected List<T> getDatas(JSONArray js){
        return null;
    }

    void setSwipeRefreshLoadedState() {
        // initView does not set refreshLayout, so this does nothing unless a subclass assigns it.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }


    public void addHeaderView() {

    }
}
