/*
 * Hosts a single AcPlayFragment page in the shared view-pager base, gives it one middle title,
 * selects that tab on creation and hides the back button in the base's layout_2.
 */
package com.talrivan.newaction.recruite.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseViewPagerFragment;
import com.talrivan.newaction.legacy.fragments.AcPlayFragment;

/**
 * 首页第四个tab（演员回放）：我参与的对戏
 */
public class AcPlayParentFragment extends BaseViewPagerFragment {

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        initMiddleTitle(new String[]{getString(R.string.ac_play)});
        // Index 0 is the only valid tab, because both the title array and setUpFragment hold
        // exactly one entry.
        changeToTab(0);
        layout_2.findViewById(R.id.btn_back).setVisibility(View.GONE);
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new AcPlayFragment()};
    }
}
