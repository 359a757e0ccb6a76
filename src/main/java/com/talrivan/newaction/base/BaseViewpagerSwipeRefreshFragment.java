/*
 * Shows a horizontally scrolling row of category tabs above a ViewPager, with an optional search
 * bar inserted at the top. Once the view exists it finds its views, optionally adds the search
 * bar, then calls the subclass's requestData. Responses come back through mHandler, which turns
 * them into a model list with getData or getCacheDatas and hands it to loadDataSuccess. That
 * method builds the pages and the tabs from the same list, so tab i matches page i. The selected
 * index currenIndex is shared by the page listener, the tab highlight and the tab-row scroll.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.CateGoryTextItemAdapter;
import com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.SearchNewDialog;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 含有ViewPager 和分类tab 的基fragment
 */

public abstract class BaseViewpagerSwipeRefreshFragment<T extends BaseModel> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected LinearLayout scrollview_root;
    protected ViewPager viewPager;
    protected CategoryFragmentPagerAdapter pagerAdapter;
    protected MovieLayout cateGory_tab;
    public static final int LISTVIEW_ACTION_NONE = -1;
    public static final int LISTVIEW_ACTION_REFRESH = 2;
    /**
     * Selected page index; loadDataSuccess reuses it to restore the same page after a reload, and
     * onPageSelected updates it.
     */
    protected int currenIndex = 0;
    protected HorizontalScrollView horizontalScrollView;
    protected CateGoryTextItemAdapter cateGoryTextItemAdapter;
    public SearchNewDialog.OnSearchItemClickListener onSearchItemClickListener;
    private final int mListViewAction;
    /**
     * Kept so a reload can remove the old listener before adding a new one; otherwise each reload
     * would stack another listener and scroll the tabs several times per page change.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    @Override
    protected int setContentView() {
        return R.layout.base_viewpager_fragment;
    }

    public BaseViewpagerSwipeRefreshFragment() {
        this.mListViewAction = LISTVIEW_ACTION_NONE;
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
        // Views must be found first, because the search bar is added into scrollview_root and the
        // request's callback uses viewPager and cateGory_tab.
        initView(view);
        setupListView();
        requestData();
    }

    protected void initView(View view) {
        scrollview_root = (LinearLayout) view.findViewById(R.id.scrollview_root);
        viewPager = (ViewPager) view.findViewById(R.id.category_viewpager);
        this.cateGory_tab = (MovieLayout)view.findViewById(R.id.category_choose);
        this.horizontalScrollView=(HorizontalScrollView)view.findViewById(R.id.hor_scroll_view);
    }

    protected void setupListView() {
        addHeaderView();
    }

    protected void addHeaderView() {
        if (hasSearch()) {
            showSearchView();
        }
    }

    private void showSearchView() {
        final ActionUtils actionUtils = new ActionUtils();

        // Looked up in the hosting activity's layout, not this fragment's view, so the activity
        // must contain R.id.root_view.
        final LinearLayout rootView = (LinearLayout) getActivity().findViewById(R.id.root_view);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar, null, false);
        LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.search_bar_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionUtils.enterSearchMode(rootView, getActivity(), getUserId(), onSearchItemClickListener);
            }
        });
        // Index 0 puts the search bar above the tab row.
        scrollview_root.addView(view, 0);

    }

    void setSwipeRefreshLoadingState() {
    }

    void setSwipeRefreshLoadedState() {

    }

    protected abstract void requestData();

    public void loadDataSuccess(List<T> datas) {
        // A response can arrive after the fragment is detached; the adapters need the activity and
        // child fragment manager.
        if (getActivity() == null) {
            return;
        }
        pagerAdapter = new CategoryFragmentPagerAdapter(getChildFragmentManager(), getFragmentArray(datas));
        viewPager.setAdapter(pagerAdapter);
        cateGoryTextItemAdapter=new CateGoryTextItemAdapter(getActivity(),R.layout.item_category_text);
        // The list's elements must be CateGoryModel instances, because updateCateText reads them
        // as such.
        cateGoryTextItemAdapter.addItemList((List<CateGoryModel>) datas);
         this.cateGory_tab.setCateGoryAdapter(this.cateGoryTextItemAdapter,viewPager, null, currenIndex, null);
        viewPager.setCurrentItem(currenIndex);
        // After layout (post), the tab row scrolls right by the selected tab's width so a restored
        // tab at index 3 or later starts nearer view; for example, index 4 scrolls by tab 4's
        // width.
        if(currenIndex>=3){
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollBy(cateGory_tab.getChildAt(currenIndex).getWidth(), 0);
                }
            });
        }
        if (mPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Stops the pager's parent from taking the horizontal drag while paging.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);

            }

            @Override
            public void onPageSelected(int arg0) {

                // currenIndex still holds the old page here. Going from 3 to 4 scrolls right by
                // tab 3's width, 2 to 1 scrolls left by tab 2's width, and 5 to 4 does not scroll
                // because 5 is above 3.
                if (currenIndex <= arg0) {
                    if (currenIndex >= 3) {
                        horizontalScrollView.smoothScrollBy(cateGory_tab.getChildAt(currenIndex).getWidth(), 0);
                    }
                } else {
                    if (currenIndex <= 3) {
                        horizontalScrollView.smoothScrollBy(-cateGory_tab.getChildAt(currenIndex).getWidth(), 0);
                    }
                }
                // Must be set before updateCateText, which passes currenIndex to
                // setCateGoryAdapter.
                currenIndex = arg0;
                updateCateText(arg0);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }
    /**
     * Marks only the model at selectIndex as checked, then reapplies the adapter so the tab row
     * redraws the highlight.
     */
    private void updateCateText(int selectIndex){
        List<CateGoryModel> cateGoryModels=this.cateGoryTextItemAdapter.getData();
        for (int i=0;i<cateGoryModels.size();i++){
            cateGoryModels.get(i).setChecked(i==selectIndex);
        }
        this.cateGory_tab.setCateGoryAdapter(this.cateGoryTextItemAdapter,viewPager, null, currenIndex, null);
    }

    /**
     * Default hooks; a subclass returns true from hasSearch to get the search bar, and its user id
     * goes to enterSearchMode.
     */
    protected int getUserId(){
        return 0;
    }
    protected boolean hasSearch() {
        return false;
    }

    @Override
    public void onRefresh() {
        // The result goes through mHandler into loadDataSuccess, which replaces both adapters.
        requestData();
    }

    protected abstract Fragment[] getFragmentArray(List<T> datas);

    /**
     * Receives a JSONObject, a JSONArray or a HashMap, depending on which callback fired.
     */
    protected abstract List<T> getData(Object object);

    /**
     * Subclasses whose requests use onCallBack must override this, since the default null goes
     * straight into loadDataSuccess.
     */
    protected List<T> getCacheDatas(Object object) {
        return null;
    }

    /**
     * Routes each response form into loadDataSuccess; onSuccess only calls the empty loaded-state
     * hook, while failure, start and finish do nothing.
     */
    protected ActionRequestCallback mHandler = new ActionRequestCallback() {

        @Override
        public void onSuccess() {
            setSwipeRefreshLoadedState();
        }

        @Override
        public void onFailure(int errorEvent) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCallBack(Object object) {
            loadDataSuccess(getCacheDatas(object));
        }

        @Override
        public void onCallBackOb(JSONObject object) {
            loadDataSuccess(getData(object));
        }

        @Override
        public void onCallBackArray(JSONArray object) {
            loadDataSuccess(getData(object));
        }

        @Override
        public void onCallBackResultList(HashMap<String, Object> mapResult) {
            loadDataSuccess(getData(mapResult));
        }
    };
}
