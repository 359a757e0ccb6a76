/*
 * Shows one user's moments by giving the base fragment activity a single MomentListFragment, set
 * up with that user's id and the common page size, then titles the screen with the moments string.
 */
package com.talrivan.newaction.userinfo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;

/**
 * 某个用户的全部动态
 */
public class UserMomentActivity extends ActionBaseFragmentActivity {

    @Override
    public Fragment[] setUpFragment() {
        MomentListFragment fragment = new MomentListFragment();
        // The id arrives as a long extra under "userId" and is narrowed to int. When the extra is
        // absent, the default 0 is used.
        fragment.userId = (int) getIntent().getLongExtra("userId", 0);
        fragment.loadCount = ActionConstant.COMMON_PAGE_SIZE;
        return new Fragment[]{fragment};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.moments);
    }
}
