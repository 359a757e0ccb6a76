/*
 * Shows a paged, swipe-refreshable list of recruit posts, filtered by a horizontal category strip
 * that exists twice: one copy scrolls with the list as a header, and a floating copy is shown by
 * beginFloatUI and hidden by endFloatUI. The strip starts with three fixed categories (-99, -1,
 * 0), then appends cached and then server categories. Picking a category goes through MoveHandler,
 * which resets paging and calls getLatestData; that method maps the category id to an ActionApi
 * request whose callback is mHandler. addDataToAdapter then fills the adapter and switches the
 * footer between loading, full and empty-image states. The first request waits until the fragment
 * becomes visible, and requestData() does nothing before that.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionDetailActivity;
import com.talrivan.newaction.activities.ActorMeChooseActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.ActionOperateAdapter;
import com.talrivan.newaction.legacy.adapters.CateGoryTextItemAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.RecruitAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.listener.OnOperateItemClickListener;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.widget.ActionHorizontalScrollView;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RecruitFragment extends BaseSwipeRefreshFragment<RecruitModel> {
    private ActionHorizontalScrollView hor_scroll_view;
    private MovieLayout cate_layout;
    private CateGoryTextItemAdapter adapter1;
    /**
     * Last horizontal offset reported by either strip's scroll listener; it is shared so the strip
     * being shown can be scrolled to where the other one was.
     */
    private int scrollX = 0;
    private View emptyview;
    /**
     * Set after the first visible load in setUserVisibleHint; until then, requestData() sends no
     * request.
     */
    private boolean mHasLoadedOnce=false;
    /**
     * Container inside the header copy of the strip, forced visible so the header always shows its
     * strip.
     */
    private LinearLayout float_ui2;


    @Override
    protected List<RecruitModel> loadDataFromJsonObjectOrJsonArray(Object jsonObj) {
        // Any input that is not a JSONArray yields an empty list.
        List<RecruitModel> data = new ArrayList<>();
        if (jsonObj instanceof JSONArray) {
            JSONArray jsonArrayData = (JSONArray) jsonObj;

            for (int i = 0; i < jsonArrayData.length(); i++) {
                RecruitModel model = new RecruitModel();
                // On a JSONException, the partly filled model is still added, so the result always
                // has one entry per array element.
                try {
                    model.initWithJsonObject(jsonArrayData.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                data.add(model);
            }
            // t is reset to a fresh RecruitModel only when an array was parsed.
            t = new RecruitModel();
        }

        return data;
    }

    @Override
    protected int setContentView() {
        return R.layout.test_fragment_xml;
    }

    @Override
    protected int setEmptyImage() {
        return R.mipmap.bg_empty_recruit;
    }

    @Override
    public CommonAdapter<RecruitModel> getAdapter() {
        return new RecruitAdapter(getActivity(), R.layout.recruit_item);
    }

    @Override
    public void requestData() {
        // Reloads the current category only after the first visible load has happened.
        if(mHasLoadedOnce){
            getLatestData(currentCategory);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs once: on the first visible call it selects the "like" category (-99), which is also
        // the item checked initially in addHeaderView.
        if (isVisibleToUser && !mHasLoadedOnce) {
            currentCategory = -99;
            getLatestData(currentCategory);
            mHasLoadedOnce = true;
        }
    }

    /**
     * 获取最新数据，将悬浮状态恢复到初始状态
     *
     * @param toTop 去到顶部
     */
    public void requestData(boolean toTop) {
        // Resets to page 1 and the "all" category (-1). If the header has not been built yet
        // (adapter1 is null), it returns without loading, but the page and category fields are
        // already reset.
        needToTop = toTop;
        mCurrentPage = 1;
        currentCategory = -1;
        if(adapter1==null){
            return;
        }
        for (CateGoryModel model : adapter1.getData()) {
            // Checks only the item whose id is -1, unchecking "like", "mine" and every server
            // category that has a different id.
            model.setChecked(model.getCatagoryid() == -1);
        }
        if (hor_scroll_view != null && scrollView != null) {
            hor_scroll_view.scrollTo(0, 0);
            scrollView.scrollTo(0, 0);
        }

        // 0 is the same value MoveHandler uses when the floating bar is hidden.
        select_postion = 0;

        // Both strips are rebuilt from the same adapter. Each is given the other strip as a
        // partner and a fresh MoveHandler bound to both scroll views, so a tap or scroll on either
        // one is mirrored.
        cate_layout.setCateGoryAdapter(adapter1,
                null, category_choose, 1,
                new MoveHandler(scrollView, hor_scroll_view));
        //更新悬浮栏按钮
        category_choose.setCateGoryAdapter(adapter1,
                null, cate_layout, 1,
                new MoveHandler(scrollView, hor_scroll_view));
        getLatestData(currentCategory);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onItemClick(int position, final RecruitModel data) {
        MineModel mine = ActionUserInfoDb.getInstance().getMineModel();
        // Stays 0 when no user record exists, so the poster checks below then match only a post
        // whose player1Id is 0.
        int userId = 0;
        if (mine != null) {
            userId = mine.getUserId();
        }
        //跳到招募主界面
        if (data.getRole2Id() == 0 && userId != data.getPlayer1Id()) {//选择身份
            Intent intent5 = new Intent(getActivity(), ActorMeChooseActivity.class);
            intent5.putExtra("actionId", data.getActionId());
            intent5.putExtra("oppRoleId", data.getRole1Id());
            intent5.putExtra("oppRoleName", data.getActorL());
            intent5.putExtra("opPlayerId", data.getPlayer1Id());
            intent5.putExtra("oppRoleAvatar", data.getAvatorL());
            intent5.putExtra("oppPlayerName", data.getNicknameL());
            intent5.putExtra("oppPlayerAvatar", data.getPlayer1Avatar());
            intent5.putExtra("oppPlayerGender", data.getPlayer1_gender());
            intent5.putExtra("userplayid", data.getPlayId());
            intent5.putExtra("player1_isvip", data.isPlayer1_isvip());
            intent5.putExtra("player2_isvip", data.isPlayer2_isvip());
            // Passing the whole model as an extra compiles only because RecruitModel is
            // Serializable or Parcelable.
            intent5.putExtra("recruit", data);
            startActivity(intent5);
        } else {//进入招募详情
            Intent intent9 = new Intent(getActivity(), ActionDetailActivity.class);
            if (userId == data.getPlayer1Id()) {
                intent9.putExtra("me_post", true);
            }
            intent9.putExtra("data",data);
            intent9.putExtra("playId",data.getPlayId());
            startActivity(intent9);
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fragment layout's own strip is the floating copy, kept hidden until beginFloatUI.
        floadUi = (LinearLayout) view.findViewById(R.id.float_ui);
        floadUi.setVisibility(View.GONE);
        category_choose = (MovieLayout) view.findViewById(R.id.category_choose);
        // scrollView is looked up only if it is still null; its listener keeps scrollX current
        // while the floating strip is scrolled.
        if (scrollView == null) {
            scrollView = (ActionHorizontalScrollView) view.findViewById(R.id.hor_scroll_view);
        }
        scrollView.setScrollViewListener(new ActionHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ActionHorizontalScrollView scrollView, final int x, int y, int oldx, int oldy) {
                scrollX = x;
            }
        });
        handlerPullConfict(scrollView);
    }

    @Override
    protected int getMaxDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    protected void setupListView() {
        // Must be set before super.setupListView() so the base setup sees that a footer is wanted.
        needFootView = true;
        super.setupListView();

    }

    @Override
    protected void addHeaderView() {
        //头部
        View header1 = LayoutInflater.from(getActivity()).inflate(R.layout.header_item_operate, null);
        GridView operateGrid = (GridView) header1.findViewById(R.id.operate_grid);
        List<ShareModel> operateGridList = setUpGridList();
        operateGrid.setAdapter(new ActionOperateAdapter(getActivity(), operateGridList));
        operateGrid.setOnItemClickListener(new OnOperateItemClickListener(operateGridList, getActivity()));
        mListView.addHeaderView(header1);

        //悬浮条布局以及数据
        View float_ui = LayoutInflater.from(getActivity()).inflate(R.layout.header_item_float, null);
        hor_scroll_view = (ActionHorizontalScrollView) float_ui.findViewById(R.id.hor_scroll_view);
        cate_layout = (MovieLayout) float_ui.findViewById(R.id.category_choose);
        float_ui2 = (LinearLayout) float_ui.findViewById(R.id.float_ui);
        float_ui2.setVisibility(View.VISIBLE);
        adapter1 = new CateGoryTextItemAdapter(getActivity(), R.layout.item_category_text);
        // The three fixed categories come first. "Like" (-99) starts checked to match the first
        // load, then "all" (-1), then "mine" (0). getString is used only while the fragment is
        // attached; otherwise literal text is used.
        CateGoryModel model = new CateGoryModel();
        if (isAdded()) {
            model.setName(getString(R.string.like));
        } else {
            model.setName("喜欢");
        }
        model.setChecked(true);
        model.setCatagoryid(-99);
        adapter1.addItem(model);

        CateGoryModel model2 = new CateGoryModel();
        if (isAdded()) {
            model2.setName(getString(R.string.all));
        } else {
            model2.setName("全部");
        }
        model2.setCatagoryid(-1);
        adapter1.addItem(model2);
        CateGoryModel model3 = new CateGoryModel();
        if (isAdded()) {
            model3.setName(getString(R.string.mine));
        } else {
            model3.setName("我的");
        }
        model3.setCatagoryid(0);
        adapter1.addItem(model3);
        // Appends cached, then server, categories after the three fixed ones.
        getCateGory(adapter1);
        hor_scroll_view.setScrollViewListener(new ActionHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ActionHorizontalScrollView sscrollView, final int x, int y, int oldx, int oldy) {
                // Records the header strip's offset into the same shared scrollX.
                if (scrollView != null) {
                    scrollX = x;
                }
            }
        });
        handlerPullConfict(hor_scroll_view);

        mListView.addHeaderView(float_ui);

        // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so the heights are natural
        // sizes. Their sum is later used to size the empty footer.
        header1.measure(0, 0);
        float_ui.measure(0, 0);
        header_height = header1.getMeasuredHeight() + float_ui.getMeasuredHeight();

    }

    /**
     * Shows the cached categories at once if there are any, then asks the server. On a reply, the
     * cached items are swapped for the fresh ones and the fresh list is saved. The fixed three
     * items are never removed. The success and failure callbacks are empty, so on failure whatever
     * was cached stays shown.
     */
    private void getCateGory(final CateGoryTextItemAdapter adapter1) {
        // Declared final so the callback can remove exactly these instances, the ones added just
        // below.
        final List<CateGoryModel> cached = ActionUserInfoDb.getInstance().getCategory();
        if (cached != null) {
            adapter1.addItemList(cached);
            cate_layout.setCateGoryAdapter(adapter1,
                    null, category_choose, 0,
                    new MoveHandler(scrollView, hor_scroll_view));
            //更新悬浮栏按钮
            category_choose.setCateGoryAdapter(adapter1,
                    null, cate_layout, 0,
                    new MoveHandler(scrollView, hor_scroll_view));
        }
        ActionApi.getAllCategories(new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
            }

            @Override
            public void onCallBackArray(JSONArray jsonArray) {
                List<CateGoryModel> models = new ArrayList<CateGoryModel>();

                for (int j = 0; j < jsonArray.length(); j++) {
                    CateGoryModel item = new CateGoryModel();
                    try {
                        item.initWithJsonObject(jsonArray.getJSONObject(j));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Items that fail to parse are still added, and also saved to the cache.
                    models.add(item);
                }
                ActionUserInfoDb.getInstance().saveCategory(models);
                // Removal uses the same object references added from cached, so only those entries
                // leave the adapter.
                if (cached != null) {
                    for (CateGoryModel old : cached) {
                        adapter1.removeItem(old);
                    }
                }
                // With no cache, the fresh categories are simply appended after the fixed three.
                adapter1.addItemList(models);

                cate_layout.setCateGoryAdapter(adapter1,
                        null, category_choose, 0,
                        new MoveHandler(scrollView, hor_scroll_view));
                //更新悬浮栏按钮
                category_choose.setCateGoryAdapter(adapter1,
                        null, cate_layout, 0,
                        new MoveHandler(scrollView, hor_scroll_view));

            }
        });
    }

    /**
     * Two grid entries, with ids 0 and 2; the list is passed both to the adapter and to the click
     * listener.
     */
    private List setUpGridList() {
        List<ShareModel> operateGridList = new ArrayList<ShareModel>();
        ShareModel objective = new ShareModel();
        objective.setIcon(R.drawable.icon_post_recruite);
        objective.setId(0);
        objective.setName(getString(R.string.post_action));
        operateGridList.add(objective);

        ShareModel objective2 = new ShareModel();
        objective2.setIcon(R.drawable.icon_play_with_friends);
        objective2.setId(2);
        objective2.setName(getString(R.string.play_with_friends));
        operateGridList.add(objective2);
        return operateGridList;
    }

    @Override
    protected void beginFloatUI() {

        // Before the floating strip appears, it is moved to the header strip's last offset so the
        // switch is not visible.
        scrollView.scrollTo(scrollX, 0);
        floadUi.setVisibility(View.VISIBLE);
    }

    @Override
    protected void endFloatUI() {
        if (floadUi != null) {
            if (hor_scroll_view != null) {
                // Reverse of beginFloatUI: the header strip takes the floating strip's offset
                // before the floating one hides.
                hor_scroll_view.scrollTo(scrollX, 0);
            }
            floadUi.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addEmptyFooterForMine() {
        if (getActivity() == null) return;
        emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer, null);
        ImageView img_empty = (ImageView) emptyview.findViewById(R.id.img_empty);
        // The "like" category (-99) gets its own empty image; every other category shares one.
        if (currentCategory == -99) {
            img_empty.setImageResource(R.drawable.icon_no_like_recuite);
        } else {
            img_empty.setImageResource(R.drawable.bg_empty_recuite);
        }
        int screenHeight = ActionCache.getInstance().getScreenHeight();
        int num2 = (int) getResources().getDimension(R.dimen.height_l);
        // Fills the space left under the headers. Example: screen 1920, header_height 600 and
        // height_l 100 give 1920 - 600 - 150 = 1170.
        emptyview.setMinimumHeight(screenHeight - header_height - (int) (num2 * 1.5));
        // && binds tighter than ||. For "mine" (0), getLatestData removed the loading footer, so
        // the empty view is added when no footer exists. For other categories, the one existing
        // footer is the loading footer, which is swapped out. Either way this avoids stacking a
        // second empty view.
        if (currentCategory == 0 && mListView.getFooterViewsCount() == 0
                || (currentCategory != 0 && mListView.getFooterViewsCount() == 1)) {
            emptyview.setVisibility(View.VISIBLE);
            if (mFooterView != null) {
                mListView.removeFooterView(mFooterView);
            }
            mListView.addFooterView(emptyview);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Every branch first drops the empty footer from an earlier load. Each branch except "mine"
     * also restores the loading footer, then requests page mCurrentPage with mHandler as the
     * callback.
     */
    private void getLatestData(int category) {
        switch (category) {

            case -99:
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                //推荐的角转发接口
                ActionApi.recommenduserplays(mCurrentPage, mHandler);
                break;
            case -1:
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }

                addFootView();
                // 所有角转发接口
                ActionApi.getAlluserPlays(mCurrentPage, mHandler);
                break;
            case 0:
                // "Mine" shows no loading footer, which is why addEmptyFooterForMine expects zero
                // footers for this category.
                if (mFooterView != null) {
                    mListView.removeFooterView(mFooterView);
                }
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }

                // Always page 1, whatever mCurrentPage holds.
                ActionApi.getMyuserPlays(1, mHandler);
                break;
            case 99:
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                //喜欢的角
                ActionApi.getmylikeuserplays(mCurrentPage, mHandler);
                break;
            default:
                if (emptyview != null) {
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                //根据分类获取角
                ActionApi.getCatagoryUserplays(category, mCurrentPage, mHandler);
                break;
        }
    }

    private void addFootView() {
        // Adds the footer only when the list has none, so repeated loads never stack loading
        // footers; the empty view was already removed by the caller.
        if (mFooterView != null && mListView != null && mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
        }
    }

    @Override
    protected void onItemLongClick(int position, final RecruitModel data) {
        // Only the poster's own items respond. Status 0 offers to cancel the recruit, and any
        // other status offers to delete it.
        if (data.getPlayer1Id() == ActionUserInfoDb.getInstance().getUserId()) {
            if (data.getStatus() == 0) {
                new ActionChooseDialog(getActivity())
                        .setTitle(R.string.operate)
                        .addItem(R.string.cancel_recruit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row leaves the adapter right away, before the server request
                                // returns.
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

    @Override
    public void addDataToAdapter(List<RecruitModel> newDatas) {
        int newData_len = 0;
        if (newDatas == null) {
            return;
        }
        // A short batch means there is no next page. Example: with a page size of 20, a batch of 7
        // sets dataState 2 and the footer to "full", while a batch of 20 sets -1 and "loading".
        // This runs before the adapter null check, so the footer is updated either way.
        if (newDatas.size() < getMaxDataSize()) {
            this.dataState = 2;
            setFooterFullState(false);

        } else {
            this.dataState = -1;
            setFooterLoadingState(false);
        }
        if (mAdapter == null)
            return;
        // In the sort branch the emptiness check uses the batch size. Otherwise, page 1 clears the
        // old rows first and the check uses the adapter's total count.
        if (needSort) {
            sortData(newDatas);
            newData_len = newDatas.size();
        } else {
            if (mCurrentPage == 1) {
                mAdapter.clear();
            }
            mAdapter.addItemList(newDatas);
            newData_len = mAdapter.getCount();
        }
        // An empty result shows the category's empty footer; otherwise the empty header is
        // removed.
        if (newData_len == 0) {
            addEmptyFooterForMine();
        } else {
            removeEmptyHeader();
        }
    }

    /**
     * Callback shared by both strips, bound to both scroll views so a scroll or a category tap on
     * one copy also acts on the other.
     */
    public class MoveHandler extends ActionRequestCallback {

        private final ActionHorizontalScrollView scrollView;
        private final ActionHorizontalScrollView hor_scroll_view;

        public MoveHandler(ActionHorizontalScrollView scrollView, ActionHorizontalScrollView hor_scroll_view) {
            this.scrollView = scrollView;
            this.hor_scroll_view = hor_scroll_view;
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int errorCode) {
        }

        @Override
        public void onCallBack(Object object) {
            // The object must be an Integer: any other type throws ClassCastException, and null
            // throws NullPointerException on unboxing. Both strips move by the same delta to stay
            // aligned.
            int x = (Integer) object;
            scrollView.smoothScrollBy(x, 0);
            hor_scroll_view.smoothScrollBy(x, 0);
        }

        @Override
        public void onCallBackData(Object data) {
            CateGoryModel model = (CateGoryModel) data;
            // Selecting a category restarts from page 1 and asks the list to go back to the top.
            currentCategory = model.getCatagoryid();
            mCurrentPage = 1;
            needToTop = true;
            // select_postion records which strip was active: 1 if the floating bar is visible, 0
            // if it is gone. When the bar is INVISIBLE, the value is left unchanged.
            if (floadUi.getVisibility() == View.VISIBLE) {
                select_postion = 1;
            } else if (floadUi.getVisibility() == View.GONE) {
                select_postion = 0;
            }
            getLatestData(currentCategory);
        }
    }
}
