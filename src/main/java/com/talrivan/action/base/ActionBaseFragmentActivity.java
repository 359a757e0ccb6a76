/*
 * Hosts the fragments a subclass returns from setUpFragment as pages of a ViewPager and keeps the
 * tabs and pages in step. A swipe reports the selected page to changeTabStatus, and changeToTab
 * also moves the pager. The layout from getContentView must contain base_fragment_viewpager.
 */
package com.talrivan.action.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talrivan.action.R;
import com.talrivan.action.adapters.CategoryFragmentPagerAdapter;

public abstract class ActionBaseFragmentActivity extends BaseActivity {

    protected ViewPager viewPager;
    protected  CategoryFragmentPagerAdapter adapter;

    public abstract Fragment[] setUpFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        viewPager = (ViewPager) findViewById(R.id.base_fragment_viewpager);
        adapter = new CategoryFragmentPagerAdapter(getSupportFragmentManager(), setUpFragment());
        viewPager.setAdapter(adapter);
        // setUpFragment is called again here only for its length. This relies on it returning an
        // array as long as the first call's. Keeping every page alive means no fragment is
        // destroyed off screen.
        viewPager.setOffscreenPageLimit(setUpFragment().length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is handled, so the tab status follows the page a swipe
                // settles on.
                changeTabStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void changeToTab(int position) {
        super.changeToTab(position);
        // When the position differs from the current page, setCurrentItem also fires
        // onPageSelected, so changeTabStatus runs a second time for it.
        viewPager.setCurrentItem(position);
    }

    protected int getContentView() {
        return R.layout.activity_base_fragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
