/*
 * Fills a reusable container with one inflated child per badge, loading each icon through Glide
 * with a default placeholder. setShow lists badges with their names, each spaced by a top margin.
 * setShowForHori shows icons only in a horizontal row, each spaced by a left margin. Both clear
 * earlier children first, so each call replaces the previous set rather than adding to it.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签view,可以重用
 */
public class BadgeLayout extends LinearLayout {

    /**
     * Container found in the inflated widget_action_badge layout, and the parent of every badge
     * child.
     */
    private LinearLayout rootview;

    public BadgeLayout(Context context) {
        super(context);
        initViews();
    }

    public BadgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BadgeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_action_badge,
                this, true);
        rootview = findViewById(R.id.rootview);
    }

    /**
     * 纵向展示，带名称
     */
    public void setShow(List<BadgeVo> badgeVos) {
        // The orientation is left as it is, so a previous setShowForHori call keeps this list
        // horizontal. badgeVos must not be null here, since the for-each would throw.
        rootview.removeAllViews();
        for (BadgeVo badgeVo : badgeVos) {
            // The child is inflated without a parent, so its own root layout params are dropped.
            // The WRAP_CONTENT params passed to addView below set its size instead.
            View view = LayoutInflater.from(getContext()).inflate(R
                            .layout.widget_action_badge_child, null);
            TextView tv_badge = view.findViewById(R.id.tv_badge);
            ImageView icon_badge = view.findViewById(R.id.icon_badge);

            tv_badge.setText(badgeVo.name);
            Glide.with(getContext()).load(badgeVo.icon).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(icon_badge);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // getDimension returns pixels as a float, and the cast truncates it. For example,
            // 4.5px becomes a 4px margin.
            int paddingtop = (int) getContext().getResources().getDimension(R.dimen.space_xxs);
            params2.topMargin = paddingtop;
            rootview.addView(view, params2);
        }
    }

    /**
     * 横向展示，只显示图标
     */
    public void setShowForHori(List<BadgeVo> badgeVos) {
        // A null list is treated as empty, which just clears the row.
        if (badgeVos == null) {
            badgeVos = new ArrayList<>();
        }
        rootview.removeAllViews();
        rootview.setOrientation(LinearLayout.HORIZONTAL);
        for (BadgeVo badgeVo : badgeVos) {
            View view = LayoutInflater.from(getContext()).inflate(R
                    .layout.widget_action_badge_child, null);
            TextView tv_badge = view.findViewById(R.id.tv_badge);
            ImageView icon_badge = view.findViewById(R.id.icon_badge);

            // Blanks the name so only the icon is visible in the horizontal row.
            tv_badge.setText("");
            Glide.with(getContext()).load(badgeVo.icon).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(icon_badge);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int paddingleft = (int) getContext().getResources().getDimension(R.dimen.space_xxs);
            params2.leftMargin = paddingleft;
            rootview.addView(view, params2);
        }
    }
}
