/*
 * Base fragment for a paged list with pull-to-refresh, a loading footer and an empty or error tip.
 * onCreate builds the adapter and footer, onViewCreated wires the views and then calls requestData
 * and requestCacheData. Network or cache results come back through mHandler, whose callbacks turn
 * the response into a list with getDatas or getCacheDatas and pass it to loadDataSuccess, which
 * fills the adapter and sets footer and empty-tip state. Reaching the footer while scrolling
 * raises mCurrentPage and requests the next page, and a pull-to-refresh resets it to 1. The scroll
 * listener and the handler share mState, dataState, mCurrentPage and isFirst to keep one page load
 * in flight at a time.
 */
package com.talrivan.action.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.activities.DramasDetailsActivity;
import com.talrivan.action.adapters.CommonAdapter;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.models.DramaModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.widget.ActionHorizontalScrollView;
import com.talrivan.action.widget.TipInfoLayout;
import com.talrivan.action.widget.horizontalscrollview.MovieLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import observablescrollview.ObservableListView;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseSwipeRefreshFragment<T extends BaseModel> extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

    /**
     * dataState is compared with these values. STATE_LOADING is also 0, so a dataState of 0 stops
     * paging under either reading.
     */
    public static final int MESSAGE_STATE_EMPTY = 0;
    public static final int MESSAGE_STATE_FULL = 2;
    static final int STATE_NONE = -1;
    static final int STATE_LOADING = 0;
    static final int STATE_LOADED = 1;
    public static final int LISTVIEW_ACTION_NONE = -1;
    public static final int LISTVIEW_ACTION_INIT = 1;
    public static final int LISTVIEW_ACTION_REFRESH = 2;
    public static final int LISTVIEW_ACTION_SCROLL = 3;
	protected LinearLayout floadUi;
	protected int header_height;
	protected View mFooterView;
	protected ObservableListView mListView;
    protected TipInfoLayout mTipInfo;
    /**
     * Set to STATE_LOADING only when a scroll triggers a page load. This blocks more paging until
     * setOkLoad sets STATE_LOADED or onFailure resets it to STATE_NONE.
     */
    private int mState = STATE_NONE;
    /**
     * Read only in onViewCreated: LISTVIEW_ACTION_REFRESH shows the refresh spinner before the
     * first request.
     */
    private int mListViewAction = LISTVIEW_ACTION_NONE;
    /**
     * STATE_NONE while more pages may exist, MESSAGE_STATE_FULL after a page shorter than
     * getDataSize arrives.
     */
    protected int dataState = STATE_NONE;
    /**
     * The page index starts at 1. On page 1, loadDataSuccess clears the adapter before adding rows
     * instead of appending.
     */
    protected int mCurrentPage = 1;
    private TextView mFooterTextView;
    private View mFooterProgressBar;
    public CommonAdapter<T> mAdapter;
    /**
     * Stays true until the first onSuccess. While true, onStart shows the loading tip even when
     * the adapter already has rows.
     */
    private boolean isFirst = true;
    protected SwipeRefreshLayout swiperefreshlayout;
	protected LinearLayout rootView;
    /** 加载成功后是否滚动到选中位置 */
    public boolean needToTop;
    protected boolean needSort = false;
    /** 是否需要启动页面之后显示footview的 */
    protected boolean needFootView = false;
	protected  MovieLayout category_choose;
	protected  ActionHorizontalScrollView scrollView;
	/**
	 * Row passed to setSelection 100 ms after a successful load when needToTop is set.
	 */
	protected int select_postion=0;
	/**
	 * With an empty result, -1 shows the full-screen empty tip and any other value calls
	 * addEmptyFooterForMine.
	 */
	protected int currentCategory=-1;
    /**
     * When true, an empty result with no category keeps the list visible instead of switching to
     * the tip.
     */
    public boolean hasHeader=false;
    protected T t;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter and footer are built here, before any view exists, so setupListView can
		// attach them. The footer is inflated without a parent and gets list layout params when it
		// is added.
		mAdapter = getAdapter();
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer, null);
        mFooterProgressBar = mFooterView.findViewById(R.id.listview_foot_progress);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.listview_foot_more);
	}

    @Override
    protected int setContentView() {
        return R.layout.base_swipe_list_fragment;
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters: setupListView uses mListView found by initView, and requestData runs only
		// after the listeners and adapter are attached.
		initView(view);
        setupListView();
        if (mListViewAction == LISTVIEW_ACTION_REFRESH) {
            setSwipeRefreshLoadingState();
        }
        requestData();
        requestCacheData();
	}

    /**
     * 初始化控件
     */
    protected void initView(View view){
        swiperefreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mListView = (ObservableListView) view.findViewById(R.id.listview);
        if (swiperefreshlayout != null) {
            swiperefreshlayout.setOnRefreshListener(this);
            swiperefreshlayout.setColorSchemeResources(
                    R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                    R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        }
        mTipInfo = (TipInfoLayout) view.findViewById(R.id.tip_info);
        // The tip's click retries requestData with the current mCurrentPage.
        mTipInfo.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    public ListView getListView() {
        return mListView;
    }

    abstract protected void requestData();

    protected void requestCacheData() {

    }
	
	protected void addEmptyFooterForMine(){

	}

    protected void setupListView() {
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        // Footer and headers are added before setAdapter, as older ListView versions require.
        // Without the footer, scroll paging has no bottom row to detect.
        if (needFootView) {
            mListView.addFooterView(mFooterView);
        }
        addHeaderView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(this);
    }
	
	/**
	 * Estimates scroll offset by assuming every row is as tall as the first visible one. For
	 * example, first visible row 3, height 200 and top -50 gives 50 + 600 = 650.
	 */
	public int getScrollY(){
		View c = mListView.getChildAt(0); 
    	if (c == null) {  
        	return 0;  
    	}  
    	int firstVisiblePosition = mListView.getFirstVisiblePosition();  
    	int top = c.getTop();  
    	return -top + firstVisiblePosition * c.getHeight() ;  
	}
	
	public void floatUI(int scrollY){
		
	}
	
	protected void beginFloatUI(){
		
	}
	
	protected void endFloatUI(){
		
	}

    protected void addHeaderView() {
        if(hasSearch()){
            showSearchView();
        }
    }
	
    protected boolean hasSearch(){
        return false;
    }

    private void showSearchView(){
        final ActionUtils actionUtils=new ActionUtils();
        // root_view is looked up in the hosting activity, not in this fragment's view. The search
        // bar becomes a list header, so header rows shift item positions.
        rootView= (LinearLayout) getActivity().findViewById(R.id.root_view);
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.search_bar,null,false);
        LinearLayout search_bar_hint_text= (LinearLayout) view.findViewById(R.id.search_bar_layout);
        search_bar_hint_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				actionUtils.enterSearchMode(rootView,getActivity(),getUserId(),null);
            }
        });
        mListView.addHeaderView(view);
    }

    protected  int getUserId(){
        return  0;
    }


    @Override
    public void onRefresh() {
        // dataState is not reset here. loadDataSuccess recomputes it from the size of the new
        // first page.
        mCurrentPage = 1;
        requestData();
    }

    void setSwipeRefreshLoadingState() {
        if (swiperefreshlayout != null) {
            swiperefreshlayout.setRefreshing(true);
            // Disabling stops a second pull from starting while the request runs.
            // setSwipeRefreshLoadedState re-enables it.
            swiperefreshlayout.setEnabled(false);
        }
    }

    public void setSwipeRefreshLoadedState() {
        if (swiperefreshlayout != null) {
            swiperefreshlayout.setRefreshing(false);
            swiperefreshlayout.setEnabled(true);
        }
    }

    /**
     * hasData true shows the "all loaded" text, false hides the text. loadDataSuccess always
     * passes false, so the last page leaves only an empty footer.
     */
    public void setFooterFullState(boolean hasData) {
        if (mFooterView != null) {
            mFooterProgressBar.setVisibility(View.GONE);
            if (hasData) {
                mFooterTextView.setVisibility(View.VISIBLE);
                mFooterTextView.setText(R.string.load_full);
            } else {
                mFooterTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setFooterLoadingState(boolean isLoading) {
        if (mFooterView != null) {
            if (isLoading) {
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mFooterTextView.setVisibility(View.VISIBLE);
                mFooterTextView.setText(R.string.load_ing);
            } else {
                // INVISIBLE rather than GONE keeps the footer's height in the list.
                mFooterProgressBar.setVisibility(View.INVISIBLE);
                mFooterTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 跳转详情
        if(view==mFooterView){
            return;
        }
        // adapterView.getAdapter() is the header-wrapped adapter, so the position counts header
        // rows and getItem returns null for headers, which is skipped below.
        BaseModel bm= (BaseModel) adapterView.getAdapter().getItem(position);
        if(bm==null){
            return;
        }
        // Unchecked cast: the adapter is assumed to hold only T items.
        this.onItemClick(position,(T)bm);
    }

    /**
     * do not call, override it
     */
    public abstract void onItemClick(int position, T entity);

    protected void onItemLongClick(int position, T entity) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Rows learn whether the list is moving. Idle and touch-scroll rebind the visible rows,
		// while fling only sets the flag.
		switch (scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mAdapter.setScrollState(false);
				mAdapter.notifyDataSetChanged();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.setScrollState(true);
				mAdapter.notifyDataSetChanged();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.setScrollState(true);
				break;
		}

        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // 数据已经全部加载，或数据为空时，或正在加载，不处理滚动事件
        if (dataState == MESSAGE_STATE_FULL || dataState == MESSAGE_STATE_EMPTY || mState == STATE_LOADING) {
            return;
        }
        // 判断是否滚动到底部
        boolean scrollEnd = false;
        try {
            // The end is reached when the footer is the last visible row. The try treats any
            // failure to locate the footer as not at the end.
            if (view.getPositionForView(mFooterView) == view.getLastVisiblePosition()) {
                scrollEnd = true;
            }
        } catch (Exception e) {
            scrollEnd = false;
        }

        if (scrollEnd) {
            // The page is raised before requestData so the request reads the next page. onFailure
            // lowers it back if the load fails.
            mCurrentPage++;
            mState = STATE_LOADING;
            setFooterLoadingState(true);
            requestData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The float UI hooks fire on every scroll callback: begin once the first row is off the
		// top, end otherwise, then the estimated offset is passed to floatUI.
		if (firstVisibleItem >= 1) {
			beginFloatUI();
		} else {
			endFloatUI();
		}
		floatUI(getScrollY());
    }

    public void loadDataSuccess(List<T> result) {
        if (result == null) {
            return;
        }
        // getDataSize is the expected page size. For example, with 20, a result of 12 rows marks
        // the data FULL and stops paging, while 20 rows keeps STATE_NONE and allows another page.
        // An empty result also counts as FULL.
        if (result.size() < getDataSize()) {
            dataState = MESSAGE_STATE_FULL;
            setFooterFullState(false);
        } else {
            dataState = STATE_NONE;
            setFooterLoadingState(false);
        }
        if (mAdapter == null) {
            mAdapter = getAdapter();
        }
        if (mAdapter == null) {
            return;
        }
        int size;
        // With needSort the adapter is not cleared or filled here, so sortData must update it.
        // size is then the result size, not the adapter count.
        if (needSort) {
            sortData(result);
            size = result.size();
        } else {
            if (mCurrentPage == 1) {
                mAdapter.clear();
            }
            mAdapter.addItem(result);
            size = mAdapter.getCount();
        }
        // An empty list with no category shows the tip unless a header is present. An empty list
        // with a category calls addEmptyFooterForMine. Any rows call removeEmptyHeader.
        if (size == 0&&currentCategory==-1) {
            if(!hasHeader){
				if (swiperefreshlayout != null) {
					swiperefreshlayout.setVisibility(View.GONE);
				}
				mListView.setVisibility(View.GONE);
				mTipInfo.setVisibility(View.VISIBLE);
				mTipInfo.setEmptyData(getEmptyTip());
				mTipInfo.setTextVisible(setTextVisible());
				mTipInfo.setEmptyImageLayoutParams(getTopMargin());
				mTipInfo.setProgressBgWhite(needBgWhite());
				mTipInfo.setEmptyImage(setEmptyImage());
            }
        }else if(size==0&&currentCategory!=-1){
			addEmptyFooterForMine();
		} else {
			removeEmptyHeader();
        }
    }
	
	protected void removeEmptyHeader(){

	}

    protected String getEmptyTip() {
        return "暂无数据";
    }
	
	protected boolean setTextVisible(){
		return true;
	}

    protected boolean needBgWhite(){
        return false;
    }

    protected int getTopMargin() {
        return 0;
    }
	
	protected  int setEmptyImage(){
		return 0;
	}

    public abstract CommonAdapter<T> getAdapter();

    protected abstract List<T> getDatas(Object obj);

    protected void sortData(List<T> datas) {

    }

    protected List<T> getCacheDatas(Object obj) {
        return null;
    }

    protected int getDataSize() {
        return 1000;
    }

    protected void refreshUI() {

    }

    public void setOkLoad() {
        // Hides the tip, shows the list, stops and re-enables the refresh spinner, and marks the
        // page load finished.
        if (mTipInfo != null) {
            mTipInfo.setHiden();
        }
        if (swiperefreshlayout != null) {
            swiperefreshlayout.setVisibility(View.VISIBLE);
        }
        mListView.setVisibility(View.VISIBLE);
        setSwipeRefreshLoadedState();
        mState = STATE_LOADED;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(view==mFooterView){
            return true;
        }
        BaseModel bm= (BaseModel) adapterView.getAdapter().getItem(position);
        if(bm==null){
            return true;
        }
        this.onItemLongClick(position,(T)bm);
        return true;
    }

    /**
     * Receives request results. The onCallBack variants pass the converted list to
     * loadDataSuccess, onSuccess switches the screen to the list, and onFailure undoes a page
     * step.
     */
    protected AsynHttpHandler mHandler = new AsynHttpHandler() {
        @Override
        public void onStart() {
            if (mAdapter == null) {
                mAdapter = getAdapter();
            }
            if (mAdapter == null) {
                return;
            }
            // The loading tip shows on the first load or when the list is empty, so later page
            // loads rely on the footer instead.
            if ((isFirst || mAdapter.getCount() == 0) && mTipInfo != null) {
                mTipInfo.setLoading();
            }
        }

        @Override
        public void onCallBack(Object obj) {
            // getCacheDatas returns null by default, which makes loadDataSuccess return at once
            // without changing anything.
            loadDataSuccess(getCacheDatas(obj));
        }

        @Override
        public void onCallBackOb(JSONObject js) {
            loadDataSuccess(getDatas(js));
            refreshUI();
        }

        @Override
        public void onCallBackArray(JSONArray js_array) {
            loadDataSuccess(getDatas(js_array));
            refreshUI();
        }

        @Override
        public void onCallBackResultList(HashMap<String, Object> resultList) {
            loadDataSuccess(getDatas(resultList));
            refreshUI();
        }

        @Override
        public void onSuccess() {
            // Selection is posted with a delay so it runs after the list has laid out the new
            // rows. The flag is cleared so later loads keep the scroll position.
            if (needToTop && mListView != null) {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(select_postion);
                    }
                }, 100);
                needToTop = false;
            }
            isFirst = false;

            // With needSort, setOkLoad is not called here, so the tip and refresh spinner stay as
            // they were.
            if (!needSort) {
                if (mAdapter != null && mAdapter.getCount() != 0) {
                    setOkLoad();
                } else {
                    setOkLoad();
                    // onDataNull feeds an empty list to loadDataSuccess, which leads to the
                    // empty-tip branch when no category is selected.
                    onDataNull();
                }
            }
        }

		@Override
		public void onFinish() {
			// isAdded is checked first so getActivity is only used while attached. Only a
			// DramasDetailsActivity host has its own refresh spinner stopped.
			if(isAdded()&&getActivity() instanceof DramasDetailsActivity){
				DramasDetailsActivity activity= (DramasDetailsActivity) getActivity();
				if(activity.refreshLayout!=null){
					activity.refreshLayout.setRefreshing(false);
				}
			}
		}

		@Override
        public void onFailure(int code) {
            setSwipeRefreshLoadedState();
            // Only a scroll-triggered load is rolled back. The page goes back one step, not below
            // 1, so the next scroll retries the same page.
            if (mState == STATE_LOADING) {
                mState = STATE_NONE;
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                setFooterLoadingState(false);
            }
            if (mTipInfo != null) {
                mTipInfo.setLoadError();
            }
        }

        @Override
        public void onDataNull() {
            loadDataSuccess(new ArrayList<T>());
            refreshUI();
        }
    };


    /**
     * Records an analytics event for the click, then hands the model and position to
     * onStoryItemClick.
     */
    public void onHotDramasItemClick(DramaModel theModel,int position) {
        MobclickAgent.onEvent(getActivity(),"click_hotrole");
        onStoryItemClick(theModel, position);
    }

    public void handlerPullConfict(HorizontalScrollView scrollView){
        // Pull-to-refresh is disabled while the horizontal scroller is touched and re-enabled on
        // up, cancel or outside, so a sideways drag is not taken as a pull. Returning false lets
        // the scroll view still handle every event.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (swiperefreshlayout != null)
                            swiperefreshlayout.setEnabled(false);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (swiperefreshlayout != null)
                            swiperefreshlayout.setEnabled(false);
                        break;

                    case MotionEvent.ACTION_SCROLL:
                        if (swiperefreshlayout != null)
                            swiperefreshlayout.setEnabled(false);
                        break;

                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (swiperefreshlayout != null)
                            swiperefreshlayout.setEnabled(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
