/*
 * Shows four guide images in a ViewPager with a row of dots beneath, one dot per page. initPoints
 * builds the dots into pointImages. The page-change listener then recolors them so only the dot at
 * the selected index uses the theme drawable. initPoints must run before any page is selected,
 * because the listener indexes pointImages.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.GuidePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class ActionGuidePageActivity extends BaseActivity {

    private ViewPager guide_viewPager;
    /**
     * Filled by initPoints, with one view per guide page, in page order.
     */
    protected ImageView[] pointImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guide_viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        // The order added here is the page order, and the list size sets how many dots are built.
        List<Integer> guideList = new ArrayList<Integer>();
        guideList.add(R.drawable.page1);
        guideList.add(R.drawable.page2);
        guideList.add(R.drawable.page3);
        guideList.add(R.drawable.page4);
        /*
         * 创建适配器
         */
        GuidePageAdapter adapter = new GuidePageAdapter(this, guideList);
        guide_viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive while swiping.
        guide_viewPager.setOffscreenPageLimit(1);
        LinearLayout indicateLayout = (LinearLayout) findViewById(R.id.point_Group);
        initPoints(guideList.size(), indicateLayout);
        guide_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: selecting position 2 of 4 gives dot 2 the theme drawable and dots 0, 1
                // and 3 the gray one.
                for (int i = 0; i < pointImages.length; i++) {
                    if (i == position) {
                        pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused_theme);
                    } else if (i != position) {
                        pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused_gray);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 初始化指示器点
     */
    private void initPoints(int count, ViewGroup mainViewGroup) {
        // removeAllViews clears any earlier dots, so a repeated call replaces the row instead of
        // adding to it.
        pointImages = new ImageView[count];
        mainViewGroup.removeAllViews();
        LinearLayout.LayoutParams pointParams;
        for (int i = 0; i < count; i++) {
            pointParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets a 40 px left margin and a square size of space_xs.
            pointParams.setMargins(40, 0, 0, 0);
            pointParams.height = (int) this.getResources().getDimension(R.dimen.space_xs);
            pointParams.width = (int) this.getResources().getDimension(R.dimen.space_xs);
            ImageView pointImage = new ImageView(this);
            pointImage.setLayoutParams(new ViewGroup.LayoutParams(5, 5));
            pointImages[i] = pointImage;
            // The first dot starts highlighted to match the pager's initial page 0.
            if (i == 0) {
                pointImage.setBackgroundResource(R.drawable.page_indicator_focused_theme);
            } else {
                pointImage.setBackgroundResource(R.drawable.page_indicator_focused_gray);
            }
            mainViewGroup.addView(pointImages[i], pointParams);
        }
    }
}
