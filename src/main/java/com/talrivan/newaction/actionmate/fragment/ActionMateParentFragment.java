/*
 * Hosts the AC-Mate pages in a ViewPager linked to a TabLayout. onFragmentCreated finds both views
 * in layout_2 and then calls updateUI. updateUI builds five child fragments: four
 * ActionMateFragment lists told apart by pageType, plus one AvailableMateDressFragment. It sets
 * them on a ContentPagerAdapter backed by the child fragment manager and opens the page whose
 * index is given by type.
 */
package com.talrivan.newaction.actionmate.fragment;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.wallet.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActionMateParentFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager vp_work_list_found;
    private ContentPagerAdapter adapter;
    /**
     * Index of the page to open first. It must be set before onFragmentCreated runs; for example 1
     * opens the 邀请我的 list.
     */
    public int type;

    @Override
    protected int setContentView() {
        return R.layout.fragment_action_mate_list_parent;
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        tabLayout = (TabLayout) layout_2.findViewById(R.id.tab_layout);
        vp_work_list_found = (ViewPager) layout_2.findViewById(R.id.vp_work_list_found);
        updateUI();
    }

    private void updateUI() {
        tabLayout.addTab(tabLayout.newTab().setText("AC-Mate"));
        tabLayout.addTab(tabLayout.newTab().setText("邀请我的"));
        tabLayout.addTab(tabLayout.newTab().setText("我邀请的"));
        // getChildFragmentManager is used because the pages are nested inside this fragment rather
        // than owned by the activity.
        adapter = new ContentPagerAdapter(setUpFragment(), getChildFragmentManager());
        vp_work_list_found.setAdapter(adapter);
        // With five pages and a limit of 3, up to three pages on each side of the current one stay
        // alive. From page 0, pages 1 to 3 are kept, and page 4 is created only once it comes
        // within that range.
        vp_work_list_found.setOffscreenPageLimit(3);
        // setupWithViewPager links tab selection and page swipes in both directions.
        tabLayout.setupWithViewPager(vp_work_list_found);
        // An index outside 0 to 4 is handled by ViewPager's own bounds on setCurrentItem.
        vp_work_list_found.setCurrentItem(type);
    }


    /**
     * Order matters here: each fragment's list index equals its MatePageType value, so type 0 to 4
     * in updateUI picks the matching page.
     */
    private List<BaseFragment> setUpFragment() {
        List<BaseFragment> fragments = new ArrayList<>();
        ActionMateFragment actionMateFragment = new ActionMateFragment();
        actionMateFragment.pageTitle = "AC-Mate";
        actionMateFragment.pageType = ActionMateFragment.MatePageType.全部.type;
        fragments.add(actionMateFragment);

        ActionMateFragment actionInviteMeMateFragment = new ActionMateFragment();
        actionInviteMeMateFragment.pageTitle = "邀请我的";
        actionInviteMeMateFragment.pageType = ActionMateFragment.MatePageType.邀请我的.type;
        fragments.add(actionInviteMeMateFragment);

        ActionMateFragment actionMeInviteMateFragment = new ActionMateFragment();
        actionMeInviteMateFragment.pageTitle = "我邀请的";
        actionMeInviteMateFragment.pageType = ActionMateFragment.MatePageType.我邀请的.type;
        fragments.add(actionMeInviteMateFragment);

        ActionMateFragment actionMeyMateFragment = new ActionMateFragment();
        actionMeyMateFragment.pageTitle = "我的AC-Mate";
        actionMeyMateFragment.pageType = ActionMateFragment.MatePageType.我的Mate.type;
        fragments.add(actionMeyMateFragment);

        AvailableMateDressFragment availableMateDressFragment = new AvailableMateDressFragment();
        availableMateDressFragment.pageTitle = "可用信物";
        fragments.add(availableMateDressFragment);

        return fragments;
    }
}
