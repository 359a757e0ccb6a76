/*
 * Lists user stories page by page, filtered by tabType and actionId. Inside DramasDetailsActivity
 * it changes its layout: it adds an empty header, lets the host drive scrolling, turns off
 * pull-to-refresh and adds extra blank views. Gson maps each page's JSON object to
 * RSUserStoryDataVo, whose data list becomes the rows. A long press offers delete to owners on the
 * 我的 tab, and admins get recommend, forbid-recommend and delete choices. When the detail screen
 * returns RESULT_OK, the current page is reloaded.
 */
package com.talrivan.newaction.userstory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.adapter.UserStoryListAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.datavo.rs.RSUserStoryDataVo;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.util.List;

import observablescrollview.ObservableScrollViewCallbacks;

import org.json.JSONObject;

/**
 * 故事列表页
 */

public class UserStoryListFragment extends BaseSwipeRefreshFragment<UserStoryDataVo> {
    public int actionId;//如果是测评,动作或推荐,则传入具体的id
    /**
     * Passed to the adapter and to the list request; 我的 also selects the personal empty tip and
     * the owner delete menu.
     */
    public TabType tabType;
    private static final int REQUEST_CODE_STORY_DETAIL = 18;
    /**
     * Cached by getAdapter, so deletes remove rows from the same instance the list shows.
     */
    private UserStoryListAdapter listAdapter;
    /**
     * Kept so removeEmptyHeader removes the same view that addEmptyFooterForMine added.
     */
    private View emptyview;

