/*
 * Base screen that pairs a row of text tabs with a ViewPager of fragments and keeps the two in
 * step. onCreate inflates the layout named by setContentView() and then calls initViews. initViews
 * looks up views by overridable ids, draws the tabs from setUpMidTab() and attaches the pages from
 * initFragments(). A swipe fires onPageSelected, which records currentIndex and calls changeToTab.
 * A tap on a tab calls changeToTab directly, and its setCurrentItem then fires the same listener
 * when the page changes.
 */
package com.talrivan.action.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.adapters.CategoryFragmentPagerAdapter;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.fragments.DramaDetailFragment;
import com.talrivan.action.fragments.DramaRecruitingListFragment;
import com.talrivan.action.models.CateGoryModel;

import java.util.ArrayList;
import java.util.List;

public class BaseTabActivity extends BaseActivity {

    protected RelativeLayout image_frame;

    protected LinearLayout mid_tab_frame;
    protected LinearLayout mMidTab;

    protected FrameLayout root_frame;

    protected CategoryFragmentPagerAdapter adapter;
    protected ViewPager viewPager;

    /**
     * Index of the selected page. Only the page listener writes it, and tab clicks read it to
     * ignore taps on the tab already shown.
     */
    protected int currentIndex = 0;
    /**
     * Tab models last passed to updateTabStatus; changeToTab flips their checked flags and redraws
     * the row from this same list.
     */
    protected List<CateGoryModel> mTabList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentView());
        initViews();
    }

    /**
     * Layout resource inflated in onCreate; an overriding layout must still hold the ids looked up
     * in initViews.
     */
    protected int setContentView() {
        return R.layout.activity_dramas_detail;
    }

    protected void initViews() {
        root_frame = (FrameLayout)findViewById(R.id.root_frame);
        mid_tab_frame= (LinearLayout) findViewById(R.id.mid_tab_frame);
        image_frame= (RelativeLayout) findViewById(R.id.image_frame);
        // mMidTab and viewPager must be found before the two calls below, which draw into the tab
        // row and attach the adapter.
        mMidTab= (LinearLayout) findViewById(setUpMidTabRes());
        viewPager= (ViewPager) findViewById(setUpViewPager());

        updateTabStatus(setUpMidTab());
        initViewPager(initFragments());
    }

    protected int setUpMidTabRes()
    {
        return R.id.mid_tab;
    }

    protected int setUpViewPager() {
        return R.id.viewpager;
    }

    /**
     * Empty by default, so no tabs are drawn unless a subclass returns its own models.
     */
    protected List<CateGoryModel> setUpMidTab() {
        List<CateGoryModel> cateGoryModels=new ArrayList<>();

        return cateGoryModels;
    }

    /**
     * Tab index i selects page i, so the order of these fragments lines up with the order of the
     * tab models.
     */
    protected Fragment[] initFragments() {
        Fragment[] tempFragmentList = new Fragment[] {
                new DramaDetailFragment(),
                new DramaRecruitingListFragment()
        };
        return tempFragmentList;
    }
    protected void initViewPager(Fragment[] fragmentList) {
        adapter = new CategoryFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The limit equals the fragment count, e.g. 2 for the default pages, so every page stays
        // alive off screen and switching never rebuilds a fragment's view.
        viewPager.setOffscreenPageLimit(fragmentList.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                currentIndex = i;
                changeToTab(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Marks only the tab at index as checked and redraws the row; passing false to setCurrentItem
     * jumps to the page without animation. An index past the end of mTabList leaves every tab
     * unchecked.
     */
    @Override
    protected void changeToTab(int index) {
        viewPager.setCurrentItem(index,false);
        for (int i = 0; i < mTabList.size(); i++) {
            CateGoryModel cateGoryModel = mTabList.get(i);
            if (i == index) {
                cateGoryModel.setChecked(true);
            } else {
                cateGoryModel.setChecked(false);
            }
        }
        updateTabStatus(mTabList);
    }
    protected void updateTabStatus(List<CateGoryModel> cateGoryModels){
        mMidTab.removeAllViews();
        int i=0;
        for (CateGoryModel cateGoryModel : cateGoryModels) {
            // The row is rebuilt from scratch on every call, so each state change inflates one
            // item per model again.
            View view = LayoutInflater.from(this).inflate(R.layout.mid_tab_item,null);
            TextView textView = (TextView) view.findViewById(R.id.action_name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each tab is a third of the cached screen width, e.g. 1080 px gives 360 px, so three
            // tabs span the screen width.
            params.width= ActionCache.getInstance().getScreenWidth()/3;
            params.gravity= Gravity.CENTER;
            textView.setText(cateGoryModel.getName());
            textView.setTextColor(cateGoryModel.isChecked()?getResources().getColor(R.color.font_color_theme):getResources().getColor(R.color.font_color_gray_dark));
            View line = view.findViewById(R.id.action_line);
            // INVISIBLE rather than GONE keeps the underline's space, so checked and unchecked
            // items keep the same height.
            line.setVisibility(cateGoryModel.isChecked()?View.VISIBLE:View.INVISIBLE);
            // Copy of the loop counter so that each click listener captures its own tab's index.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI == currentIndex) {
                        return;
                    }
                    // 切换Tab状态,直接调用changeToTab
                    changeToTab(finalI);
                }
            });

            mMidTab.addView(view,params);
            i++;
        }
        // Stored after drawing so that changeToTab can update these same models later.
        mTabList=cateGoryModels;
    }

}
