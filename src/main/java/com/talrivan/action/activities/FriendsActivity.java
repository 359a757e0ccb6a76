/*
 * Shows two pages in a ViewPager, people the user follows (type 1) and people following the user
 * (type 2), under a two-part middle title. onCreate reads the starting tab from the intent and
 * then builds the pager. changeToTab moves the pager, and swipes update the title through
 * changeTabStatus. The followers page has a callback that refreshes the following page, so a
 * change on one tab shows up on the other.
 */
package com.talrivan.action.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talrivan.action.R;
import com.talrivan.action.adapters.CommonFragmentPagerAdapter;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.fragments.FocusAndFansFragment;
import com.talrivan.action.interfaces.CallBackHandler;

/**
 *
 * 关注与被关注
 *
 * 1 关注 ，2 被关注
 *
 */
public class FriendsActivity extends BaseActivity {
	
	private ViewPager viewPager;
	private CommonFragmentPagerAdapter adapter;
	
	/**
	 * Tab index, where 0 is the following page and 1 is the followers page, matching the adapter's
	 * fragment order.
	 */
	private int currentIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drama_library);
		initTitlebar("");
		
		initMiddleTitle(new String[] {getString(R.string.focus), getString(R.string.fans)});
		initData();
		initViews();
	}
	
	private void initData() {
		// Resets this cache flag each time the screen is created, before any page loads.
		ActionCache.getInstance().haveFocus(false);
		// With no "tabType" extra the screen opens on the following page.
		currentIndex = getIntent().getIntExtra("tabType", 0);
	}
	
	/**
	 * Index 0 is the following fragment, the first one given to the adapter.
	 */
	private void onRefresh() {
		((FocusAndFansFragment) adapter.getItem(0)).onRefresh();
	}
	
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.drama_lib_viewpager);
		
		FocusAndFansFragment fragment1 = new FocusAndFansFragment(); // 我关注的人
		fragment1.type = 1;
		// The following page gets no callback, so its changes do not refresh the followers page.
		fragment1.callBackHandler = null;
		
		FocusAndFansFragment fragment2 = new FocusAndFansFragment(); // 关注我的人
		fragment2.type = 2;
		fragment2.callBackHandler = new CallBackHandler() {
			@Override
			public void onCallBack(int which) {
				onRefresh();
			}
		};
		
		adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), new Fragment[] {fragment1, fragment2});
		viewPager.setAdapter(adapter);

		// Called after setAdapter so the pager has pages to move to.
		changeToTab(currentIndex);
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int which) {
				changeTabStatus(which);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}
	
	@Override
	protected void changeToTab(int which) {
		super.changeToTab(which);
		// false jumps straight to the page with no scroll animation.
		viewPager.setCurrentItem(which, false);
	}
	
}
