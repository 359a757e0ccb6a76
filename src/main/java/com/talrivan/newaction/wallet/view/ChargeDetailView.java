/*
 * Builds the two-tab wallet history screen. It makes one ChargeDetailFragment for spending records
 * and one for recharge records. Both go into a ContentPagerAdapter on a ViewPager, and the
 * TabLayout mirrors those pages as tabs.
 */
package com.talrivan.newaction.wallet.view;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.wallet.ChargeDetailFragment;
import com.talrivan.newaction.wallet.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值明细.
 */
public class ChargeDetailView extends BaseView {

    /**
     * Field initializers run after super(context) returns, so these lookups depend on the base
     * constructor having already set up the layout.
     */
    private final TabLayout tab_layout = findViewById(R.id.tab_layout);

    private final ViewPager viewPager = findViewById(R.id.vp_content);

    private final List<BaseFragment> tabFragments = new ArrayList<>();
    private final ContentPagerAdapter contentAdapter;

    public ChargeDetailView(Context context) {
        super(context);

        // The type value and the page title both come from the same enum constant, so the tab
        // title is that constant's name.
        ChargeDetailFragment c1 = new ChargeDetailFragment();
        c1.detailType = ChargeDetailFragment.PayDetailType.消费记录.type;
        c1.pageTitle = ChargeDetailFragment.PayDetailType.消费记录.name();

        ChargeDetailFragment c2 = new ChargeDetailFragment();
        c2.detailType = ChargeDetailFragment.PayDetailType.充值记录.type;
        c2.pageTitle = ChargeDetailFragment.PayDetailType.充值记录.name();

        // Insertion order fixes page order: spending records first, recharge records second.
        tabFragments.add(c1);
        tabFragments.add(c2);

        contentAdapter = new ContentPagerAdapter(tabFragments, mActivity.getSupportFragmentManager());

        viewPager.setAdapter(contentAdapter);

        // This is called after setAdapter so the tab layout has the adapter's pages to build its
        // tabs from.
        tab_layout.setupWithViewPager(viewPager);

    }
}
