/*
 * Shows a swipeable guide of four drawable pages and a row of dot indicators, one dot per page.
 * The page list feeds both GuidePageAdapter and initPoints, so the dot count always equals the
 * page count. initPoints fills pointImages before the page-change listener is registered. On each
 * page selection, the listener repaints every dot so that only the dot at the selected index uses
 * the theme drawable.
 */
package com.talrivan.action.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrivan.action.R;
import com.talrivan.action.adapters.GuidePageAdapter;
import com.talrivan.action.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class ActionGuidePageActivity extends BaseActivity {

    private ViewPager guide_viewPager;
    /**
     * One dot per guide page, where the array index equals the pager position; initPoints rebuilds
     * it.
     */
    protected ImageView[] pointImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        guide_viewPager = (ViewPager) findViewById(R.id.guide_viewpager);

        // The order of this list sets both the page order and the dot order; four entries give
        // four dots.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.page1);
        images.add(R.drawable.page2);
        images.add(R.drawable.page3);
        images.add(R.drawable.page4);

        GuidePageAdapter guidePageAdapter = new GuidePageAdapter(this, images);
        guide_viewPager.setAdapter(guidePageAdapter);
        // Keeps one page on each side of the current page attached, so neighbours are ready while
        // swiping.
        guide_viewPager.setOffscreenPageLimit(1);

        LinearLayout pointGroup = (LinearLayout) findViewById(R.id.point_Group);
        initPoints(images.size(), pointGroup);

        guide_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is repainted on each selection. For example, selecting position 2
                // makes dot 2 themed and dots 0, 1 and 3 gray.
                for (int i = 0; i < pointImages.length; i++) {
                    if (i == position) {
                        pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused_theme);
                    } else if (i != position) {
                        pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused_gray);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initPoints(int count, ViewGroup pointGroup) {
        pointImages = new ImageView[count];
        // Clears any earlier dots so a second call does not append a duplicate row.
        pointGroup.removeAllViews();

        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 40 pixel left margin spaces the dots apart, so the first dot is also offset from
            // the group's edge.
            layoutParams.setMargins(40, 0, 0, 0);
            // getDimension returns pixels as a float, which is truncated to int; equal width and
            // height make each dot square.
            layoutParams.height = (int) getResources().getDimension(R.dimen.space_xs);
            layoutParams.width = (int) getResources().getDimension(R.dimen.space_xs);

            ImageView imageView = new ImageView(this);
            // These 5x5 params are replaced by layoutParams when addView below attaches the view,
            // so the space_xs size is what applies.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(5, 5));
            pointImages[i] = imageView;

            // The first dot starts themed to match the pager, which opens at position 0.
            if (i != 0) {
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused_gray);
            } else {
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused_theme);
            }

            pointGroup.addView(pointImages[i], layoutParams);
        }
    }
}
