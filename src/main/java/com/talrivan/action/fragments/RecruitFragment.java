/*
 * Shows a paged list of recruit posts under a horizontal category strip, with a floating copy of
 * that strip kept in step with the header copy. The first load happens lazily in
 * setUserVisibleHint, on the recommended category. Later loads go through getLatestData, which
 * picks an ActionApi call by category id and sends results to the inherited mHandler and then to
 * loadDataSuccess. The header strip and the floating strip share adapter1. They share the scroll
 * offset scrollX, and each is built with a MoveHandler that scrolls both strips and switches the
 * category.
 */
package com.talrivan.action.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrivan.action.ActionConstant;
import com.talrivan.action.R;
import com.talrivan.action.activities.ActionDetailActivity;
import com.talrivan.action.activities.ActorMeChooseActivity;
import com.talrivan.action.adapters.ActionOperateAdapter;
import com.talrivan.action.adapters.CateGoryTextItemAdapter;
import com.talrivan.action.adapters.CommonAdapter;
import com.talrivan.action.adapters.RecruitAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseSwipeRefreshFragment;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.listener.OnOperateItemClickListener;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.CateGoryModel;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.models.RecruitModel;
import com.talrivan.action.models.ShareModel;
import com.talrivan.action.widget.ActionHorizontalScrollView;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.horizontalscrollview.MovieLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Category ids used here are -99 for recommended, -1 for all, 0 for mine, 99 for liked; any other
 * id is treated as a server category.
 */
public class RecruitFragment extends BaseSwipeRefreshFragment<RecruitModel> {
    /**
     * Category strip inside the list header; category_choose is its floating twin, and each is
     * given the other as its partner.
     */
    private MovieLayout cate_layout;
    private CateGoryTextItemAdapter adapter1;
    private ActionHorizontalScrollView hor_scroll_view;
    private LinearLayout float_ui2;
    /**
     * Last horizontal offset of whichever strip scrolled; beginFloatUI and endFloatUI copy it to
     * the strip being shown so both stay aligned.
     */
    private int scrollX = 0;
    private View emptyview;
    /**
     * Set after the first visible load, so requestData() does nothing before that load.
     */
    private boolean mHasLoadedOnce = false;

    /**
     * Parses each array element into a RecruitModel; an element that throws JSONException is still
     * added, holding whatever fields were set before the error. Input that is not a JSONArray
     * gives an empty list.
     */
    @Override
    protected List<RecruitModel> getDatas(Object data) {
        ArrayList<RecruitModel> recommenderModels = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                RecruitModel info = new RecruitModel();
                try {
                    info.initWithJsonObject(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recommenderModels.add(info);
            }
            t = new RecruitModel();
        }
        return recommenderModels;
    }

    @Override
    public CommonAdapter<RecruitModel> getAdapter() {
        return new RecruitAdapter(getActivity(), R.layout.recruit_item);
    }

    /**
     * Reloads the current category at the current page, but only after setUserVisibleHint has done
     * the first load.
     */
    @Override
    public void requestData() {
        if (mHasLoadedOnce) {
            getLatestData(currentCategory);
        }

    }

