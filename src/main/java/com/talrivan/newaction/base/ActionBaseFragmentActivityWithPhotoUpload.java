/*
 * Builds a swipeable page set on top of the avatar-upload base activity. onCreate inflates the
 * layout from getContentView, wraps the fragments from setUpFragment in a pager adapter, and keeps
 * every page alive offscreen. Swiping to a page calls changeTabStatus with its index, and
 * changeToTab moves the pager. This keeps tab and page in step whichever side starts the change.
 */
package com.talrivan.newaction.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter;

public abstract class ActionBaseFragmentActivityWithPhotoUpload extends BaseAvatarUploadActivity {

    protected CategoryFragmentPagerAdapter adapter;
    protected ViewPager viewPager;

    /**
     * onCreate calls this twice, once for the adapter and once for the offscreen limit, so both
     * calls must return the same number of pages.
     */
    abstract public Fragment[] setUpFragment();

    protected int getContentView() {
        return R.layout.activity_base_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());

        // The layout returned by getContentView must contain base_fragment_viewpager, or the
        // adapter setup below fails.
        viewPager = (ViewPager) findViewById(R.id.base_fragment_viewpager);
        adapter = new CategoryFragmentPagerAdapter(getSupportFragmentManager(), setUpFragment());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(setUpFragment().length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTabStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    // 不保存状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void changeToTab(int position) {
        super.changeToTab(position);
        viewPager.setCurrentItem(position);
    }
}
