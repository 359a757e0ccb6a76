/*
 * Builds a tabbed screen in which a row of tab views and a ViewPager are kept in step. onCreate
 * inflates the layout chosen by the int-returning setContentView() hook, then initViews finds the
 * tab row and pager by the ids other hooks return, draws the tabs from setUpMidTab and attaches
 * the fragments from initFragments. Swiping to a page and tapping a tab both end in changeToTab,
 * which moves the pager, marks only the matching entry of mTabList as checked and redraws the
 * whole row. Subclasses change the screen by overriding these hooks.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.DramaDetailFragment;
import com.talrivan.newaction.legacy.fragments.DramaRecruitingListFragment;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.ArrayList;
import java.util.List;

public class BaseTabActivity extends BaseActivity {
    protected ViewPager viewPager;
    protected LinearLayout mid_tab_frame;
    protected LinearLayout mMidTab;
    protected CategoryFragmentPagerAdapter adapter;
    protected List<CateGoryModel> mTabList;
    /**
     * Position last reported by the pager's page listener; tab clicks compare against it so a tap
     * on the current tab does nothing.
     */
    protected int currentIndex = 0;
    protected FrameLayout root_frame;
    protected RelativeLayout image_frame;

    public BaseTabActivity() {
        // Starts empty; updateTabStatus replaces it with whatever list it draws, so with the
        // default setUpMidTab the tab row stays empty.
        mTabList = new ArrayList<CateGoryModel>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the no-argument hook, which returns a layout id, and passes that id to the
        // framework's int overload.
        setContentView(setContentView());
        initViews();
    }

    protected void initViews(){
        root_frame = findViewById(R.id.root_frame);
        mid_tab_frame = findViewById(R.id.mid_tab_frame);
        image_frame = findViewById(R.id.image_frame);

        // Both ids come from overridable hooks, and both views must be found before
        // updateTabStatus and initViewPager use them below.
        mMidTab = findViewById(setUpMidTabRes());
        viewPager = findViewById(setUpViewPager());

        updateTabStatus(setUpMidTab());
        initViewPager(initFragments());
    }

    protected Fragment[] initFragments(){
        return new Fragment[]{
                new DramaDetailFragment(),
                new DramaRecruitingListFragment()
        };
    }

    protected void initViewPager(Fragment[] list){
        adapter = new CategoryFragmentPagerAdapter(getSupportFragmentManager(),list);
        viewPager.setAdapter(adapter);
        // A limit equal to the fragment count keeps every page alive; with the default two
        // fragments the limit is 2.
        viewPager.setOffscreenPageLimit(list.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // When the user swipes, the pager is already at position, so changeToTab's
                // setCurrentItem changes nothing and only the tabs are redrawn.
                changeToTab(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void changeToTab(int index) {

        viewPager.setCurrentItem(index,false);
        // Exactly one entry is checked when index is within the list; an index past the end leaves
        // all entries unchecked.
        for (int i =0;i<mTabList.size();i++){
            mTabList.get(i).setChecked(i == index);
        }
        updateTabStatus(mTabList);
    }

    protected void updateTabStatus(List<CateGoryModel> tables) {
        // The row is rebuilt from scratch on every change, so each new click listener captures its
        // current position.
        mMidTab.removeAllViews();
        int i = 0;
        for(final CateGoryModel table : tables){
            final int finalPosition  = i;
            View tabView = LayoutInflater.from(BaseTabActivity.this).inflate(
                    R.layout.mid_tab_item, null);
            TextView tv = (TextView) tabView
                    .findViewById(R.id.action_name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Each tab is one third of the cached screen width, e.g. 1080 px gives 360 px; this
            // replaces the MATCH_PARENT width set above.
            int midScreen = ActionCache.getInstance().getScreenWidth() / 3;
            params.width = midScreen;
            params.gravity = Gravity.CENTER;
            tv.setText(table.getName());
            tv.setTextColor(table.isChecked() ? getResources().getColor(R.color.font_color_theme)
                    : getResources().getColor(R.color.font_color_gray_dark));
            View line_view = tabView.findViewById(R.id.action_line);
            line_view.setVisibility(table.isChecked() ? View.VISIBLE : View.INVISIBLE);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(finalPosition == currentIndex) return;
                    changeToTab(finalPosition);
                }
            });
            mMidTab.addView(tabView, params);
            ++i;
        }
        // Keeps the drawn list so that changeToTab toggles the same model objects next time.
        mTabList = tables;
    }

    protected List<CateGoryModel> setUpMidTab(){return new ArrayList<>();};

    protected int setUpMidTabRes(){return R.id.mid_tab;};

    protected int setContentView(){
        return R.layout.activity_dramas_detail;
    }

    protected int setUpViewPager(){
        return R.id.viewpager;
    }
}
