/*
 * Builds the mall's tab pager: seven ActionMallFragment pages, one for each MallType, each given
 * its type value and the enum constant name as its tab title. The pages are added in the order
 * owned, 挂件, 头像框, 结缘信物, 头饰, 尾巴, 其它道具, and that order fixes their indices in the pager. The tabs
 * are scrollable and linked to the ViewPager, and update selects a page and sets the pick-mode
 * flag on that page's fragment.
 */
package com.talrivan.newaction.mall;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.mall.ActionMallFragment.MallType;
import com.talrivan.newaction.wallet.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActionMallView extends BaseView {

    private final ViewPager viewPager;
    private final TabLayout tab_layout;
    private final ContentPagerAdapter contentAdapter;
    private final List<BaseFragment> tabFragments = new ArrayList<>();


    public ActionMallView(Context context) {
        super(context);
        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_content);
        // mallType must be set before the page is created, because onFragmentCreated requests its
        // list with it.
        ActionMallFragment actionMallFragment1 = new ActionMallFragment();
        actionMallFragment1.mallType = MallType.已经拥有.type;
        actionMallFragment1.pageTitle = MallType.已经拥有.name();

        ActionMallFragment actionMallFragment2 = new ActionMallFragment();
        actionMallFragment2.mallType = MallType.挂件.type;
        actionMallFragment2.pageTitle = MallType.挂件.name();

        ActionMallFragment actionMallFragment3 = new ActionMallFragment();
        actionMallFragment3.mallType = MallType.头像框.type;
        actionMallFragment3.pageTitle = MallType.头像框.name();

        ActionMallFragment actionMallFragment4 = new ActionMallFragment();
        actionMallFragment4.mallType = MallType.结缘信物.type;
        actionMallFragment4.pageTitle = MallType.结缘信物.name();

        ActionMallFragment actionMallFragment6 = new ActionMallFragment();
        actionMallFragment6.mallType = MallType.头饰.type;
        actionMallFragment6.pageTitle = MallType.头饰.name();

        ActionMallFragment actionMallFragment7 = new ActionMallFragment();
        actionMallFragment7.mallType = MallType.尾巴.type;
        actionMallFragment7.pageTitle = MallType.尾巴.name();

        ActionMallFragment actionMallFragment5 = new ActionMallFragment();
        actionMallFragment5.mallType = MallType.其它道具.type;
        actionMallFragment5.pageTitle = MallType.其它道具.name();

        // Adding order, not the type value, sets the page index; 其它道具 has type 3 but is added
        // last, at index 6.
        tabFragments.add(actionMallFragment1);
        tabFragments.add(actionMallFragment2);
        tabFragments.add(actionMallFragment3);
        tabFragments.add(actionMallFragment4);
        tabFragments.add(actionMallFragment6);
        tabFragments.add(actionMallFragment7);
        tabFragments.add(actionMallFragment5);

        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);//设置tab为可滚动模式
        contentAdapter = new ContentPagerAdapter(tabFragments, mActivity.getSupportFragmentManager());
        viewPager.setAdapter(contentAdapter);
        // Linking after the adapter is set lets the tabs take their titles from the pages.
        tab_layout.setupWithViewPager(viewPager);
    }

    /**
     * 跳到 type 对应的页，并设置该页是否为选择模式
     */
    public void update(int type, boolean check) {
        // Index is type + 1, so the activity's default type -1 opens page 0 (owned) and type 0
        // opens page 1 (挂件).
        viewPager.setCurrentItem(type + 1);
        // The flag is set on the same fragment instance the adapter holds, which is the one whose
        // updatePreview calls the activity reads check from.
        ActionMallFragment item = (ActionMallFragment) contentAdapter.getItem(type + 1);
        if (item != null) {
            item.check = check;
        }
    }
}
