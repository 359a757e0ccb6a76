/*
 * Builds a tabbed list of works with one page per category. onFragmentCreated shows a progress
 * indicator, finds the tab strip and the pager in layout_2, and requests all categories. The array
 * callback turns each JSON entry into a CateGoryModel, puts one extra entry first, and hands the
 * list to updateUI. updateUI adds one tab per entry and fills the pager with one
 * UserWorksListFragment per entry, in the same order. The progress indicator is hidden at once on
 * failure, or two seconds after the pages are built.
 */
package com.talrivan.newaction.userstory.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.wallet.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserFoundWorksListFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager vp_work_list_found;
    private ContentPagerAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_user_found_work_list;
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        showProgress("");
        // Both views must be looked up before loadCategoryList runs, because its callback writes
        // into them through updateUI.
        tabLayout = (TabLayout) layout_2.findViewById(R.id.tab_layout);
        vp_work_list_found = (ViewPager) layout_2.findViewById(R.id.vp_work_list_found);
        loadCategoryList();
    }

    public void loadCategoryList() {
        ActionApi.getAllCategories(new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCallBackArray(JSONArray object) {
                List<CateGoryModel> cateGoryModels = new ArrayList<>();
                for (int i = 0; i < object.length(); i++) {
                    CateGoryModel mCateGoryModel = new CateGoryModel();
                    try {
                        // A model whose parsing throws is still added to the list, keeping
                        // whatever fields were set before the error.
                        mCateGoryModel.initWithJsonObject(object.getJSONObject(i));// 根据json源初始化数据
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cateGoryModels.add(mCateGoryModel);
                }
                // Inserted at index 0 so it becomes the first tab and the first page; its id
                // -99997 reaches that page as categoryId.
                CateGoryModel cateGoryModel = new CateGoryModel();
                cateGoryModel.setCatagoryid(-99997);
                cateGoryModel.setName("全部");
                cateGoryModels.add(0, cateGoryModel);
                updateUI(cateGoryModels);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int errorCode) {
                hideProgress();
            }
        });
    }

    private void updateUI(List<CateGoryModel> cateGoryModels) {
        for (CateGoryModel cateGoryModel : cateGoryModels) {
            tabLayout.addTab(tabLayout.newTab().setText(cateGoryModel.getName()));
        }
        adapter = new ContentPagerAdapter(setUpFragment(cateGoryModels), getChildFragmentManager());
        vp_work_list_found.setAdapter(adapter);
        // Keeps every page alive. For example, 5 categories plus the leading entry give a limit of
        // 6, so no page is destroyed while swiping.
        vp_work_list_found.setOffscreenPageLimit(cateGoryModels.size());
        tabLayout.setupWithViewPager(vp_work_list_found);
    }

    private List<BaseFragment> setUpFragment(List<CateGoryModel> cateGoryModels) {
        List<BaseFragment> fragments = new ArrayList<>();
        for (CateGoryModel cateGoryModel : cateGoryModels) {
            UserWorksListFragment userWorksListFragment = new UserWorksListFragment();
            userWorksListFragment.pageTitle = cateGoryModel.getName();
            // Every page shares this tab type and differs only by its title and categoryId.
            userWorksListFragment.tabType = UserWorksListFragment.TabType.分类作品;
            userWorksListFragment.categoryId = cateGoryModel.getCatagoryid();
            fragments.add(userWorksListFragment);
        }
        // Hides the progress indicator 2000 ms later on the calling thread's looper, whether or
        // not the pages have finished loading.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);
        return fragments;
    }
}
