/*
 * Hosts a ViewPager of subclass-supplied fragments and keeps an optional row of up to four tab
 * labels in step with it. onFragmentCreated finds the pager in layout_2, builds the adapter on the
 * child fragment manager and listens for page selection. A subclass may then call initMiddleTitle
 * to show the tabs. Swiping to a page and tapping a tab both end in changeTabStatus, which
 * disables only the current page's label.
 */
package com.talrivan.newaction.base;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter;

public abstract class BaseViewPagerFragment extends BaseFragment {
    protected ViewPager viewPager;
    protected CategoryFragmentPagerAdapter adapter;
    protected TextView[] tabTextView;

    public CategoryFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public abstract Fragment[] setUpFragment();

    @Override
    protected int setContentView() {
        return R.layout.activity_base_fragment;
    }

    @Override
    public void onFragmentCreated() {
        viewPager = (ViewPager) layout_2.findViewById(R.id.base_fragment_viewpager);
        adapter = new CategoryFragmentPagerAdapter(getChildFragmentManager(), setUpFragment());
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so no page is destroyed while the user moves between
        // them.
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

    public TextView[] getTabTextView() {
        return tabTextView;
    }

    /**
     * Jumps straight to the page without a scroll animation.
     */
    protected void changeToTab(int index) {
        changeTabStatus(index);
        viewPager.setCurrentItem(index, false);
    }

    /**
     * An enabled label marks an unselected tab: with three tabs and index 1, tabs 0 and 2 are
     * enabled and tab 1 is disabled. Does nothing until initMiddleTitle has built the tabs.
     */
    protected void changeTabStatus(int index) {
        if (tabTextView == null) return;
        int N = tabTextView.length;
        for (int i = 0; i < N; i++) {
            tabTextView[i].setEnabled(i != index);
        }
    }

    protected void initMiddleTitle(String[] tabTxt) {
        layout_2.findViewById(R.id.middle_LinearLayout).setVisibility(View.VISIBLE);
        TextView[] views = new TextView[4];
        views[0] = (TextView) layout_2.findViewById(R.id.middle_tab1);
        views[1] = (TextView) layout_2.findViewById(R.id.middle_tab2);
        views[2] = (TextView) layout_2.findViewById(R.id.middle_tab3);
        views[3] = (TextView) layout_2.findViewById(R.id.middle_tab4);

        int N = tabTxt.length;
        // Only four tab views exist in the layout, so six titles show just the first four.
        if (N > 4) {
            N = 4;
        }
        tabTextView = new TextView[N];
        for (int i = 0; i < N; i++) {
            tabTextView[i] = views[i];
            tabTextView[i].setVisibility(View.VISIBLE);
            tabTextView[i].setText(tabTxt[i]);
            // Copied to a final local so each listener keeps its own tab index.
            final int index = i;
            tabTextView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeToTab(index);
                }
            });
        }

    }
}
