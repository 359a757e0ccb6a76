/*
 * Repeats the ViewPager tab wiring of ActionBaseFragmentActivity on a different parent class.
 * Pages come from the subclass's setUpFragment, and a swipe calls changeTabStatus. changeToTab
 * first runs the parent's handling, then moves the pager. getContentView can be overridden, but
 * the layout must still contain base_fragment_viewpager.
 */
package com.talrivan.action.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talrivan.action.R;
import com.talrivan.action.adapters.CategoryFragmentPagerAdapter;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;

/**
 * 带有头像上传的底部tab fragment activity:注意，该activity继承BaseAvatarUploadActivity
 */

public abstract class ActionBaseFragmentActivityWithPhotoUpload extends BaseAvatarUploadActivity {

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
        // setUpFragment runs a second time only for its length, so both calls must yield equally
        // long arrays. Every page then stays alive off screen.
        viewPager.setOffscreenPageLimit(setUpFragment().length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tab status follows whichever page a swipe selects.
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
        // When the page changes, this fires onPageSelected too, so changeTabStatus may run again
        // for the same position.
        viewPager.setCurrentItem(position);
    }

    protected int getContentView() {
        return R.layout.activity_base_fragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
