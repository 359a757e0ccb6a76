/*
 * Abstract swipe-to-refresh fragment for pages that load data once rather than in pages.
 * onViewCreated finds the views, adds an optional header and calls requestData. A swipe calls
 * requestData again. Responses come through mHandler: a JSON object or array goes through the
 * matching getData into refreshUi, and onFinish stops the refresh spinner. The getData and
 * refreshUi overloads return null or do nothing by default and are meant to be overridden.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionRequestCallback;

import java.util.List;

import observablescrollview.ObservableListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 仅包括ObservableListView的非列表数据加载swipeFreshLayout
 * */

public abstract class BaseNotListSwipeFragment<T extends BaseModel> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	protected LinearLayout rootView;



	/**
	 * Shared callback that subclasses pass to their requests. Object and array responses are
	 * parsed by getData and shown by refreshUi, and onFinish stops the spinner.
	 */
	protected ActionRequestCallback mHandler = new ActionRequestCallback() {
		public void onStart() {
		}

		public void onSuccess() {
		};

		public void onFinish() {
			setSwipeRefreshLoadedState();
		};

		public void onFailure(int code) {

		};

		public void onCallBackOb(JSONObject obj) {
			refreshUi(getData(obj));
		};

		public void onCallBackArray(JSONArray jsonArray) {
			refreshUi(getData(jsonArray));
		};

	};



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
		// The order is fixed: views are found first, then the header is added, and only then is
		// data requested.
		initView(view);

		addHeaderView();
		requestData();
	}

	/**
	 * 初始化VIEW
	 * @param view
	 */
	protected void initView(View view) {

		rootView = (LinearLayout) view.findViewById(R.id.rootView);

		// Expects a layout with ids rootView and listview; refreshLayout is not assigned here, so
		// subclasses must set it.
		listview = (ObservableListView) view.findViewById(R.id.listview);


	}

	void setSwipeRefreshLoadedState() {
		// The null check covers subclasses that never assign refreshLayout.
		if (null != refreshLayout) {
			refreshLayout.setRefreshing(false);
			refreshLayout.setEnabled(true);
		}
	}

	public void addHeaderView() {

	}


	@Override
	public void onRefresh() {
		requestData();
	}

	/**
	 * Returns null by default, so refreshUi receives null unless a subclass overrides both.
	 */
	protected T getData(JSONObject jsonObject) {
		return null;
	}

	protected List<T> getData(JSONArray jsonArray) {
		return null;
	}

	protected  void refreshUi(List<T> datas){}
	protected void refreshUi(T data) {}

	protected abstract void requestData();

	protected ObservableListView listview;
	protected SwipeRefreshLayout refreshLayout;



	
}
