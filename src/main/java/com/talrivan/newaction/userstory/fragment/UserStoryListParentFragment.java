/*
 * Builds a four-page tab pager for user stories and chooses its titles and pages from the cached
 * action config and the admin flag. onFragmentCreated sets the titles, opens the first tab and
 * hides the back button. setUpFragment returns the pages in the same order as those titles. For
 * every config state, admins get a management page in the third slot and other users a moments
 * page. setCurrentItem jumps back to the first page and asks it to reload.
 */
package com.talrivan.newaction.userstory.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseViewPagerFragment;
import com.talrivan.newaction.config.ActionConfigVo;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.DramasNewFragment;

import java.util.Objects;

public class UserStoryListParentFragment extends BaseViewPagerFragment{


    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // Checking isEmpty first keeps get(0) below from running on an empty config list. All
        // three branches build the same two title sets, so only isAdmin changes the result.
        if(ActionCache.getInstance().getConfig().isEmpty()){
            if(ActionCache.getInstance().isAdmin()) {
                // Title order has to match the fragment order returned by setUpFragment. Here the
                // third title belongs to myWorksFragment and the fourth to recommendFragment.
                initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.manage), getString(R.string.record_store)});
            }
            else{
                initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.moments), getString(R.string.record_store)});
            }
        }else if(((ActionConfigVo) ActionCache.getInstance().getConfig().get(0)).is_hide == 1){
            if(ActionCache.getInstance().isAdmin()) {
                initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.manage), getString(R.string.record_store)});
            }
            else{
                initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.moments), getString(R.string.record_store)});
            }
        }else{
            if(ActionCache.getInstance().isAdmin()) {
                initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.manage), getString(R.string.record_store)});
            }
            else{
                initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.moments), getString(R.string.record_store)});
            }
        }

        // Opens the first page, the dramas list, once the titles are in place.
        changeToTab(0);
        // requireNonNull throws NullPointerException if the fragment has no view yet. The click
        // handler finishes the host activity.
        Objects.requireNonNull(getView()).findViewById(R.id.btn_back).setOnClickListener(view -> Objects.requireNonNull(getActivity()).finish());
        // The listener stays attached, but the back button is hidden, so it cannot be tapped in
        // this screen.
        Objects.requireNonNull(getView()).findViewById(R.id.btn_back).setVisibility(View.GONE);
    }

    @Override
    public Fragment[] setUpFragment() {

        UserWorksListFragment followedFragment = new UserWorksListFragment();
        followedFragment.tabType = UserWorksListFragment.TabType.关注作品;
        UserFoundWorksListFragment  recommendFragment = new UserFoundWorksListFragment();
        DramasNewFragment dramasFragmentNew = new DramasNewFragment();
        MomentListParentFragment momentListParentFragment = new MomentListParentFragment();
        OneByOneListFragment oneByOneListFragment = new OneByOneListFragment();
        //管理作品
        UserWorksListFragment myWorksFragment = new UserWorksListFragment();
        // The management list goes into the third slot only for admins. Non-admins get
        // momentListParentFragment there instead.
        myWorksFragment.tabType = UserWorksListFragment.TabType.管理作品;

        // This condition must stay in step with the one in onFragmentCreated. Otherwise titles and
        // pages would no longer line up.
        if (ActionCache.getInstance().getConfig().isEmpty()){
            if(ActionCache.getInstance().isAdmin()) {
                return  new  Fragment[]{ dramasFragmentNew, oneByOneListFragment, myWorksFragment,recommendFragment};
            }
            else{
                return  new  Fragment[]{ dramasFragmentNew, oneByOneListFragment, momentListParentFragment,recommendFragment };
            }
        }
        else if(((ActionConfigVo) ActionCache.getInstance().getConfig().get(0)).is_hide == 1){
            if(ActionCache.getInstance().isAdmin()) {
                return  new  Fragment[]{ dramasFragmentNew, oneByOneListFragment, myWorksFragment,recommendFragment  };
            }
            else{
                return  new  Fragment[]{ dramasFragmentNew, oneByOneListFragment, momentListParentFragment , recommendFragment};
            }
        }else{
            if(ActionCache.getInstance().isAdmin()) {
                return  new  Fragment[]{ dramasFragmentNew, oneByOneListFragment, myWorksFragment, recommendFragment };
            }
            else{
                return  new  Fragment[]{ dramasFragmentNew, oneByOneListFragment, momentListParentFragment, recommendFragment };
            }
        }
    }

    public void setCurrentItem(UserWorksListFragment.TabType tabType){
        // The false argument jumps to page 0 without the scroll animation.
        viewPager.setCurrentItem(0,false);
        // adapter is null until the pager has been set up, and then nothing is reloaded.
        if(adapter!=null){
            // Treats the page at index 0 as a UserWorksListFragment and has it fetch its data
            // again.
            UserWorksListFragment fragment = (UserWorksListFragment) adapter.getItem(0);
            if(fragment!=null){
                fragment.requestData();
            }
        }
    }

}
