/*
 * Base fragment for a paged, pull-to-refresh list: subclasses supply the adapter, start requests
 * in requestData and turn each response into a model list. Responses arrive through mHandler,
 * which feeds addDataToAdapter and then setOkLoad or the error tip. Reaching the footer while idle
 * increments mCurrentPage and requests the next page, and pulling to refresh resets it to 1. The
 * mCurrentPage, mState and dataState fields are shared by the scroll listener, the callback and
 * the adapter feed, and together they decide whether another page may be requested.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.ActionHorizontalScrollView;
import com.talrivan.newaction.widget.TipInfoLayout;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import observablescrollview.ObservableListView;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseSwipeRefreshFragment<T extends BaseModel>
        extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener,
        View.OnClickListener {

    public static final int LISTVIEW_ACTION_INIT = 0x01;
    public static final int LISTVIEW_ACTION_REFRESH = LISTVIEW_ACTION_INIT << 1;
    public static final int LISTVIEW_ACTION_SCROLL = 3;
    public static final int LISTVIEW_ACTION_NONE = -1;
    static final int STATE_NONE = -1;
    static final int STATE_LOADING = 0;
    static final int STATE_LOADED = 1;
    public static final int MESSAGE_STATE_EMPTY = 0;
    /**
     * Evaluates to 2, so it shares a value with LISTVIEW_ACTION_REFRESH; dataState holding 2 or 0
     * blocks further paging in onScrollStateChanged.
     */
    public static final int MESSAGE_STATE_FULL = LISTVIEW_ACTION_INIT << 1;
    protected TipInfoLayout mTipInfo;
    /**
     * Starts at -1, which still allows paging; addDataToAdapter switches it between
     * MESSAGE_STATE_FULL and -1 after each batch.
     */
    protected int dataState = -1;
    /**
     * One-based page index that subclasses read in requestData; 1 also makes addDataToAdapter
     * clear the adapter before adding.
     */
    protected int mCurrentPage = 1;
    /**
     * When set, addDataToAdapter hands batches to sortData instead of the adapter, and onSuccess
     * skips setOkLoad.
     */
    protected boolean needSort = false;
    public boolean needToTop;
    public boolean hasHeader = false;
    protected boolean needFootView = false;
    protected int select_postion = 0;
    protected LinearLayout floadUi;
    protected MovieLayout category_choose;
    protected int currentCategory = -1;
    protected int header_height;

    /**
     * Moves to STATE_LOADING when a next page is requested and to STATE_LOADED in setOkLoad; while
     * loading, scroll events request nothing more.
     */
    private int mState = STATE_NONE;
    private View mFooterProgressBar;
    private TextView mFooterTextView;

    protected LinearLayout rootView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ObservableListView mListView;
    public CommonAdapter<T> mAdapter;

    protected T t;
    protected View mFooterView;

    private final int mListViewAction = LISTVIEW_ACTION_NONE;
    protected ActionHorizontalScrollView scrollView;

    @Override
    protected int setContentView() {
        return R.layout.base_swipe_list_fragment;
    }

    public abstract CommonAdapter<T> getAdapter();

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The adapter and footer are created here, before any view exists, so setupListView and the
     * footer state methods can use them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = getAdapter();

        mFooterView = LayoutInflater.from(getActivity())
                .inflate(R.layout.listview_footer, null);
        mFooterProgressBar = mFooterView
                .findViewById(R.id.listview_foot_progress);
        mFooterTextView = (TextView) mFooterView
                .findViewById(R.id.listview_foot_more);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        setupListView();
        requestData();
        requestCacheData();
    }

    protected void requestCacheData() {

    }

    /**
     * The tip layout's click calls requestData, so an empty or error tip doubles as a retry
     * button; the swipe layout is optional, and is null-checked wherever it is used.
     */
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mListView = (ObservableListView) view.findViewById(R.id.listview);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                    R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                    R.color.swiperefresh_color4);
        }
        mTipInfo = (TipInfoLayout) view.findViewById(R.id.tip_info);
        mTipInfo.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    protected abstract void requestData();

    public ListView getListView() {
        return mListView;
    }

    /**
     * The footer must be added before setAdapter for it to appear; without it,
     * onScrollStateChanged can never detect the list's end, so no next page is ever requested.
     */
    protected void setupListView() {
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        if (needFootView)
            mListView.addFooterView(mFooterView);
        addHeaderView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(this);
    }

    protected void addHeaderView() {
        if (hasSearch()) {
            showSearchView();
        }
    }

    protected boolean hasSearch() {
        return false;
    }

    /**
     * The header is a tappable search bar; tapping it enters search mode inside the activity's
     * root_view, using the id from getUserId.
     */
    private void showSearchView() {
        final ActionUtils actionUtils = new ActionUtils();
        rootView = (LinearLayout) getActivity().findViewById(R.id.root_view);

        View search_bar = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar, null, false);
        LinearLayout tv = (LinearLayout) search_bar.findViewById(R.id.search_bar_layout);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionUtils.enterSearchMode(rootView, getActivity(), getUserId(), null);
            }
        });
        mListView.addHeaderView(search_bar);
    }

    protected int getUserId() {
        return 0;
    }

    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        requestData();
    }

    /**
     * Disabling the layout while it shows the spinner stops a second pull from starting another
     * refresh.
     */
    void setSwipeRefreshLoadingState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setEnabled(false);
        }
    }

    public void setSwipeRefreshLoadedState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * With isShowText false, both the progress bar and the text are hidden, leaving the footer
     * blank.
     */
    public void setFooterFullState(boolean isShowText) {
        if (mFooterView == null)
            return;
        mFooterProgressBar.setVisibility(View.GONE);
        if (isShowText) {
            mFooterTextView.setVisibility(View.VISIBLE);
            mFooterTextView.setText(R.string.load_full);
        } else {
            mFooterTextView.setVisibility(View.GONE);
        }

    }

    public void setFooterLoadingState(boolean isLoading) {
        if (mFooterView == null)
            return;
        if (isLoading) {
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mFooterTextView.setVisibility(View.VISIBLE);
            mFooterTextView.setText(R.string.load_ing);
        } else {
            mFooterProgressBar.setVisibility(View.INVISIBLE);
            mFooterTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (view == mFooterView)
            return;
        BaseModel model = (BaseModel) parent.getAdapter().getItem(position);
        if (model == null)
            return;
        onItemClick(position, (T) model);
    }

    public abstract void onItemClick(int position, T t);

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
                                   long l) {
        if (view == mFooterView)
            return true;
        BaseModel model = (BaseModel) adapterView.getAdapter().getItem(position);
        if (model == null)
            return true;
        onItemLongClick(position, (T) model);
        return true;
    }

    protected void onItemLongClick(int position, T model) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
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
        if (dataState == MESSAGE_STATE_FULL || dataState == MESSAGE_STATE_EMPTY || mState == STATE_LOADING) {
            return;
        }
        // 判断是否滚动到底部
        boolean scrollEnd = false;
        try {
            // When the footer isn't attached, getPositionForView gives INVALID_POSITION, which
            // never equals a real last position, so scrollEnd stays false.
            if (view.getPositionForView(mFooterView) == view
                    .getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        // The page counter rises before the request; onFailure steps it back if this load fails.
        if (scrollEnd) {
            mCurrentPage++;
            mState = STATE_LOADING;
            setFooterLoadingState(true);
            requestData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem >= 1) {
            beginFloatUI();
        } else {
            endFloatUI();
        }
        floatUI(getScrollY());
    }

    protected void beginFloatUI() {
    }

    protected void endFloatUI() {
    }

    public void floatUI(int scrollY) {
    }

    /**
     * Estimates the offset assuming every row is as tall as the first visible one; for example,
     * first visible position 3, child top -40 and height 100 give 40 + 300 = 340.
     */
    public int getScrollY() {
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * A null list is ignored entirely, so footer and tip stay as they were. A batch smaller than
     * getMaxDataSize marks the data as full; with the default 1000, a batch of 20 stops paging,
     * while a subclass returning 20 keeps paging after a batch of 20.
     */
    public void addDataToAdapter(List<T> list) {
        if (list == null)
            return;
        if (list.size() < getMaxDataSize()) {
            dataState = MESSAGE_STATE_FULL;
            setFooterFullState(false);
        } else {
            dataState = LISTVIEW_ACTION_NONE;
            setFooterLoadingState(false);
        }
        if (mAdapter == null) {
            mAdapter = getAdapter();
            if (mAdapter == null)
                return;
        }
        int size = 0;
        // On the sort path, size is only this batch's length and the adapter is not touched here,
        // so sortData must place the items itself.
        if (needSort) {
            // 为了排序;
            sortData(list);
            size = list.size();
        } else {
            if (mCurrentPage == 1)
                mAdapter.clear();
            mAdapter.addItemList(list);
            size = mAdapter.getCount();
        }

        // An empty result with no category selected replaces the list with the empty tip, unless a
        // header is present. With a category selected, the empty case goes to
        // addEmptyFooterForMine, and any non-empty result goes to removeEmptyHeader.
        if (size == 0 && currentCategory == -1) {
            if (!hasHeader) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                mListView.setVisibility(View.GONE);
                mTipInfo.setVisibility(View.VISIBLE);

                mTipInfo.setEmptyData(getEmptyTip());
                mTipInfo.setTextVisible(setTextVisible());
                mTipInfo.setEmptyImageLayoutParams(getTopMargin());
                mTipInfo.setProgressBgWhite(needBgWhite());
                mTipInfo.setEmptyImage(setEmptyImage());

            }
        } else if (size == 0 && currentCategory != -1) {
            addEmptyFooterForMine();
        } else {
            removeEmptyHeader();
        }
    }

    protected int setEmptyImage() {
        return 0;
    }

    protected boolean setTextVisible() {
        return true;
    }

    protected boolean needBgWhite() {
        return false;
    }

    /**
     * Page size threshold for addDataToAdapter; subclasses that page should return their real page
     * size.
     */
    protected int getMaxDataSize() {
        return 1000;
    }

    protected int getTopMargin() {
        return 0;
    }

    protected String getEmptyTip() {
        return "暂无数据";
    }

    protected void sortData(List<T> list) {

    }

    protected void addEmptyFooterForMine() {

    }

    protected void removeEmptyHeader() {

    }

    /**
     * Used by mHandler.onCallBack; the default null makes addDataToAdapter ignore cached results.
     */
    protected List<T> getCacheData(Object data) {
        return null;
    }

    /**
     * Receives a JSONObject, a JSONArray or a HashMap depending on which callback fired, so
     * implementations must check the type.
     */
    protected abstract List<T> loadDataFromJsonObjectOrJsonArray(Object data);

    public void onHotDramasItemClick(DramaModel model, int oppUserid) {
        MobclickAgent.onEvent(getActivity(), "click_hotrole");
        onStoryItemClick(model, oppUserid);
    }

    /**
     * While a finger is on the horizontal scroller, pull-to-refresh is disabled, and lifting or
     * cancelling re-enables it. Returning false lets the scroller still handle every event.
     */
    public void handlerPullConfict(HorizontalScrollView hor_scroll) {
        hor_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_SCROLL:
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }
    protected void refreshUI() {

    }

    /**
     * Each data callback passes the parsed list to addDataToAdapter and then calls refreshUI,
     * except onCallBack, which skips refreshUI.
     */
    protected ActionRequestCallback mHandler = new ActionRequestCallback() {
        @Override
        public void onCallBack(Object result) {
            addDataToAdapter(getCacheData(result));
        }

        @Override
        public void onCallBackOb(JSONObject jsonObject) {
            addDataToAdapter(loadDataFromJsonObjectOrJsonArray(jsonObject));
            refreshUI();
        }

        @Override
        public void onCallBackArray(JSONArray jsonArray) {
            addDataToAdapter(loadDataFromJsonObjectOrJsonArray(jsonArray));
            refreshUI();
        }

        @Override
        public void onCallBackResultList(HashMap<String, Object> result) {
            addDataToAdapter(loadDataFromJsonObjectOrJsonArray(result));
            refreshUI();
        }

        @Override
        public void onDataNull() {
            // An empty list rather than null, so the empty-tip branch of addDataToAdapter runs.
            addDataToAdapter(new ArrayList<T>());
            refreshUI();
        }

        @Override
        public void onStart() {
            if (mAdapter == null)
                mAdapter = getAdapter();
            if (mAdapter == null)
                return;
            // The loading tip shows only on the first request or while the list is empty, so
            // refreshes of a populated list keep the rows visible.
            if ((isFirst || mAdapter.getCount() == 0)) {
                if (mTipInfo != null) {
                    mTipInfo.setLoading();
                }
            }
        }

        @Override
        public void onFinish() {
            // Skips the update when the fragment is detached; when the host is a
            // DramasDetailsActivity, its own refresh spinner is stopped.
            if (!isAdded())
                return;
            FragmentActivity mActivity = getActivity();
            if (mActivity instanceof DramasDetailsActivity) {
                DramasDetailsActivity activity = (DramasDetailsActivity) mActivity;
                if (activity.refreshLayout != null) {
                    activity.refreshLayout.setRefreshing(false);
                }
            }

        }

        @Override
        public void onSuccess() {
            if (needToTop && mListView != null) {
                // Delayed by 100 ms so the selection applies after the list has laid out the new
                // data; the flag is cleared so later loads keep the scroll position.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(select_postion);

                    }
                }, 100);
                needToTop = false;
            }
            isFirst = false;

            // When the adapter is empty, onDataNull refers to this callback's own method, so the
            // empty tip is shown after the views are made visible again.
            if (!needSort) {
                if (mAdapter != null && mAdapter.getCount() != 0) {
                    setOkLoad();
                } else {
                    setOkLoad();
                    onDataNull();
                }
            }

        }

        @Override
        public void onFailure(int code) {
            setSwipeRefreshLoadedState();
            if (mState == STATE_LOADING) {
                if (mCurrentPage > 1)
                    mCurrentPage--;
                mState = STATE_NONE;
                setFooterLoadingState(false);
            }
            if (mTipInfo != null) {
                mTipInfo.setLoadError();
            }
        }
    };
    /**
     * True until the first successful response, so onStart shows the loading tip only for the
     * initial load.
     */
    private boolean isFirst = true;

    /**
     * Hides the tip, shows the list and refresh layout again after an empty state, and marks
     * loading finished so the next page can be requested.
     */
    public void setOkLoad() {
        if (mTipInfo != null) {
            mTipInfo.setHiden();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        mListView.setVisibility(View.VISIBLE);

        setSwipeRefreshLoadedState();

        mState = STATE_LOADED;
    }

}
