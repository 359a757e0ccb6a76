/*
 * Builds a category page with a row of category tabs above a ViewPager. onViewCreated binds the
 * views, can insert a search bar, then calls the subclass's requestData; its response reaches
 * mHandler, which parses it through getDatas or getCacheDatas and passes the list to
 * loadDataSuccess. loadDataSuccess rebuilds the pager and tab adapters from that list and attaches
 * one page listener. currenIndex is the shared selected index: it keeps the tab strip's scroll
 * offset and the checked tab in step with the pager across page changes and reloads.
 */
package com.talrivan.action.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talrivan.action.R;
import com.talrivan.action.adapters.CateGoryTextItemAdapter;
import com.talrivan.action.adapters.CategoryFragmentPagerAdapter;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.models.CateGoryModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.widget.dialog.SearchNewDialog;
import com.talrivan.action.widget.horizontalscrollview.MovieLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类标签 + ViewPager 的基础fragment
 */
public abstract class BaseViewpagerSwipeRefreshFragment<T extends BaseModel> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int LISTVIEW_ACTION_NONE = -1;
    public static final int LISTVIEW_ACTION_REFRESH = 2;

    /**
     * Starts as LISTVIEW_ACTION_NONE, so onViewCreated calls setSwipeRefreshLoadingState only when
     * this holds LISTVIEW_ACTION_REFRESH.
     */
    private int mListViewAction = LISTVIEW_ACTION_NONE;
    protected ViewPager viewPager;
    protected MovieLayout cateGory_tab;
    protected CategoryFragmentPagerAdapter pagerAdapter;
    protected CateGoryTextItemAdapter cateGoryTextItemAdapter;
    /**
     * Selected page index. It survives reloads, so a refresh reopens the same page and tab.
     */
    protected int currenIndex = 0;
    protected HorizontalScrollView horizontalScrollView;
    protected LinearLayout scrollview_root;
    public SearchNewDialog.OnSearchItemClickListener onSearchItemClickListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * After detach, the support Fragment's private child manager is set to null through
     * reflection, so a later getChildFragmentManager call creates a new manager rather than
     * reusing the old one. If the field is missing or cannot be written, the checked exception is
     * rethrown unchecked and detaching fails.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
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
        // initView must run first, because showSearchView (reached through setupListView) adds its
        // view to scrollview_root.
        initView(view);
        setupListView();
        if (mListViewAction == LISTVIEW_ACTION_REFRESH) {
            setSwipeRefreshLoadingState();
        }
        requestData();
    }

    protected void initView(View view) {
        // All four ids must exist in the layout returned by setContentView.
        scrollview_root = (LinearLayout) view.findViewById(R.id.scrollview_root);
        viewPager = (ViewPager) view.findViewById(R.id.category_viewpager);
        cateGory_tab = (MovieLayout) view.findViewById(R.id.category_choose);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hor_scroll_view);
    }

    protected void setupListView() {
        addHeaderView();
    }

    protected void addHeaderView() {
        if (hasSearch()) {
            showSearchView();
        }
    }

    /**
     * 是否有search功能
     */
    protected boolean hasSearch() {
        return false;
    }

    protected int getUserId() {
        return 0;
    }

    private void showSearchView() {
        final ActionUtils actionUtils = new ActionUtils();
        // root_view is looked up in the host activity rather than in this fragment's view, and is
        // passed to enterSearchMode when the bar is clicked.
        final LinearLayout rootView = (LinearLayout) getActivity().findViewById(R.id.root_view);
        View searchView = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar, null, false);
        LinearLayout searchBarLayout = (LinearLayout) searchView.findViewById(R.id.search_bar_layout);
        searchBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUserId and onSearchItemClickListener are read at click time, so a listener
                // set after the view was built is still used.
                actionUtils.enterSearchMode(rootView, getActivity(), getUserId(), onSearchItemClickListener);
            }
        });
        // Index 0 puts the search bar above the other children of scrollview_root.
        scrollview_root.addView(searchView, 0);
    }


    protected abstract Fragment[] getFragmentArray(List<T> modelList);

    void setSwipeRefreshLoadingState() {
    }

    void setSwipeRefreshLoadedState() {
    }

    protected abstract void requestData();

    /**
     * 解析缓存返回的数据
     */
    protected List<T> getCacheDatas(Object objects) {
        // The default returns null, and onCallBack passes that null straight to loadDataSuccess,
        // so subclasses that deliver cached responses must override this.
        return null;
    }

    protected abstract List<T> getDatas(Object objects);

    protected AsynHttpHandler mHandler = new AsynHttpHandler() {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess() {
            setSwipeRefreshLoadedState();
        }

        @Override
        public void onCallBack(Object objs) {
            // Cached responses are parsed with getCacheDatas; the JSON and map callbacks below use
            // getDatas.
            loadDataSuccess(getCacheDatas(objs));
        }

        @Override
        public void onFailure(int statusCode) {
        }

        @Override
        public void onCallBackOb(JSONObject js) {
            loadDataSuccess(getDatas(js));
        }

        @Override
        public void onCallBackArray(JSONArray js) {
            loadDataSuccess(getDatas(js));
        }

        @Override
        public void onCallBackResultList(HashMap<String, Object> hashMap) {
            loadDataSuccess(getDatas(hashMap));
        }
    };

    public void loadDataSuccess(List<T> list) {
        // A response can arrive after the fragment has left its activity, so nothing is built in
        // that case.
        if (getActivity() == null) {
            return;
        }
        // Each load replaces both adapters, which rebuilds the pages and tabs from the new list.
        pagerAdapter = new CategoryFragmentPagerAdapter(getChildFragmentManager(), getFragmentArray(list));
        viewPager.setAdapter(pagerAdapter);

        cateGoryTextItemAdapter = new CateGoryTextItemAdapter(getActivity(), R.layout.item_category_text);
        cateGoryTextItemAdapter.addItem(list);
        cateGory_tab.setCateGoryAdapter(cateGoryTextItemAdapter, viewPager, null, currenIndex, null);

        viewPager.setCurrentItem(currenIndex);
        // Tab widths are known only after layout, so the scroll is posted. For example, with
        // currenIndex 4 the strip moves right by the width of tab 4.
        if (currenIndex >= 3) {
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollBy(cateGory_tab.getChildAt(currenIndex).getWidth(), 0);
                }
            });
        }
        // The previous listener is removed so that repeated loads from onRefresh do not stack
        // listeners.
        if (mPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Asks the parent not to intercept touches while a page is dragged, so the
                // horizontal swipe stays with the pager.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int position) {
                // currenIndex still holds the old page here. From 3 to 4, the strip scrolls right
                // by the width of tab 3. From 2 to 1, it scrolls left by the width of tab 2. From
                // 5 to 4, or from 1 to 2, it does not move.
                if (currenIndex <= position) {
                    if (currenIndex >= 3) {
                        horizontalScrollView.smoothScrollBy(cateGory_tab.getChildAt(currenIndex).getWidth(), 0);
                    }
                } else {
                    if (currenIndex <= 3) {
                        horizontalScrollView.smoothScrollBy(-cateGory_tab.getChildAt(currenIndex).getWidth(), 0);
                    }
                }
                // Updated before updateCateText, which passes currenIndex back into
                // setCateGoryAdapter.
                currenIndex = position;
                updateCateText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * 根据传入的position 更新 cateText 为选中状态
     */
    private void updateCateText(int position) {
        List<CateGoryModel> totalCateGoryList = cateGoryTextItemAdapter.getDatas();
        // Exactly the tab at position is checked. If position is outside the list, every tab is
        // cleared.
        for (int i = 0; i < totalCateGoryList.size(); i++) {
            CateGoryModel cateGoryModel = totalCateGoryList.get(i);
            if (i == position) {
                cateGoryModel.setChecked(true);
            } else {
                cateGoryModel.setChecked(false);
            }
        }
        cateGory_tab.setCateGoryAdapter(cateGoryTextItemAdapter, viewPager, null, currenIndex, null);
    }

    @Override
    protected int setContentView() {
        return R.layout.base_viewpager_fragment;
    }

    @Override
    public void onRefresh() {
        requestData();
    }
}
