/*
 * Shows one page of user works at a time, requested through ActionApi.getUserWorksList with the
 * current page, tabType, categoryId and actionId, and parsed from a JSON array with Gson. When the
 * host is DramasDetailsActivity, it adds spacer headers and footers, follows the activity's scroll
 * offset and turns off pull-to-refresh. A tap opens a detail screen picked by feed_type. A long
 * press gives admins recommend and delete actions. After a successful delete, paging resets to the
 * first page and the list reloads.
 */
package com.talrivan.newaction.userstory.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.activity.SelfActDetailActivity;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.adapter.UserWorksListAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.List;

import observablescrollview.ObservableScrollViewCallbacks;

import org.json.JSONArray;

/*
* 用户作品列表，按 tabType 请求对应类别的作品
* */
public class UserWorksListFragment extends BaseSwipeRefreshFragment<UserWorksVo> {

    /**
     * Passed unchanged to ActionApi.getUserWorksList, which picks the kind of works from it.
     */
    public static enum TabType {
        关注作品,
        管理作品,
        我的作品,
        分类作品,
        剧本下的作品,
    }


    /**
     * Set by the creating fragment before the first request. It stays null if never set.
     */
    public  UserWorksListFragment.TabType tabType;


    /**
     * Sent with every request together with actionId.
     */
    public int categoryId;
    public int actionId;//所属剧本的id

    /**
     * Holds the inflated empty view that addEmptyFooterForMine inserts as a header, so that
     * removeEmptyHeader can remove it later.
     */
    private View  emptyview;


