/*
 * Holds the three post tabs (微心情, 微音乐, 微小说) in a ViewPager linked to a TabLayout.
 * onFragmentCreated finds the views and builds a ContentPagerAdapter from three
 * ActionSpaceChildFragment instances, each given its page title and PageType number. The field
 * type picks the page shown first. refresh reaches each child through the adapter, in the same
 * order setUpFragment added them, so it only works after onFragmentCreated has created the
 * adapter.
 */
package com.talrivan.newaction.space;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.wallet.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActionSpaceFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager vp_work_list_found;
    /**
     * Index of the first page shown (0 to 2); it has to be set before onFragmentCreated runs.
     */
    public int type;
    private ContentPagerAdapter adapter;// 所有页面的总Adapter

    @Override
    protected int setContentView() {
        return R.layout.fragment_action_mate_list_parent;
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        tabLayout = layout_2.findViewById(R.id.tab_layout);
        vp_work_list_found =layout_2.findViewById(R.id.vp_work_list_found);
        updateUI();
    }

    private void updateUI() {
        tabLayout.addTab(tabLayout.newTab().setText("微心情"));
        tabLayout.addTab(tabLayout.newTab().setText("微音乐"));
        tabLayout.addTab(tabLayout.newTab().setText("微小说"));

        adapter = new ContentPagerAdapter(setUpFragment(), getChildFragmentManager());
        vp_work_list_found.setAdapter(adapter);
        // A limit of 3 keeps all pages in memory (three pages need only 2), so the children that
        // refresh reaches stay alive.
        vp_work_list_found.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(vp_work_list_found);
        vp_work_list_found.setCurrentItem(type);
    }


    /**
     * The list order (0 mood, 1 music, 2 novel) must match the indices used in refresh and the
     * value of type.
     */
    private List<BaseFragment> setUpFragment() {
        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

        ActionSpaceChildFragment mood = new ActionSpaceChildFragment();
        mood.pageTitle = "微心情";
        mood.pageType = ActionSpaceChildFragment.PageType.微心情.type;
        fragmentList.add(mood);

        ActionSpaceChildFragment music = new ActionSpaceChildFragment();
        music.pageTitle = "微音乐";
        music.pageType = ActionSpaceChildFragment.PageType.微音乐.type;
        fragmentList.add(music);

        ActionSpaceChildFragment novel = new ActionSpaceChildFragment();
        novel.pageTitle = "微小说";
        novel.pageType = ActionSpaceChildFragment.PageType.微小说.type;
        fragmentList.add(novel);

        return fragmentList;
    }

    /**
     * Casts items 0 to 2 to ActionSpaceChildFragment; adapter is null until onFragmentCreated has
     * run.
     */
    public void refresh() {
        ActionSpaceChildFragment mood = (ActionSpaceChildFragment) adapter.getItem(0);
        ActionSpaceChildFragment music = (ActionSpaceChildFragment) adapter.getItem(1);
        ActionSpaceChildFragment novel = (ActionSpaceChildFragment) adapter.getItem(2);
        mood.refresh();
        music.refresh();
        novel.refresh();
    }
}