    @Override
    protected List<UserStoryDataVo> loadDataFromJsonObjectOrJsonArray(Object object) {
        if (mTipInfo != null) mTipInfo.setHiden();
        JSONObject rs = (JSONObject) object;
        Gson gson = new Gson();
        // Gson fills the public fields directly, so RSUserStoryDataVo.initWithJsonObject plays no
        // part here.
        RSUserStoryDataVo rsUserStoryDataVo = gson.fromJson(rs.toString(), new TypeToken<RSUserStoryDataVo>() {
        }.getType());
        if (rsUserStoryDataVo.data != null && rsUserStoryDataVo.data.size() <= 2 && getActivity() instanceof DramasDetailsActivity) {
            View footview = LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty, null);
            // In the drama host a short page of 2 rows or fewer gets a blank footer. This stops
            // once the list already has two footers, so repeated loads do not keep stacking them.
            if (mListView.getFooterViewsCount() != 2) {
                mListView.addFooterView(footview);
            }
        }
        return rsUserStoryDataVo.data;
    }

    @Override
    protected void addHeaderView() {
        // Only the drama host gets a header; other hosts also skip super.addHeaderView.
        if (getActivity() instanceof DramasDetailsActivity) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_header, null, false);
            mListView.addHeaderView(view);
            // The host must implement ObservableScrollViewCallbacks, or this cast throws.
            mListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
            super.addHeaderView();
        }
    }

    @Override
    public void setScrollY(final int scrollH) {
        if (getActivity() instanceof DramasDetailsActivity) {
            int FloatHeight = (int) getResources().getDimension(R.dimen.float_height);
            if (mListView.getFirstVisiblePosition() == 0) {
                mListView.setSelectionFromTop(0, -scrollH);
            } else {
                if (scrollH >= FloatHeight) {
                } else {
                    mListView.setSelection(0);
                }
            }
        }
    }

    @Override
    public CommonAdapter<UserStoryDataVo> getAdapter() {
        // The adapter's type is set only on creation, so later changes to tabType do not reach it.
        if (listAdapter == null) {
            listAdapter = new UserStoryListAdapter(getActivity(), R.layout.user_story_item);
            listAdapter.setType(tabType);
        }
        return listAdapter;
    }

    @Override
    protected void requestData() {
        if (getActivity() instanceof DramasDetailsActivity) {
            currentCategory = 0;
        }
        ActionApi.getUserStoryList(mCurrentPage, actionId, tabType, mHandler);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position, UserStoryDataVo data) {
        Intent intent = new Intent(getContext(), UserStoryDetailActivity.class);
        intent.putExtra("params_story_vo", data);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_STORY_DETAIL);
    }

    @Override
    protected void setupListView() {
        // The host handles scrolling here, so pull-to-refresh and over-scroll effects are turned
        // off; needFootView is set on both paths.
        if (getActivity() instanceof DramasDetailsActivity) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            needFootView = true;
            swipeRefreshLayout.setEnabled(false);
            mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
        } else
            needFootView = true;
        super.setupListView();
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
    protected String getEmptyTip() {
        // getString needs the fragment to be attached, which is why a literal fallback follows.
        if (tabType == TabType.我的) return "还没有分享过故事，要不分享一个？";
        else if (isAdded()) {
            return getString(R.string.no_user_story);
        } else {
            return "这里没有故事";
        }
    }

    @Override
    protected boolean setTextVisible() {
        return !(getActivity() instanceof DramasDetailsActivity);
    }

    @Override
    protected void onItemLongClick(int position, final UserStoryDataVo userStoryDataVo) {
        // Non-admin users on the 我的 tab get only delete, admins get the full menu on any tab, and
        // everyone else gets nothing.
        if (tabType == TabType.我的 && !ActionCache.getInstance().isAdmin())
            new ActionChooseDialog(getContext())
                    .setTitle(R.string.operate)
                    .addItem(R.string.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteThisUserStory(userStoryDataVo);
                        }
                    }, true);
        else if (ActionCache.getInstance().isAdmin()) {
            adminUserStory(userStoryDataVo);
        }
    }

    private ActionChooseDialog actionDialog;

    private void adminUserStory(final UserStoryDataVo userStoryDataVo) {
        actionDialog = new ActionChooseDialog(getContext())
                .setTitle(R.string.operate);
        // Labels follow the current flags; for example, a recommended story shows the
        // cancel-recommend label.
        int refTitle = userStoryDataVo.isRecommend() ? R.string.cancel_recommend : R.string.recommend;
        int forbidTitle = userStoryDataVo.isForbidRecommend() ? R.string.cancel_forbid_recommend : R.string.fobid_recommend;
        // A story barred from recommendation gets no recommend item, which leaves only un-forbid
        // and delete.
        if (!userStoryDataVo.isForbidRecommend()) {
            actionDialog.addItem(refTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recommendThisStory(userStoryDataVo);
                }
            });
        }

        actionDialog.addItem(forbidTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forbidThisStory(userStoryDataVo);
            }
        })
                .addItem(R.string.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteThisUserStory(userStoryDataVo);
                    }
                }, true);
    }

    private void forbidThisStory(final UserStoryDataVo userStoryDataVo) {
        ActionApi.forbidRecommendThisStory(userStoryDataVo, new SingleModelCallback(null) {
            @Override
            public void onSuccess() {
                // The flag flips only after the server confirms, and the toast reads the new
                // value: 0 becomes 1 and shows the forbid success text.
                userStoryDataVo.forbid_recommend = userStoryDataVo.isForbidRecommend() ? 0 : 1;
                ToastUtils.makeToast(userStoryDataVo.isForbidRecommend() ? R.string.fobid_recommend_success : R.string.cancel_fobid_recommend_success);
            }
        });
    }

    private void recommendThisStory(final UserStoryDataVo userStoryDataVo) {
        // This flag flips before the request, so the boolean sent is the state before the toggle:
        // with is_recommend at 1, it becomes 0 and true is sent.
        userStoryDataVo.is_recommend = userStoryDataVo.isRecommend() ? 0 : 1;
        ActionApi.recommendThisStory(userStoryDataVo, !userStoryDataVo.isRecommend(), new SingleModelCallback(null) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(userStoryDataVo.isRecommend() ? R.string.recommend_success : R.string.cancel_recommend_success);
            }
        });
    }

    private void deleteThisUserStory(final UserStoryDataVo userStoryDataVo) {
        ActionDialog dialog = new ActionDialog(getContext());
        dialog.setBigTitle(R.string.delete_sure);
        dialog.setContentRes(R.string.are_u_sure_to_delete_this_user_story);
        dialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only after OK in the confirmation dialog.
                ActionApi.deleteUserStory(userStoryDataVo.id, new SingleModelCallback(null) {
                    @Override
                    public void onSuccess() {
                        // On success the row is removed locally; if the list is then empty,
                        // requestData fetches the current page again.
                        if (listAdapter != null && listAdapter instanceof UserStoryListAdapter) {
                            if (listAdapter != null && listAdapter.getData() != null)
                                listAdapter.removeItem(userStoryDataVo);
                        }
                        if (listAdapter.getData() != null && listAdapter.getData().size() == 0) {
                            requestData();
                        }
                        ToastUtils.makeToast(R.string.delete_success);
                    }
                });
            }
        });
        dialog.setCancelClickListener(R.string.cancel, null);
    }

    @Override
    protected void addEmptyFooterForMine() {
        if (getActivity() instanceof DramasDetailsActivity) {
            // Added only when the list holds exactly one header, the one from addHeaderView, so
            // repeated calls do not stack it.
            emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer_story, null);
            if (mListView.getHeaderViewsCount() == 1)
                mListView.addHeaderView(emptyview);
        }
    }

    @Override
    protected void removeEmptyHeader() {
        // The check for exactly two headers matches the state that addEmptyFooterForMine creates.
        if (getActivity() instanceof DramasDetailsActivity && mListView.getHeaderViewsCount() == 2) {
            mListView.removeHeaderView(emptyview);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for a RESULT_OK reply carrying data from the story detail screen.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_STORY_DETAIL && data != null) {
            requestData();
        }

    }

    /**
     * Values are passed to the adapter and to getUserStoryList.
     */
    public enum TabType {
        关注作品, 推荐, 最新, 我的, 管理作品, 发现
    }
}