    /**
     * Lazy first load: the first time the fragment becomes visible it fetches the recommended
     * category (-99), which is the tab that addHeaderView marks as checked.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mHasLoadedOnce) {
            currentCategory = -99;
            getLatestData(currentCategory);
            // The flag is set only after the request starts, so a later visibility change does not
            // start a second first load.
            mHasLoadedOnce = true;
        }
    }

    /**
     * Resets to page 1 of the "all" category (-1), marks that tab as checked, and scrolls both
     * strips back to the start. It then rebuilds both strips with mode 1 before fetching.
     */
    public void requestData(boolean needToTop) {
        this.needToTop = needToTop;
        mCurrentPage = 1;
        currentCategory = -1;
        // Before addHeaderView has run, the page and category are reset but no request is sent.
        if (adapter1 == null) {
            return;
        }
        List<CateGoryModel> list = adapter1.getDatas();
        for (CateGoryModel cateGoryModel : list) {
            if (cateGoryModel.getCatagoryid() == -1) {
                cateGoryModel.setChecked(true);
            } else {
                cateGoryModel.setChecked(false);
            }
        }
        if (hor_scroll_view != null && scrollView != null) {
            hor_scroll_view.scrollTo(0, 0);
            scrollView.scrollTo(0, 0);
        }
        select_postion = 0;
        // Both strips are rebound with fresh MoveHandlers so the new checked state and scroll
        // position show on each.
        cate_layout.setCateGoryAdapter(adapter1, null, category_choose, 1, new MoveHandler
                (scrollView, hor_scroll_view));
        category_choose.setCateGoryAdapter(adapter1, null, cate_layout, 1, new MoveHandler
                (scrollView, hor_scroll_view));
        getLatestData(currentCategory);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * When the post's second role id is 0 and the current user did not post it, this opens role
     * selection with the poster's role and profile data. Otherwise it opens the detail screen.
     */
    @Override
    public void onItemClick(int position, RecruitModel model) {
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        // With no stored profile the id stays 0, so the "is it mine" checks only match a post
        // whose player1 id is 0.
        int userId = 0;
        if (mineModel != null) {
            userId = mineModel.getUserId();
        }
        if (model.getRole2Id() == 0 &&
                userId != model.getPlayer1Id()) {
            Intent chooseRoleIntent = new Intent(getActivity(), ActorMeChooseActivity.class);
            // 行动id
            chooseRoleIntent.putExtra("actionId", model.getActionId());
            // 角色id
            chooseRoleIntent.putExtra("oppRoleId", model.getRole1Id());
            // 角色名
            chooseRoleIntent.putExtra("oppRoleName", model.getActorL());
            // 角色扮演者id
            chooseRoleIntent.putExtra("opPlayerId", model.getPlayer1Id());
            // 角色头像url
            chooseRoleIntent.putExtra("oppRoleAvatar", model.getAvatorL());
            chooseRoleIntent.putExtra("oppPlayerName", model.getNicknameL());
            chooseRoleIntent.putExtra("oppPlayerAvatar", model.getPlayer1Avatar());
            chooseRoleIntent.putExtra("oppPlayerGender", model.getPlayer1_gender());
            chooseRoleIntent.putExtra("userplayid", model.getPlayId());
            chooseRoleIntent.putExtra("player1_isvip", model.isPlayer1_isvip());
            chooseRoleIntent.putExtra("player2_isvip", model.isPlayer2_isvip());
            chooseRoleIntent.putExtra("recruit", model);
            startActivity(chooseRoleIntent);
        } else {
            Intent detailIntent = new Intent(getActivity(), ActionDetailActivity
                    .class);
            // me_post is set only for the poster's own item; it is absent, not false, otherwise.
            if (userId == model.getPlayer1Id()) {
                detailIntent.putExtra("me_post", true);
            }
            detailIntent.putExtra("data", model);
            detailIntent.putExtra("playId",
                    model.getPlayId());
            startActivity(detailIntent);
        }
    }

    /**
     * Binds the floating strip, which starts hidden, and records its scroll offset in scrollX.
     * scrollView is looked up only if a subclass or earlier call has not already set it.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        floadUi = (LinearLayout) view.findViewById(R.id.float_ui);
        floadUi.setVisibility(View.GONE);
        category_choose = (MovieLayout) view.findViewById(R.id.category_choose);
        if (scrollView == null) {
            scrollView = (ActionHorizontalScrollView) view.findViewById(R.id.hor_scroll_view);
        }
        scrollView.setScrollViewListener(new ActionHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ActionHorizontalScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                scrollX = x;
            }
        });
        handlerPullConfict(scrollView);
    }

    @Override
    protected int setContentView() {
        return R.layout.test_fragment_xml;
    }

    @Override
    protected int getDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    protected void setupListView() {
        needFootView = true;
        super.setupListView();
    }

    /**
     * Adds two list headers: a grid of actions, then the in-list category strip. It seeds the
     * strip with the like (-99, checked), all (-1) and mine (0) tabs, then appends cached or
     * fetched categories. Finally it measures the header height used to size the empty footer.
     */
    @Override
    protected void addHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        /**  头部view */
        View headView = inflater.inflate(R.layout.header_item_operate, null);
        GridView gridView = (GridView) headView.findViewById(R.id.operate_grid);
        // Raw list of ShareModel items, shared by the grid adapter and its click listener.
        List list = setUpGridList();
        ActionOperateAdapter adapter = new ActionOperateAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnOperateItemClickListener(list, getActivity()));
        mListView.addHeaderView(headView);
        /** 弹窗view */
        View pupopWindowView = inflater.inflate(R.layout.header_item_float, null);
        hor_scroll_view = (ActionHorizontalScrollView) pupopWindowView.findViewById(R.id
                .hor_scroll_view);
        cate_layout = (MovieLayout) pupopWindowView.findViewById(R.id.category_choose);
        float_ui2 = (LinearLayout) pupopWindowView.findViewById(R.id.float_ui);
        float_ui2.setVisibility(View.VISIBLE);
        adapter1 = new CateGoryTextItemAdapter(getActivity(), R.layout.item_category_text);
        CateGoryModel cateGoryModel = new CateGoryModel();
        // 喜欢
        if (isAdded()) {
            cateGoryModel.setName(getString(R.string.like));
        } else {
            cateGoryModel.setName("喜欢");
        }
        cateGoryModel.setChecked(true);
        cateGoryModel.setCatagoryid(-99);
        adapter1.addItem(cateGoryModel);
        CateGoryModel cateGoryModel1 = new CateGoryModel();
        // 全部
        if (isAdded()) {
            cateGoryModel1.setName(getString(R.string.all));
        } else {
            cateGoryModel1.setName("全部");
        }
        cateGoryModel1.setCatagoryid(-1);
        adapter1.addItem(cateGoryModel1);
        // 我的
        CateGoryModel cateGoryModel2 = new CateGoryModel();
        if (isAdded()) {
            cateGoryModel2.setName(getString(R.string.mine));
        } else {
            cateGoryModel2.setName("我的");
        }
        cateGoryModel2.setCatagoryid(0);
        adapter1.addItem(cateGoryModel2);
        // Must run after the three fixed tabs are added, so server categories follow them.
        getCateGory(adapter1);
        hor_scroll_view.setScrollViewListener(new ActionHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ActionHorizontalScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                // Only the header strip's offset is kept, and only once the floating strip exists.
                if (RecruitFragment.this.scrollView != null) {
                    scrollX = x;
                }
            }
        });
        handlerPullConfict(hor_scroll_view);
        mListView.addHeaderView(pupopWindowView);
        // measure(0, 0) passes UNSPECIFIED specs, giving each header's natural height;
        // header_height is their sum.
        headView.measure(0, 0);
        pupopWindowView.measure(0, 0);
        header_height = headView.getMeasuredHeight() + pupopWindowView.getMeasuredHeight();
    }

    /**
     * Shows cached categories at once, then fetches the full list. On success it saves the list,
     * swaps the cached items for it, and rebinds both strips with mode 0. On failure the cached
     * items stay.
     */
    private void getCateGory(CateGoryTextItemAdapter adapter1) {
        final List<CateGoryModel> cached = ActionUserInfoDb.getInstance().getCategory();
        // With no cache, nothing is drawn until the request returns.
        if (cached != null) {
            adapter1.addItem(cached);
            cate_layout.setCateGoryAdapter(adapter1, null, category_choose, 0, new MoveHandler
                    (scrollView, hor_scroll_view));
            category_choose.setCateGoryAdapter(adapter1, null, cate_layout, 0, new MoveHandler
                    (scrollView, hor_scroll_view));
        }
        ActionApi.getAllCategories(new AsynHttpHandler() {
            @Override
            public void onFailure(int statusCode) {

            }

            @Override
            public void onCallBackArray(JSONArray data) {
                List<CateGoryModel> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    CateGoryModel cateGoryModel = new CateGoryModel();
                    try {
                        cateGoryModel.initWithJsonObject(data.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    list.add(cateGoryModel);
                }
                ActionUserInfoDb.getInstance().saveCategory(list);
                // Only the cached objects added above are removed, so the three fixed tabs keep
                // their places and the fresh list is not doubled.
                if (cached != null) {
                    for (CateGoryModel old : cached) {
                        adapter1.removeItem(old);
                    }
                }
                adapter1.addItem(list);
                cate_layout.setCateGoryAdapter(adapter1, null, category_choose, 0, new MoveHandler
                        (scrollView, hor_scroll_view));
                category_choose.setCateGoryAdapter(adapter1, null, cate_layout, 0, new MoveHandler
                        (scrollView, hor_scroll_view));
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /** 下面的gridview的数据集合 */
    private List setUpGridList() {
        // Ids 0 and 2 are what OnOperateItemClickListener receives for posting a recruit and
        // playing with friends.
        List list = new ArrayList<>();
        // 发布招募
        ShareModel model = new ShareModel();
        model.setIcon(R.drawable.icon_post_recruite);
        model.setId(0);
        model.setName(getString(R.string.post_action));
        list.add(model);
        // 和朋友一起玩
        ShareModel model2 = new ShareModel();
        model2.setIcon(R.drawable.icon_play_with_friends);
        model2.setId(2);
        model2.setName(getString(R.string.play_with_friends));
        list.add(model2);
        return list;
    }

    /**
     * Moves the floating strip to the header strip's last offset before showing it, so the swap is
     * not visible.
     */
    @Override
    protected void beginFloatUI() {
        scrollView.scrollTo(scrollX, 0);
        floadUi.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the floating strip's offset back to the header strip, then hides the floating one.
     */
    @Override
    protected void endFloatUI() {
        if (floadUi != null) {
            if (hor_scroll_view != null) {
                hor_scroll_view.scrollTo(scrollX, 0);
            }
            floadUi.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch first detaches the empty footer left by an earlier empty result. Every branch
     * except "mine" then re-adds the loading footer and requests mCurrentPage; for example, id 12
     * falls to default and calls getCatagoryUserplays(12, page).
     */
    private void getLatestData(int categoryId) {
        switch (categoryId) {
            case -1:
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                ActionApi.getAlluserPlays(mCurrentPage, mHandler);
                break;
            // "Mine" is not paged: it always asks for page 1 and removes the loading footer, so no
            // load-more row appears.
            case 0:
                if (mFooterView != null) {
                    mListView.removeFooterView(mFooterView);
                }
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                ActionApi.getMyuserPlays(1, mHandler);
                break;
            case -99:
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                ActionApi.recommenduserplays(mCurrentPage, mHandler);
                break;
            case 99:
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                ActionApi.getmylikeuserplays(mCurrentPage, mHandler);
                break;

            default:
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                ActionApi.getCatagoryUserplays(categoryId, mCurrentPage, mHandler);
                break;
        }
    }

    /**
     * Adds the loading footer only when the list has no footers, so repeated calls never attach it
     * twice.
     */
    private void addFootView() {
        if (mFooterView != null && mListView != null && mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
        }
    }


    /**
     * Callback passed to both MovieLayouts. onCallBack carries a scroll delta and onCallBackData
     * carries the tapped category. Its two fields shadow the fragment's fields of the same names.
     */
    public class MoveHandler extends AsynHttpHandler {
        private ActionHorizontalScrollView hor_scroll_view;
        private ActionHorizontalScrollView scrollView;


        public MoveHandler(ActionHorizontalScrollView scrollView, ActionHorizontalScrollView
                hor_scroll_view) {
            this.scrollView = scrollView;
            this.hor_scroll_view = hor_scroll_view;
        }

        @Override
        public void onSuccess() {

        }

        /**
         * Scrolling both strips by the same delta keeps them aligned; for example, 120 moves each
         * 120 pixels right.
         */
        @Override
        public void onCallBack(Object t) {
            // The value is unboxed from an Integer; any other type throws ClassCastException.
            int x = (int) t;
            scrollView.smoothScrollBy(x, 0);
            hor_scroll_view.smoothScrollBy(x, 0);
        }

        @Override
        public void onFailure(int statusCode) {

        }

        /**
         * Switches to the tapped category from page 1 and asks for the list to return to the top.
         */
        @Override
        public void onCallBackData(Object t) {
            CateGoryModel catagoryModel = (CateGoryModel) t;
            currentCategory = catagoryModel.getCatagoryid();
            mCurrentPage = 1;
            needToTop = true;
            // select_postion records which strip the tap came from: 1 when the floating strip is
            // showing, 0 when it is hidden.
            if (floadUi.getVisibility() == View.VISIBLE) {
                select_postion = 1;
            } else if (floadUi.getVisibility() == View.GONE) {
                select_postion = 0;
            }
            getLatestData(currentCategory);
        }
    }

    /**
     * Offers actions only on the user's own posts. Status 0 offers cancelling the recruit; any
     * other status offers hiding it. Both remove the item from the list before the request
     * returns.
     */
    @Override
    protected void onItemLongClick(final int position, final RecruitModel data) {
        if (data.getPlayer1Id() == ActionUserInfoDb.getInstance().getUserId()) {
            if (data.getStatus() == 0) {
                new ActionChooseDialog(getActivity())
                        .setTitle(R.string.operate)
                        .addItem(R.string.cancel_recruit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdapter.removeItem(data);
                                ActionApi.quitCreateSole(data.getPlayId(), mHandler);
                            }
                        }, true);
            } else {
                new ActionChooseDialog(getActivity())
                        .setTitle(R.string.operate)
                        .addItem(R.string.delete_ac, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdapter.removeItem(data);
                                ActionApi.hidemeuserplay(data.getPlayId(), mHandler);
                            }
                        }, true);
            }
        }
    }

    /**
     * Builds a new empty footer with the "no liked" image for -99 or the general one otherwise. It
     * is sized to fill the screen below the headers.
     */
    @Override
    protected void addEmptyFooterForMine() {
        if (getActivity() == null) return;
        emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer, null);
        ImageView empty0 = (ImageView) emptyview.findViewById(R.id.img_empty);
        if (currentCategory == -99) {
            empty0.setImageResource(R.drawable.icon_no_like_recuite);
        } else {
            empty0.setImageResource(R.drawable.bg_empty_recuite);
        }
        // Height is screen height minus header_height minus 1.5 times height_l; for example, 1920
        // - 600 - (int)(100 * 1.5) = 1170.
        int height = ActionCache.getInstance().getScreenHeight() - header_height - (int) (
                (int) getResources().getDimension(R.dimen.height_l) * 1.5);
        emptyview.setMinimumHeight(height);
        // "Mine" has no loading footer, so it expects zero footers; other categories expect just
        // the loading footer, which is swapped for the empty view.
        if ((currentCategory == 0 && mListView.getFooterViewsCount() == 0) || (currentCategory !=
                0
                && mListView.getFooterViewsCount() == 1)) {
            emptyview.setVisibility(View.VISIBLE);
            if (mFooterView != null) {
                mListView.removeFooterView(mFooterView);
            }
            mListView.addFooterView(emptyview);
        }
    }

    @Override
    protected int setEmptyImage() {
        return R.mipmap.bg_empty_recruit;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Updates the footer state from the page size, then merges the page into the adapter. It shows
     * the empty footer when nothing is listed, or removes the empty header otherwise.
     */
    @Override
    public void loadDataSuccess(List<RecruitModel> datas) {
        int size = 0;
        if (datas == null) return;
        // A short page means the end was reached: dataState 2 and a "full" footer. A full page
        // sets dataState -1 so more can load.
        if (datas.size() < getDataSize()) {
            // 没有更多数据了
            dataState = 2;
            setFooterFullState(false);
        } else {
            dataState = -1;
            setFooterLoadingState(false);
        }

        // Footer state is already set even when there is no adapter to fill.
        if (mAdapter == null) return;

        if (needSort) {
            sortData(datas);
            size = datas.size();
        } else {
            // Page 1 replaces the list; later pages are appended.
            if (mCurrentPage == 1) {
                mAdapter.clear();
            }
            mAdapter.addItem(datas);
            size = mAdapter.getCount();
        }
        // With sorting, emptiness is judged on this page alone; without it, on the whole adapter.
        if (size == 0) {
            // 显示空视图
            addEmptyFooterForMine();
        } else {
            removeEmptyHeader();
        }
    }

}