    @Override
    protected List<UserWorksVo> loadDataFromJsonObjectOrJsonArray(Object jsonData) {
        // The base class must pass a JSONArray here, or the cast throws ClassCastException. The
        // array is turned back into a string so that Gson can map it to UserWorksVo objects.
        JSONArray jsonArray = (JSONArray) jsonData;
        String title = jsonArray.toString();
        List<UserWorksVo> list = new Gson().fromJson(title,
                new TypeToken<List<UserWorksVo>>() {
                }.getType());
        // Inside the details activity, a page with two or fewer items gets extra footer padding.
        // The footer-count check limits how many get added: starting with one footer, the first
        // short page adds one (count 2), and later short pages add none.
        if (list!=null&&list.size() <= 2&&getActivity() instanceof DramasDetailsActivity) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty, null);
            if(mListView.getFooterViewsCount()!=2){
                mListView.addFooterView(view);
            }
        }
        return  list;
    }


    @Override
    protected void addHeaderView() {

        // Outside the details activity, neither the spacer header nor the base header is added.
        if(getActivity() instanceof DramasDetailsActivity) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_header, null, false);
            mListView.addHeaderView(view);
            // The host activity must implement ObservableScrollViewCallbacks, or this cast fails.
            mListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
            super.addHeaderView();
        }
    }

    @Override
    public void setScrollY(final int scrollH) {
        if(getActivity() instanceof DramasDetailsActivity) {
            int height = (int) getResources().getDimension(R.dimen.float_height);
            if (mListView.getFirstVisiblePosition() == 0) {
                mListView.setSelectionFromTop(0,-scrollH);
            } else if (scrollH < height) {
                mListView.setSelection(0);
            }
        }
    }

    @Override
    public CommonAdapter<UserWorksVo> getAdapter() {
        return new UserWorksListAdapter(getContext(), R.layout.item_user_works);
    }

    @Override
    protected void requestData() {
        if(getActivity() instanceof DramasDetailsActivity) {
            // Resets the inherited currentCategory to 0 whenever the host is the details activity.
            currentCategory = 0;
        }
        ActionApi.getUserWorksList( mCurrentPage, tabType,  categoryId,actionId,mHandler);
    }


    @Override
    protected int getMaxDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected void setupListView() {
        // needFootView is set to true on both paths before super.setupListView() runs. The details
        // path also turns off overscroll and pull-to-refresh and paints the list white.
        if (getActivity() instanceof DramasDetailsActivity) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            needFootView = true;
            swipeRefreshLayout.setEnabled(false);
            mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
        } else {
            needFootView = true;
        }
        super.setupListView();
    }

    @Override
    protected boolean setTextVisible() {
        // Hides the empty-tip text inside the details activity and shows it elsewhere.
        return !(getActivity() instanceof DramasDetailsActivity);
    }

    @Override
    protected String getEmptyTip() {
        return "暂无数据";
    }

    @Override
    protected void addEmptyFooterForMine() {
        if (getActivity() instanceof DramasDetailsActivity) {
            // A new view is inflated on every call, but it is added only while the header count is
            // 1, the spacer alone. So at most one empty header is added.
            emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer_story,null);
            if (mListView.getHeaderViewsCount() == 1) {
                mListView.addHeaderView(emptyview);
            }
        }
    }

    @Override
    protected void removeEmptyHeader() {
        if (getActivity() instanceof DramasDetailsActivity){
            // A count of 2 means the spacer plus the empty view, so only the empty view is
            // removed.
            if (mListView.getHeaderViewsCount() == 2) {
                mListView.removeHeaderView(emptyview);
            }
        }
    }




    @Override
    public void onItemClick(int position, UserWorksVo item) {
        // feed_type 2 opens SelfActDetailActivity with only the feed id. Every other type opens
        // the story detail.
        if(item.feed_type == 2){
            Intent intent = new Intent(getContext(), SelfActDetailActivity.class);
            intent.putExtra("param_feed_id",item.id);
            startActivity(intent);
        }else {
            Intent intent = new Intent(getContext(), UserStoryDetailActivity.class);
            UserStoryDataVo storyDataVo = new UserStoryDataVo();
            // The story object holds only the item's author and id. The author doubles as player1.
            storyDataVo.author_id = item.member_id;
            storyDataVo.author_name = item.member_name;
            storyDataVo.id = item.id;
            storyDataVo.player1_id = item.member_id;
            storyDataVo.player1_avatar =item.member_avatar;
            intent.putExtra("params_story_vo", storyDataVo);
            startActivity(intent);
        }
    }

    @Override
    protected void onItemLongClick(int position, final UserWorksVo data) {
        // Only users whose getNewAdmin() is 1 get the operation items. For anyone else, a long
        // press does nothing.
        if(ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() == 1) {//新的管理员
            ActionChooseDialog dialog = new ActionChooseDialog(getContext()).setTitle(R.string.operate);
            // The first item depends on the current state: cancel recommendation when is_recommend
            // is 1, recommend otherwise.
            if(data.is_recommend == 1){
                dialog.addItem(R.string.cancel_recommend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recommendFeed(data,false);
                    }
                }, false);
            }else {
                dialog.addItem(R.string.recommend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recommendFeed(data,true);
                    }
                }, false);
            }
            dialog.addItem(R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete goes to the feed endpoint for feed_type 2 and to the story endpoint
                    // for everything else.
                    if(data.feed_type == 2){
                        deleteThisUserWork(data);
                    }else {
                        deleteThisStory(data);
                    }
                }
            }, true);
        }

    }

    private void recommendFeed(final UserWorksVo data,boolean recommend) {
        // For feed_type 2, the request carries no recommend flag and the recommend argument goes
        // unused. Instead onSuccess flips the local is_recommend value.
        if(data.feed_type == 2){
            ActionApi.recommendThisSelfAct(data, new ActionRequestCallback(){

                @Override
                public void onStart() {
                    showProgress("");
                }

                @Override
                public void onSuccess() {
                    // Toggles locally: a recommended item becomes 0 and any other becomes 1.
                    data.is_recommend = data.isRecommend()?0:1;
                    Toast.makeText(getContext(),"操作成功",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    hideProgress();
                }

                @Override
                public void onFailure(int errorCode) {

                }


            });
        }else {
            // For stories, the local flag is set before the request is sent, not in onSuccess.
            data.is_recommend = recommend?1:0;
            // The story request needs only the id, so a bare UserStoryDataVo carries it.
            UserStoryDataVo storyDataVo = new UserStoryDataVo();
            storyDataVo.id = data.id;
            ActionApi.recommendThisStory(storyDataVo, recommend, new ActionRequestCallback() {

                @Override
                public void onStart() {
                    showProgress("");
                }

                @Override
                public void onSuccess() {
                    Toast.makeText(getContext(),"操作成功",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    hideProgress();
                }

                @Override
                public void onFailure(int errorCode) {

                }


            });
        }

    }


    private void deleteThisStory(final UserWorksVo data) {
        ActionApi.deleteUserStory(data.id, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                // Resetting to page 1 before requestData reloads the list from the start, so the
                // deleted item drops out of it.
                mCurrentPage = 1;
                Toast.makeText(getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                requestData();
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });

    }

    private void deleteThisUserWork(final UserWorksVo data) {
        ActionApi.deleteFeed(data.id, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                // Same reload as deleteThisStory, but after a feed deletion.
                mCurrentPage = 1;
                Toast.makeText(getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                requestData();
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });

    }

    @Override
    public void onClick(View view) {

    }


}
