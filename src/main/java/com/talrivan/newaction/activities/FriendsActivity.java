/*
 * Shows the current user's focus and fans lists as two swipeable pages of one ViewPager. Setup
 * runs in a fixed order: the intent picks the starting tab, then two FocusAndFansFragment pages
 * are built (type 1 for focus, type 2 for fans) and wrapped in an adapter. Tab changes go both
 * ways: changeToTab moves the pager, and swiping reports the selected page back through
 * changeTabStatus. A callback from the fans page refreshes the focus page.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.CommonFragmentPagerAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.FocusAndFansFragment;
import com.talrivan.newaction.legacy.interfaces.CallBackHandler;

/**
 * 粉丝和关注
 */
public class FriendsActivity extends BaseActivity {

    /**
     * Created in initViews and used by changeToTab, so changeToTab is only valid after initViews
     * has run.
     */
    private ViewPager viewPager;
    private CommonFragmentPagerAdapter adapter;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_library);
        initTitlebar("");
        initMiddleTitle(new String[]{getString(R.string.focus), getString(R.string.fans)});

        initData();
        initViews();
    }

    private void initData() {
        ActionCache.getInstance().haveFocus(false);
        // Index of the page to open first; it defaults to 0, the focus page, when the caller sends
        // no "tabType".
        currentIndex = getIntent().getIntExtra("tabType", 0);
    }

    /**
     * Casts adapter item 0 to FocusAndFansFragment, which depends on the focus fragment staying
     * first in the array given to the adapter.
     */
    private void onRefresh() {
        ((FocusAndFansFragment) adapter.getItem(0)).onRefresh();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.drama_lib_viewpager);
        FocusAndFansFragment focusFragment = new FocusAndFansFragment();
        focusFragment.type = 1;
        focusFragment.callBackHandler = null;
        FocusAndFansFragment fansFragment = new FocusAndFansFragment();
        fansFragment.type = 2;
        fansFragment.callBackHandler = new CallBackHandler() {
            @Override
            public void onCallBack(int type) {
                // A callback from the fans page reloads the focus page, so the two lists stay in
                // step.
                onRefresh();
            }
        };

        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), new Fragment[]{focusFragment, fansFragment});
        viewPager.setAdapter(adapter);
        // Called before the page listener is attached, so this first jump does not reach
        // changeTabStatus through onPageSelected.
        changeToTab(currentIndex);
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

    @Override
    protected void changeToTab(int whichTab) {
        super.changeToTab(whichTab);
        // Passing false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(whichTab, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
