/*
 * Updates the emoji panel when the ViewPager settles on a page. It reads the page's emoji type,
 * rebuilds the row of page dots for that type, and focuses the dot of the current page. It then
 * highlights that type's tab and greys the others. Dot counts per type come from
 * ActionInitManger's pageSize array. list items must be EmojiModels in page order, and views must
 * line up with linearLayouts by type, with an ImageView first and TextViews after it.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.talrivan.newaction.legacy.models.EmojiModels;

import java.util.List;

/**
 * On ExPressionList Scroll change, set points on sliding and set TabLayout as corresponding type
 */
public class OnExPressionChangeListener implements ViewPager.OnPageChangeListener {
    private final List list;
    private final LinearLayout[] linearLayouts;
    private final View[] views;
    private final LinearLayout expression_point;
    protected ImageView[] pointImages;
    private final Context context;

    public OnExPressionChangeListener(Context context,List list,LinearLayout[] linearLayouts,View[] views,LinearLayout expression_point){
         this.context = context;
         this.list = list;
         this.linearLayouts = linearLayouts;
         this.views = views;
         this.expression_point = expression_point;
    }

    @Override
    public void onPageSelected(int position) {
        // The page's type indexes pageSize, linearLayouts and views.
        int index = ((EmojiModels) list.get(position)).getType();
        // A type with pageSize[index] gets pageSize[index]-1 dots.
        initPoints(ActionInitManger.getInstance().pageSize[index]-1,expression_point);
        int s = 0;
        // s is the sum of pageSize over all earlier types.
        for (int i =0;i<index;i++){
            s = s+ActionInitManger.getInstance().pageSize[i];
        }
        for (int i =0;i<pointImages.length;i++){
            // position - s + index equals position minus the sum of (pageSize[i]-1) over earlier
            // types, which matches the dot counts built per type. Example with pageSize {4,3}:
            // type 0 has 3 dots for positions 0 to 2, so position 3 is type 1's first page, and 3
            // - 4 + 1 = 0 focuses its first dot.
            if (i==position-s+index){
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused);
            }else if (i!=position-s+index)
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
        }
        for (int i =0;i<linearLayouts.length;i++){
            if (i==index){
                // Tab 0 is an icon, so it swaps between the normal and disabled drawable; the
                // other tabs are text and change colour.
                if (i==0){
                    ((ImageView)views[i]).setImageResource(R.drawable.icon_expression);
                }else {
                    ((TextView)views[i]).setTextColor(context.getResources().getColor(R.color.font_color_theme));
                }
                linearLayouts[i].setBackgroundResource(R.drawable.xml_background);
            }else {
                linearLayouts[i].setBackgroundResource(R.drawable.bg_tab_line);
                if (i==0){
                    ((ImageView)views[i]).setImageResource(R.drawable.icon_expression_disabled);
                }else {
                    ((TextView)views[i]).setTextColor(context.getResources().getColor(R.color.font_color_gray_dark));
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initPoints(int size,ViewGroup pointGroup) {
        // The dots are rebuilt on every page selection, so pointImages always holds the current
        // type's dot count.
        pointImages = new ImageView[size];
        pointGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 20 on the left and none elsewhere.
            params.setMargins(20, 0, 0, 0);
            params.height = (int) context.getResources().getDimension(R.dimen.space_xs);
            params.width = (int) context.getResources().getDimension(R.dimen.space_xs);
            ImageView imageView = new ImageView(context);
            // The params passed to addView below replace these 5 by 5 ones, so each dot's size
            // comes from space_xs.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(5, 5));
            pointImages[i] = imageView;
            // The first dot starts focused, and onPageSelected then focuses the right one.
            if (i == 0) {
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            pointGroup.addView(pointImages[i], params);
        }
    }
}
