/*
 * Keeps the emoji panel's indicator dots and category tabs in step with the ViewPager, whose pages
 * are all categories laid end to end. On each page change, the EmojiModels at that position gives
 * the category type, which is used as an index into ActionInitManger's pageSize to size the dot
 * row. Summing pageSize over the earlier categories gives that category's first page, which places
 * the focused dot. The tab for the category gets the selected background and color, and every
 * other tab is dimmed.
 */
package com.talrivan.action.listener;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.manager.ActionInitManger;
import com.talrivan.action.models.EmojiModels;

import java.util.List;

/**
 * 表情的PageChange的监听器
 */
public class OnExPressionChangeListener implements ViewPager.OnPageChangeListener {

    //Context
    private Context context;
    /**
     * One tab container per category, indexed by category type.
     */
    private LinearLayout[] linearLayouts;
    /**
     * Holds one EmojiModels per pager page, not one per category.
     */
    private List list;
    /**
     * Tab content views: index 0 must be an ImageView and every later index a TextView, matching
     * the casts in onPageSelected.
     */
    private View[] views;
    //点点的装饰Layout
    private LinearLayout expression_point;
    //点点的数组
    protected ImageView[] pointImages;

    /**
     * 构造函数
     *
     * @param context          context
     * @param expressionModels expressionModels
     * @param linearLayouts    linearLayouts
     * @param views            views
     * @param expression_point expression_point
     */
    public OnExPressionChangeListener(Context context, List expressionModels, LinearLayout[] linearLayouts, View
            [] views, LinearLayout expression_point) {
        this.context = context;
        this.list = expressionModels;
        this.linearLayouts = linearLayouts;
        this.views = views;
        this.expression_point = expression_point;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int currentEmoji = ((EmojiModels) list.get(position)).getType();
        //可以显示的点点
        initPoints(ActionInitManger.getInstance().pageSize[currentEmoji] - 1, expression_point);
        int currentCount = 0;
        //当前第几页
        for (int i = 0; i < currentEmoji; i++) {
            // For example, with pageSize [4, 3], the category of type 1 starts after 4 pages, so
            // currentCount is 4.
            currentCount += ActionInitManger.getInstance().pageSize[i];
        }
        //点点的显示
        for (int i = 0; i < pointImages.length; i++) {
            // The focused dot index is position - currentCount + currentEmoji; for type 0 with
            // pageSize[0] = 4 at position 2 this is 2, the third of 3 dots.
            if (i == position - currentCount + currentEmoji) {
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else if (i != position - currentCount + currentEmoji) {
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
        //表情的装饰图的选中
        for (int i = 0; i < linearLayouts.length; i++) {
            if (i == currentEmoji) {
                if (i == 0) {
                    ((ImageView) views[i]).setImageResource(R.drawable.icon_expression);
                } else {
                    ((TextView) views[i]).setTextColor(context.getResources().getColor(R.color.font_color_theme));
                }
                linearLayouts[i].setBackgroundResource(R.drawable.xml_background);
            } else {
                linearLayouts[i].setBackgroundResource(R.drawable.bg_tab_line);
                if (i == 0) {
                    ((ImageView) views[i]).setImageResource(R.drawable.icon_expression_disabled);
                } else {
                    ((TextView) views[i]).setTextColor(context.getResources().getColor(R.color.font_color_gray_dark));
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 初始化点点
     *
     * @param number        number
     * @param pointsLayouts pointsLayouts
     */
    private void initPoints(int number, ViewGroup pointsLayouts) {
        // Replaces the array, so dots from the previous page are dropped along with the views
        // removed below.
        pointImages = new ImageView[number];
        pointsLayouts.removeAllViews();
        for (int i = 0; i < number; i++) {
            ImageView view = new ImageView(context);
            // These 5x5 params are overridden by the layout params passed to addView below.
            view.setLayoutParams(new ViewGroup.LayoutParams(5, 5));
            pointImages[i] = view;
            if (i == 0) {
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left margin of 20 px spaces the dots; height and width come from the space_xs
            // dimension.
            layoutParams.setMargins(20, 0, 0, 0);
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.space_xs);
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.space_xs);
            pointsLayouts.addView(pointImages[i], layoutParams);
        }
    }
}
